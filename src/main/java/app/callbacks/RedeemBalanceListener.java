/*
 * Second step of a redeem, run with the users document returned by the balance read. It checks the
 * funds, adds a withdrawal record, and only after that write succeeds lowers the balance and shows
 * the confirmation. A failed write goes to RedeemFailureListener mode 1, which puts the submit
 * button back.
 */
package app.callbacks;

import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.elsatia.gaming.RedeemActivity;

import java.util.HashMap;

/**
 * Given the user's document, checks that rewardBalance covers the amount. If it does, a pending
 * request is written to withdrawals, the amount is taken from the balance and a dialog confirms
 * it; its OK closes the redeem screen. Otherwise the submit button comes back.
 */
public final class RedeemBalanceListener implements OnSuccessListener {
    /**
     * Everything the request needs is captured when the listener is built, so the values written
     * are those from submit time.
     */
    public final RedeemActivity activity;
    /**
     * Compared with the Long balance by unboxing. For example, a balance of 50 with an amount of
     * 100 takes the insufficient branch.
     */
    public final int amount;
    public final String userId;
    public final String upiId;

    public RedeemBalanceListener(RedeemActivity redeemActivity, int amount, String userId, String upiId) {
        this.activity = redeemActivity;
        this.amount = amount;
        this.userId = userId;
        this.upiId = upiId;
    }

    @Override
    public final void onSuccess(Object result) {
        DocumentSnapshot documentSnapshot = (DocumentSnapshot) result;
        Long balance = documentSnapshot.getLong("rewardBalance");
        // A missing balance counts as 0.
        if (balance == null || balance < this.amount) {
            Toast.makeText(this.activity, "Insufficient balance!", Toast.LENGTH_SHORT).show();
            this.activity.resetSubmitButton();
            return;
        }
        // These keys are the fields each withdrawals record holds; status starts as "pending", and
        // nothing in this class changes it later.
        HashMap<String, Object> request = new HashMap<>();
        request.put("userId", this.userId);
        request.put("amount", this.amount);
        request.put("upiId", this.upiId);
        request.put("status", "pending");
        // The time is filled in by Firestore when the write lands, not taken from the device
        // clock.
        request.put("timestamp", FieldValue.serverTimestamp());
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        // The balance is lowered only once the request is stored.
        db.collection("withdrawals").add(request)
                .addOnSuccessListener(documentReference -> {
                    // The increment is applied on the server against the stored value at that
                    // moment, for example 150 becomes 50 for an amount of 100. The dialog is shown
                    // straight away and does not wait for this update.
                    db.collection("users").document(this.userId).update("rewardBalance", FieldValue.increment(-this.amount));
                    // setCancelable(false) blocks both Back and taps outside the dialog, leaving
                    // OK as the only way to close it.
                    new AlertDialog.Builder(this.activity)
                            .setTitle("Request Submitted")
                            .setMessage("Your redeem request of \ud83e\ude99" + this.amount + " to " + this.upiId + " is pending. It will be processed soon.")
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogDismissListener(this.activity, 2))
                            .show();
                })
                .addOnFailureListener(new RedeemFailureListener(this.activity, 1));
    }
}
