// Stand-in for AppCompat's ActionBar: AndroidX's resources cannot be compiled by Debian's aapt, so the support action
// bar is the framework action bar made from the Toolbar (Activity.setActionBar).
package androidx.appcompat.app;

public final class ActionBar {
    private final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    public void setTitle(CharSequence title) {
        bar.setTitle(title);
    }
}
