// Stand-in for AppCompat's ActionBar: AndroidX's resources cannot be compiled by Debian's aapt, so the support action
// bar is the framework action bar made from the Toolbar (Activity.setActionBar). m(...) and o(...) are the names the
// app calls: show the Up arrow, and set the title.
package androidx.appcompat.app;

public final class ActionBar {
    private final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    /** setDisplayHomeAsUpEnabled. */
    public void m(boolean showHomeAsUp) {
        bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    /** setTitle. */
    public void o(CharSequence title) {
        bar.setTitle(title);
    }
}
