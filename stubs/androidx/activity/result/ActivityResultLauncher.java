// Stand-in for AndroidX Activity's ActivityResultLauncher: AndroidX's resources cannot be compiled by Debian's aapt,
// so the app's result launchers are plain classes; this is the common type a registered launcher is held as.
package androidx.activity.result;

public abstract class ActivityResultLauncher<I> {
    /** Starts the activity the contract builds from {@code input}; the result goes to the registered callback. */
    public abstract void launch(I input);
}
