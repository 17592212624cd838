// Stand-in for AndroidX Activity's ActivityResultContract: AndroidX is replaced by plain stand-ins (see
// AppCompatActivity); a contract turns an input into the Intent to start and the returned Intent into a result.
package androidx.activity.result.contract;

import android.content.Context;
import android.content.Intent;

public abstract class ActivityResultContract<I, O> {
    public abstract Intent createIntent(Context context, I input);

    public abstract O parseResult(int resultCode, Intent intent);
}
