// Stand-in for AppCompat's AppCompatActivity: AndroidX's resources cannot be compiled by Debian's aapt, so this is a
// plain framework Activity (framework themes) that does the parts the app uses:
// - <fragment android:name="..."> tags in its layouts: the fragment is created while the layout is inflated (the
//   Activity is its window inflater's private factory), its view takes the tag's place and id, and its lifecycle
//   follows this activity's (start, resume, pause, stop, destroy);
// - registerForActivityResult: launchers start their Intent with startActivityForResult, and onActivityResult hands
//   the result of their request code to their callback (this activity's and its fragments' launchers);
// - setSupportActionBar / getSupportActionBar over the framework Activity.setActionBar (needs a NoActionBar theme).
package androidx.appcompat.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class AppCompatActivity extends Activity {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private final List<ActivityResultLauncher<?>> resultLaunchers = new ArrayList<>();
    private final List<Fragment> fragments = new ArrayList<>();

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        if (!"fragment".equals(name)) {
            return super.onCreateView(parent, name, context, attrs);
        }
        String className = attrs.getAttributeValue(ANDROID_NS, "name");
        if (className == null) {
            className = attrs.getAttributeValue(null, "class");
        }
        Fragment fragment;
        try {
            fragment = (Fragment) Class.forName(className, true, getClassLoader()).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create fragment " + className, e);
        }
        fragments.add(fragment);
        View view = fragment.performCreate(this, getLayoutInflater(), (ViewGroup) parent);
        // AndroidX throws when a <fragment> tag has no id, no tag and no parent with an id. Here
        // such a tag is accepted, and the view keeps the id it had.
        int id = attrs.getAttributeResourceValue(ANDROID_NS, "id", View.NO_ID);
        if (id != View.NO_ID && view.getId() == View.NO_ID) {
            view.setId(id);
        }
        return view;
    }

    public final <I, O> ActivityResultLauncher<I> registerForActivityResult(ActivityResultContract<I, O> contract,
                                                                            ActivityResultCallback<O> callback) {
        // AndroidX throws when this is called once the activity is started, and unregisters its
        // launchers when the activity is destroyed. There is no such check here, and launchers are
        // never removed.
        ActivityResultLauncher<I> launcher = new ActivityResultLauncher<>(() -> this, contract, callback);
        resultLaunchers.add(launcher);
        return launcher;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (ActivityResultLauncher<?> launcher : resultLaunchers) {
            if (launcher.deliver(requestCode, resultCode, data)) {
                return;
            }
        }
        for (Fragment fragment : new ArrayList<>(fragments)) {
            if (fragment.dispatchActivityResult(requestCode, resultCode, data)) {
                return;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /** The framework action bar (the Toolbar given to setSupportActionBar), or null when there is none. */
    public ActionBar getSupportActionBar() {
        android.app.ActionBar bar = getActionBar();
        // A new wrapper on every call, unlike AppCompat, which returns the same ActionBar object
        // each time.
        return bar == null ? null : new ActionBar(bar);
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (Fragment fragment : new ArrayList<>(fragments)) {
            fragment.performResume();
        }
    }

    @Override
    protected void onDestroy() {
        for (Fragment fragment : new ArrayList<>(fragments)) {
            fragment.performDestroy();
        }
        fragments.clear();
        super.onDestroy();
    }
}
