// Stand-in for Google Play services' Logger: Play services cannot be used here, so messages go to the Android log
// under the logger's tag.
package com.google.android.gms.common.logging;

import android.util.Log;

public class Logger {
    private final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }

    /**
     * Every message is logged here, while Play services' Logger first checks the tag's debug log
     * level.
     */
    public void d(String message) {
        Log.d(tag, message);
    }
}
