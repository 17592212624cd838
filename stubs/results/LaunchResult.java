// Stand-in for the (renamed) AndroidX activity result that the P_2(3) contract hands to MainActivity: AndroidX is
// replaced by plain stand-ins (see AppCompatActivity); the result code and data Intent sent back.
package results;

import android.content.Intent;

public final class LaunchResult {
    public final int resultCode;
    public final Intent data;

    public LaunchResult(int resultCode, Intent data) {
        this.resultCode = resultCode;
        this.data = data;
    }
}
