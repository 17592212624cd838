/*
 * Finishes a wheel spin when its animation ends: it clears the spinning state, gives haptic
 * feedback on the wheel, grants the reward, re-enables the spin button at full opacity and starts
 * loading the next rewarded ad.
 */
package app.callbacks;

import android.view.HapticFeedbackConstants;
import android.view.animation.Animation;

import com.elsatia.gaming.AdsSpinActivity;

public final class SpinAnimationListener implements Animation.AnimationListener {
    public final AdsSpinActivity activity;
    public SpinAnimationListener(AdsSpinActivity activity) {
        this.activity = activity;
    }
    /**
     * Start and repeat events need no handling; all the work waits for the end.
     */
    public void onAnimationStart(Animation anim) {}
    public void onAnimationRepeat(Animation anim) {}
    public void onAnimationEnd(Animation anim) {
        AdsSpinActivity.resetSpinning(activity);
        AdsSpinActivity.getIvWheel(activity).performHapticFeedback(HapticFeedbackConstants.CONFIRM);
        AdsSpinActivity.onRewardEarned(activity);
        AdsSpinActivity.getBtnSpin(activity).setEnabled(true);
        AdsSpinActivity.getBtnSpin(activity).setAlpha(1.0f);
        activity.loadRewardedAd();
    }
}
