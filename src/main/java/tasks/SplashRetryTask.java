/*
 * Delayed runnable for the splash screen, keyed by an action code. Code 25 checks the Firebase
 * sign-in state: with no user it opens MainActivity at once, otherwise it reads the user's
 * document and lets TaskCompleteListener action 1 choose the next screen.
 */
package tasks;

import android.content.Intent;

import com.elsatia.gaming.MainActivity;
import com.elsatia.gaming.SplashActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;

import app.callbacks.TaskCompleteListener;

/**
 * The splash screen's continuation, posted one second after the version check. Case 25: a
 * signed-out user goes to sign-in; a signed-in one is routed by the users document (banned, home
 * or profile setup) in TaskCompleteListener. The splash finishes in every branch.
 */
public final class SplashRetryTask implements Runnable {
    public final Object target;
    public final int action;

    public SplashRetryTask(Object target, int action) {
        this.target = target;
        this.action = action;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 25:
                SplashActivity splashActivity = (SplashActivity) this.target;
                // The user is read when the task runs, after the delay, not when it was posted.
                FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                if (user == null) {
                    // Finishing keeps the splash off the back stack, so pressing Back from the
                    // sign-in screen does not return here.
                    splashActivity.startActivity(new Intent(splashActivity, MainActivity.class));
                    splashActivity.finish();
                    return;
                }
                // A complete listener is used rather than a success listener, so a failed read
                // still reaches the routing code; in this branch the splash is finished there, not
                // here.
                FirebaseFirestore.getInstance().collection("users").document(user.getUid()).get()
                        .addOnCompleteListener(new TaskCompleteListener(splashActivity, 1));
                // Any other action code does nothing.
                return;
        }
    }
}
