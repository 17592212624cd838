/*
 * One OnFailureListener class serves several screens. The action code picks both the message
 * prefix and how target is cast, and every branch appends the exception's message to a short
 * toast. Codes outside 3 to 6 do nothing.
 */
package app.callbacks;

import android.content.Context;
import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * Failure callback shared by several screens; each case shows its own toast with the error:
 * 3 the profile photo upload (ProfileFragment), 4 saving the profile (ProfileSetupActivity),
 * 5 loading the redeem history, 6 loading the friends list.
 */
public final class ErrorToastListener implements OnFailureListener {
    /**
     * Cast according to the action: a ProfileFragment for 3 and a Context for 4 to 6. A mismatch
     * throws ClassCastException only when a failure arrives.
     */
    public final Object target;
    public final int action;

    public ErrorToastListener(Object target, int action) {
        this.target = target;
        this.action = action;
    }

    @Override
    public final void onFailure(Exception e) {
        switch (this.action) {
            case 3:
                // A fragment is not itself a Context, so the toast uses the fragment's own
                // context.
                Toast.makeText(((ProfileFragment) this.target).getContext(), "Upload Failed: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            case 4:
                Toast.makeText((Context) this.target, "Error saving profile: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            case 5:
                Toast.makeText((Context) this.target, "Failed to load history: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            case 6:
                Toast.makeText((Context) this.target, "Failed to load friends: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                return;
        }
    }
}
