// Stand-in for Google Play services' OnSuccessListener (see Task.java for why these are stand-ins).
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
