// Stand-in for the (obfuscated) AndroidX result launcher type ProfileFragment holds its image picker in: AndroidX is
// replaced by plain stand-ins (see AppCompatActivity). a(input) is launch(input).
package e;

import androidx.activity.result.ActivityResultLauncher;

public abstract class c_2<I> extends ActivityResultLauncher<I> {
    public final void a(I input) {
        launch(input);
    }
}
