// Stand-in for the (obfuscated) AndroidX result contracts the app builds with new P_2(mode): AndroidX is replaced by
// plain stand-ins (see AppCompatActivity). Mode 1 is "get content" (input: a MIME type; result: the picked Uri, or
// null when cancelled); mode 3 is "start activity for result" (input: the Intent; result: a LaunchResult).
package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import results.LaunchResult;

public final class P_2 extends ActivityResultContract<Object, Object> {
    private final int mode;

    public P_2(int mode) {
        this.mode = mode;
    }

    @Override
    public Intent createIntent(Context context, Object input) {
        if (mode == 1) {
            return new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType((String) input);
        }
        return (Intent) input;
    }

    @Override
    public Object parseResult(int resultCode, Intent intent) {
        if (mode == 1) {
            return intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
        }
        return new LaunchResult(resultCode, intent);
    }
}
