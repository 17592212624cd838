package app.callbacks;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.elsatia.gaming.MainActivity;

/**
 * Completion callback for MainActivity. Type 0 handles Firebase login, and any other value the
 * users-document fetch. It runs on success and failure alike, so the called methods must inspect the
 * task.
 */
public final class MainCompleteListener implements OnCompleteListener {
    public final int type;
    public final MainActivity activity;

    public MainCompleteListener(MainActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onComplete(Task task) {
        switch (this.type) {
            case 0:
                this.activity.handleAuthResult(task);
                return;
            default:
                this.activity.routeAfterFetch(task);
                return;
        }
    }
}
