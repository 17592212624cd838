// Stand-in for Google Play services' OnFailureListener (see Task.java for why these are stand-ins).
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
