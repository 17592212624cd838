// Stand-in for Google Play services' Task (com.google.android.gms.tasks): the Play services AARs need
// AndroidX fragments and resources Debian's aapt cannot build, so this small own version is used to run
// the app under Robolectric. A task completes once; every listener runs on the main Looper (posted),
// after the call that added it returns, also when it is added to an already-complete task.
// A listener added with an Activity is dropped if that Activity stops before the listener runs.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike Play services' Task, there is no isComplete(), no cancellation and no continueWith or
 * onSuccessTask. Completion shows only through getResult or a listener.
 */
public class Task<TResult> {
    private boolean complete;
    private TResult result;
    private Exception exception;
    private final List<Runnable> waiting = new ArrayList<>();

    protected Task() {
    }

    /** Completes the task once; later calls return false and change nothing. */
    protected final boolean complete(TResult result, Exception exception) {
        List<Runnable> toRun;
        synchronized (this) {
            if (complete) return false;
            this.complete = true;
            this.result = result;
            this.exception = exception;
            toRun = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (Runnable r : toRun) post(r);
        return true;
    }

    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    public synchronized Exception getException() {
        return exception;
    }

    public synchronized TResult getResult() {
        if (!complete) throw new IllegalStateException("Task is not yet complete");
        // Play services throws RuntimeExecutionException here, but this stub throws a plain
        // RuntimeException around the same cause. Catch RuntimeException and read getCause().
        if (exception != null) throw new RuntimeException(exception);
        return result;
    }

    public synchronized <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X {
        if (!complete) throw new IllegalStateException("Task is not yet complete");
        if (exception != null) {
            if (exceptionType.isInstance(exception)) throw exceptionType.cast(exception);
            // This is the same difference: a plain RuntimeException, where Play services throws
            // RuntimeExecutionException.
            throw new RuntimeException(exception);
        }
        return result;
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        return whenDone(() -> {
            if (isSuccessful()) listener.onSuccess(result);
        });
    }

    public Task<TResult> addOnSuccessListener(Activity activity, OnSuccessListener<? super TResult> listener) {
        return whenDone(untilStopped(activity, () -> {
            if (isSuccessful()) listener.onSuccess(result);
        }));
    }

    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        return whenDone(() -> {
            if (!isSuccessful()) listener.onFailure(exception);
        });
    }

    public Task<TResult> addOnFailureListener(Activity activity, OnFailureListener listener) {
        return whenDone(untilStopped(activity, () -> {
            if (!isSuccessful()) listener.onFailure(exception);
        }));
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        return whenDone(() -> listener.onComplete(this));
    }

    public Task<TResult> addOnCompleteListener(Activity activity, OnCompleteListener<TResult> listener) {
        return whenDone(untilStopped(activity, () -> listener.onComplete(this)));
    }

    private Task<TResult> whenDone(Runnable delivery) {
        synchronized (this) {
            if (!complete) {
                waiting.add(delivery);
                return this;
            }
        }
        post(delivery);
        return this;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static Runnable untilStopped(Activity activity, Runnable delivery) {
        boolean[] stopped = {false};
        Application.ActivityLifecycleCallbacks watch = new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityStopped(Activity a) { stopped[0] = true; }
            @Override public void onActivityCreated(Activity a, Bundle b) { }
            @Override public void onActivityStarted(Activity a) { }
            @Override public void onActivityResumed(Activity a) { }
            @Override public void onActivityPaused(Activity a) { }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            @Override public void onActivityDestroyed(Activity a) { }
        };
        activity.registerActivityLifecycleCallbacks(watch);
        return () -> {
            activity.unregisterActivityLifecycleCallbacks(watch);
            if (!stopped[0]) delivery.run();
        };
    }
}
