// Stand-in for AndroidX's Fragment: AndroidX's resources cannot be compiled by Debian's aapt, so fragments are plain
// objects. A fragment named in a layout (<fragment android:name=...>) is created by the hosting AppCompatActivity,
// which calls the perform* methods below in step with its own lifecycle.
package androidx.fragment.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class Fragment {
    private AppCompatActivity host;
    private final List<ActivityResultLauncher<?>> resultLaunchers = new ArrayList<>();

    public Fragment() {
    }

    // ---- lifecycle callbacks, overridden by the app ----

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onResume() {
    }

    public void onDestroyView() {
    }

    // ---- what the app calls ----

    /** The hosting activity, or null before the fragment is added and after it is destroyed. */
    public final AppCompatActivity getActivity() {
        return host;
    }

    public final Context getContext() {
        return host;
    }

    public final AppCompatActivity requireActivity() {
        if (host == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        }
        return host;
    }

    public final Context requireContext() {
        return requireActivity();
    }

    public final boolean isAdded() {
        return host != null;
    }

    public void startActivity(Intent intent) {
        requireActivity().startActivity(intent);
    }

    /** The launcher starts the contract's Intent from the host; the host hands the result back to the callback. */
    public final <I, O> ActivityResultLauncher<I> registerForActivityResult(ActivityResultContract<I, O> contract,
                                                                            ActivityResultCallback<O> callback) {
        // Registration is allowed at any time here, while AndroidX throws IllegalStateException
        // once the fragment is past creation.
        ActivityResultLauncher<I> launcher = new ActivityResultLauncher<>(this::requireActivity, contract, callback);
        resultLaunchers.add(launcher);
        return launcher;
    }

    // ---- driven by the hosting AppCompatActivity ----

    /** Attaches to the host and runs onCreateView; returns the fragment's view. */
    public final View performCreate(AppCompatActivity activity, LayoutInflater inflater, ViewGroup container) {
        host = activity;
        // The saved state is always null here, while AndroidX passes it when a fragment is
        // re-created.
        View created = onCreateView(inflater, container, null);
        if (created == null) {
            throw new IllegalStateException("Fragment " + getClass().getName() + " did not create a view.");
        }
        return created;
    }

    public final void performResume() {
        onResume();
    }

    /** Runs onDestroyView, then detaches from the host. */
    public final void performDestroy() {
        onDestroyView();
        // The host goes right after onDestroyView, while in AndroidX getActivity keeps returning
        // it until onDetach.
        host = null;
    }

    /** Hands an activity result to the launcher that asked for it; returns whether one did. */
    public final boolean dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        for (ActivityResultLauncher<?> launcher : resultLaunchers) {
            if (launcher.deliver(requestCode, resultCode, data)) {
                return true;
            }
        }
        return false;
    }
}
