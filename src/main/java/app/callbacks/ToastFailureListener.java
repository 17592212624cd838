/*
 * Shows a short toast for a failed task, using the captured view only to get a context; the mode
 * set at construction picks the text.
 */
package app.callbacks;

import android.view.View;
import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;

public final class ToastFailureListener implements OnFailureListener {
    public final int mode;
    public final View view;

    public ToastFailureListener(View view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final void onFailure(Exception e) {
        // Mode 0 reports the sender friend write, 1 the request status update and is the only one
        // that appends the exception message, and any other value the receiver friend write.
        switch (this.mode) {
            case 0:
                Toast.makeText(this.view.getContext(), "Sender Friend Write Failed", Toast.LENGTH_SHORT).show();
                return;
            case 1:
                Toast.makeText(this.view.getContext(), "Request Update Failed: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            default:
                Toast.makeText(this.view.getContext(), "Receiver Friend Write Failed", Toast.LENGTH_SHORT).show();
                return;
        }
    }
}
