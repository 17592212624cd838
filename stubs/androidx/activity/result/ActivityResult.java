// Stand-in for AndroidX Activity's ActivityResult: AndroidX is replaced by plain stand-ins (see AppCompatActivity);
// the result code and data Intent an activity started for a result sent back.
package androidx.activity.result;

import android.content.Intent;

public final class ActivityResult {
    private final int resultCode;
    private final Intent data;

    public ActivityResult(int resultCode, Intent data) {
        this.resultCode = resultCode;
        this.data = data;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Intent getData() {
        return data;
    }
}
