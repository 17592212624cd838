/*
 * Takes a coin amount and a UPI ID, validates both, then reads the signed-in user's document and
 * passes the amount, user id and UPI ID to RedeemBalanceListener. The submit button is disabled
 * while that read is pending, and resetSubmitButton restores it.
 */
package com.elsatia.gaming;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.actions.RedeemClickListener;
import app.callbacks.RedeemBalanceListener;
import app.callbacks.RedeemFailureListener;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;

public class RedeemActivity extends AppCompatActivity {

    private EditText etAmount, etUpi;
    private Button btnSubmitRedeem;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem);

        etAmount = findViewById(R.id.etAmount);
        etUpi = findViewById(R.id.etUpi);
        btnSubmitRedeem = findViewById(R.id.btnSubmitRedeem);

        btnSubmitRedeem.setOnClickListener(new RedeemClickListener(this, 11));
    }

    public static void submitRedeemRequest(RedeemActivity activity) {
        String amountStr = activity.etAmount.getText().toString().trim();
        String upiId = activity.etUpi.getText().toString().trim();

        if (amountStr.isEmpty() || upiId.isEmpty()) {
            Toast.makeText(activity, "Please fill all fields", Toast.LENGTH_SHORT).show();
            return;
        }

        // There must be exactly one '@', with letters, digits, dot, hyphen or underscore before it
        // and letters, digits, dot or hyphen after it. For example, "name.1@bank" passes and
        // "a@b@c" fails.
        if (!upiId.matches("^[a-zA-Z0-9.\\-_]+@[a-zA-Z0-9.\\-]+$")) {
            Toast.makeText(activity, "Please enter a valid UPI ID (e.g. number@upi)", Toast.LENGTH_LONG).show();
            return;
        }

        int amountToRedeem;
        // Decimals such as "50.5" and values outside int range both throw here and get the same
        // toast.
        try {
            amountToRedeem = Integer.parseInt(amountStr);
        } catch (NumberFormatException e) {
            Toast.makeText(activity, "Please enter a valid amount", Toast.LENGTH_SHORT).show();
            return;
        }

        // A negative number parses successfully but is rejected here, as is anything from 0 to 49.
        if (amountToRedeem < 50) {
            Toast.makeText(activity, "Minimum collection is 50 Coins", Toast.LENGTH_SHORT).show();
            return;
        }

        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null) return;
        String userId = user.getUid();

        // Disabled before the asynchronous read so repeated taps cannot start a second request
        // while one is pending.
        activity.btnSubmitRedeem.setEnabled(false);
        activity.btnSubmitRedeem.setText("PROCESSING...");

        FirebaseFirestore.getInstance().collection("users").document(userId).get()
                .addOnSuccessListener(new RedeemBalanceListener(activity, amountToRedeem, userId, upiId))
                .addOnFailureListener(new RedeemFailureListener(activity, 0));
    }

    /**
     * Undoes the disabled state and "PROCESSING..." label set in submitRedeemRequest.
     */
    public final void resetSubmitButton() {
        btnSubmitRedeem.setEnabled(true);
        btnSubmitRedeem.setText("SUBMIT REQUEST");
    }
}
