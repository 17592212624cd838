/*
 * Runs the one-time profile form: onCreate binds the inputs and, if someone is signed in, loads
 * their users document. saveProfile reads and validates the fields, then builds a map with zeroed
 * balances, a random 8-character referral code and lower-cased copies of name and IGN. It then
 * requests a messaging token and hands the map, the entered referral code and the user id to the
 * token callbacks. checkReferralCode looks up the user who owns a code, and saveUserProfile writes
 * the map to users/{userId}. Validation failures show a toast and stop before any network call.
 */
package com.elsatia.gaming;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.callbacks.ErrorToastListener;
import app.callbacks.MultiSuccessListener;
import app.callbacks.ProfileSetupClickListener;
import app.callbacks.ProfileSetupDateListener;
import app.callbacks.ProfileSetupFailureListener;
import app.callbacks.ProfileSetupSuccessListener;
import app.callbacks.SuccessHandler;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;

public class ProfileSetupActivity extends AppCompatActivity {
    /**
     * Form inputs read by the static handlers; etDob is filled by onDateSelected rather than
     * typed.
     */
    private EditText etName, etMobile, etIgn, etUid, etLevel, etReferralCode, etDob;
    private RadioGroup rgGameSelector;
    private CheckBox cbTerms;
    private Button btnSaveProfile;
    private FirebaseFirestore db;
    private FirebaseAuth mAuth;

    /**
     * Seeded from today's date in showDatePicker so the dialog opens on today; the chosen date
     * goes to etDob, not back into these fields.
     */
    private int mYear, mMonth, mDay;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_setup);

        etName = findViewById(R.id.etName);
        etMobile = findViewById(R.id.etMobile);
        etIgn = findViewById(R.id.etIgn);
        etUid = findViewById(R.id.etUid);
        etLevel = findViewById(R.id.etLevel);
        etReferralCode = findViewById(R.id.etReferralCode);
        etDob = findViewById(R.id.etDob);
        rgGameSelector = findViewById(R.id.rgGameSelector);
        cbTerms = findViewById(R.id.cbTerms);
        btnSaveProfile = findViewById(R.id.btnSaveProfile);

        db = FirebaseFirestore.getInstance();
        mAuth = FirebaseAuth.getInstance();

        // The date field and the save button share ProfileSetupClickListener, told apart by the
        // second argument.
        etDob.setOnClickListener(new ProfileSetupClickListener(this, 0));

        // The existing profile is read only when a user is signed in; with no user the form starts
        // empty and saveProfile later returns without saving.
        if (mAuth.getCurrentUser() != null) {
            db.collection("users").document(mAuth.getCurrentUser().getUid()).get()
                    .addOnSuccessListener(new ProfileSetupSuccessListener(this, 0));
        }

        btnSaveProfile.setOnClickListener(new ProfileSetupClickListener(this, 1));
    }

    public static void showDatePicker(ProfileSetupActivity activity) {
        final Calendar c = Calendar.getInstance();
        activity.mYear = c.get(Calendar.YEAR);
        activity.mMonth = c.get(Calendar.MONTH);
        activity.mDay = c.get(Calendar.DAY_OF_MONTH);

        // Calendar.MONTH is already zero-based as DatePickerDialog expects, so no adjustment is
        // made here; only onDateSelected adds one for display.
        DatePickerDialog datePickerDialog = new DatePickerDialog(activity, new ProfileSetupDateListener(activity),
                activity.mYear, activity.mMonth, activity.mDay);
        datePickerDialog.show();
    }

    public static void onDateSelected(ProfileSetupActivity activity, int year, int month, int dayOfMonth) {
        // Shown as D-M-YYYY; the picker's month is zero-based
        String date = dayOfMonth + "-" + (month + 1) + "-" + year;
        activity.etDob.setText(date);
    }

    public static void saveProfile(ProfileSetupActivity activity) {
        String name = activity.etName.getText().toString().trim();
        String mobile = activity.etMobile.getText().toString().trim();
        String ign = activity.etIgn.getText().toString().trim();
        String uid = activity.etUid.getText().toString().trim();
        String levelStr = activity.etLevel.getText().toString().trim();
        // Upper-cased because generated codes use only upper-case letters and digits, so a code
        // typed in lower case still matches.
        String refCode = activity.etReferralCode.getText().toString().trim().toUpperCase();
        String dob = activity.etDob.getText().toString().trim();

        int selectedGameId = activity.rgGameSelector.getCheckedRadioButtonId();

        // Checks run in a fixed order (empty fields, terms, UID length, level), and the first
        // failure shows its toast and returns.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(mobile) || TextUtils.isEmpty(ign) ||
                TextUtils.isEmpty(uid) || TextUtils.isEmpty(levelStr) || TextUtils.isEmpty(dob) || selectedGameId == -1) {
            Toast.makeText(activity, "Please fill all fields and select a game", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!activity.cbTerms.isChecked()) {
            Toast.makeText(activity, "Please agree to the Terms & Conditions", Toast.LENGTH_SHORT).show();
            return;
        }

        // Bounds are inclusive: a UID of 8 or 12 characters passes, while 7 or 13 is rejected.
        if (uid.length() < 8 || uid.length() > 12) {
            Toast.makeText(activity, "Invalid UID length (8-12 digits required)", Toast.LENGTH_SHORT).show();
            return;
        }

        // levelStr is known to be non-empty at this point because of the check above; 24 is
        // rejected and 25 accepted.
        int level = Integer.parseInt(levelStr);
        if (level < 25) {
            Toast.makeText(activity, "Minimum Level 25 required to join tournaments", Toast.LENGTH_LONG).show();
            return;
        }

        // Any checked button other than rbFreeFire is stored as "BGMI".
        String selectedGame = (selectedGameId == R.id.rbFreeFire) ? "Free Fire" : "BGMI";

        if (activity.mAuth.getCurrentUser() == null) return;

        String userId = activity.mAuth.getCurrentUser().getUid();

        // name_lc and ign_lc, added below, are lower-cased copies; SearchUsersActivity runs its
        // prefix search on ign_lc.
        HashMap<String, Object> userMap = new HashMap<>();
        userMap.put("name", name);
        userMap.put("mobile", mobile);
        userMap.put("ign", ign);
        userMap.put("gameUid", uid);
        userMap.put("game", selectedGame);
        userMap.put("level", level);
        userMap.put("rewardBalance", 0.0);
        userMap.put("totalWinning", 0.0);
        userMap.put("totalRedeemed", 0.0);
        userMap.put("dob", dob);
        userMap.put("email", activity.mAuth.getCurrentUser().getEmail());

        // 8-character referral code without look-alike characters (I, O, 0, 1)
        StringBuilder sb = new StringBuilder();
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        Random random = new Random();
        while (sb.length() < 8) {
            // nextFloat is in [0, 1), so the index runs from 0 to 31 across the 32 characters; for
            // example, 0.5 gives index 16, which is 'S'.
            sb.append(chars.charAt((int) (random.nextFloat() * chars.length())));
        }
        String myCode = sb.toString();

        userMap.put("referralCode", myCode);
        userMap.put("name_lc", name.toLowerCase());
        userMap.put("ign_lc", ign.toLowerCase());

        // The map is not written here; the token callbacks receive the map, the entered code and
        // the user id.
        FirebaseMessaging.getInstance().getToken()
                .addOnSuccessListener(new SuccessHandler(activity, userMap, refCode, userId, 1))
                .addOnFailureListener(new ProfileSetupFailureListener(activity, refCode, userMap, userId));
    }

    /**
     * Finds users whose referralCode equals code; the result, the map and the user id go to
     * MultiSuccessListener.
     */
    public final void checkReferralCode(String code, HashMap<String, Object> userMap, String userId) {
        db.collection("users")
                .whereEqualTo("referralCode", code)
                .get()
                .addOnSuccessListener(new MultiSuccessListener(this, userMap, userId, 2));
    }

    /**
     * set without merge options replaces the whole users/{userId} document with this map.
     */
    public final void saveUserProfile(HashMap<String, Object> userMap, String userId) {
        db.collection("users").document(userId).set(userMap)
                .addOnSuccessListener(new ProfileSetupSuccessListener(this, 1))
                .addOnFailureListener(new ErrorToastListener(this, 4));
    }
}
