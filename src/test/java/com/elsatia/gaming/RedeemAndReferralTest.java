/*
 * Drives the redeem, redeem-history and referral screens through AppTestBase's sign-in, seeded
 * store documents and activity launcher, then checks what a user would see: button state, toasts,
 * dialogs, list rows, the clipboard and started intents. Each test seeds documents before
 * launching, because the screens read the store when they open. After a click, each test calls
 * idle() so queued store callbacks run before the assertions. redeemScreen, submit and withdrawals
 * cover the shared steps: opening the form with a known balance, filling and submitting it, and
 * reading back every withdrawal request written.
 */
package com.elsatia.gaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Redeem, redeem history and the referral screen. */
public class RedeemAndReferralTest extends AppTestBase {

    /**
     * Signs in as u1 and seeds users/u1's rewardBalance, so the balance check made on submit reads
     * the given number.
     */
    private RedeemActivity redeemScreen(long balance) {
        signIn("u1", "Asha");
        seed("users/u1", "rewardBalance", balance);
        return launch(RedeemActivity.class, new Intent());
    }

    /**
     * Fills both fields and clicks without idling, so callers can look at the button's in-between
     * state before any store callback runs; the button is returned for that.
     */
    private static Button submit(RedeemActivity a, String amount, String upi) {
        ((EditText) a.findViewById(R.id.etAmount)).setText(amount);
        ((EditText) a.findViewById(R.id.etUpi)).setText(upi);
        Button b = a.findViewById(R.id.btnSubmitRedeem);
        b.performClick();
        return b;
    }

    /**
     * Reads the whole withdrawals collection. The one-element array lets the lambda hand the
     * snapshot back, and idle() runs the success listener before returning, so q[0] stays null if
     * the read never completes.
     */
    private QuerySnapshot withdrawals() {
        QuerySnapshot[] q = new QuerySnapshot[1];
        db.collection("withdrawals").get().addOnSuccessListener(s -> q[0] = s);
        idle();
        return q[0];
    }

    @Test
    public void redeemWritesRequestAndLowersBalance() {
        RedeemActivity a = redeemScreen(120);
        Button b = submit(a, "50", "asha.rao@okbank");
        // Before idle() the click has only started the request, so the button shows the processing
        // label and is disabled.
        assertEquals("PROCESSING...", b.getText().toString());
        assertFalse(b.isEnabled());
        idle();

        DocumentSnapshot w = withdrawals().getDocuments().get(0);
        assertEquals("u1 50 asha.rao@okbank pending", w.get("userId") + " " + w.get("amount") + " " + w.get("upiId") + " " + w.get("status"));
        assertTrue(w.get("timestamp") instanceof Timestamp);
        // 120 seeded minus 50 redeemed leaves 70, so the balance is lowered by the same submit
        // that writes the request.
        assertEquals(70L, (long) read("users/u1").getLong("rewardBalance"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Request Submitted", shadowOf(dialog).getTitle().toString());
        // Confirming the dialog closes the screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void redeemValidates() {
        RedeemActivity a = redeemScreen(500);
        // Each submit trips a different check: an empty amount first, then a UPI ID without '@',
        // then an amount below the 50-coin floor.
        submit(a, "", "asha@okbank");
        assertEquals("Please fill all fields", ShadowToast.getTextOfLatestToast());
        submit(a, "60", "asha okbank");
        assertEquals("Please enter a valid UPI ID (e.g. number@upi)", ShadowToast.getTextOfLatestToast());
        submit(a, "49", "asha@okbank");
        assertEquals("Minimum collection is 50 Coins", ShadowToast.getTextOfLatestToast());
        // 99999999999 is beyond the int range and draws the invalid-amount message instead of
        // passing the minimum check.
        submit(a, "99999999999", "asha@okbank");
        assertEquals("Please enter a valid amount", ShadowToast.getTextOfLatestToast());
        // None of the rejected submits reached the store.
        assertTrue(withdrawals().isEmpty());
    }

    @Test
    public void lowBalanceOrFailedReadResetsButton() {
        // A balance of 40 is below the 50 requested, so the request is refused once the balance
        // has been read.
        RedeemActivity a = redeemScreen(40);
        Button b = submit(a, "50", "asha@okbank");
        idle();
        assertEquals("Insufficient balance!", ShadowToast.getTextOfLatestToast());
        assertTrue(b.isEnabled());
        assertEquals("SUBMIT REQUEST", b.getText().toString());

        // failNextWith makes the next read of users/u1 fail, and its message appears in the toast;
        // the button is reset both here and on the refusal above.
        FirebaseFirestore.failNextWith("users/u1", new Exception("offline"));
        submit(a, "50", "asha@okbank");
        idle();
        assertEquals("Could not check balance: offline", ShadowToast.getTextOfLatestToast());
        assertTrue(b.isEnabled());
        assertTrue(withdrawals().isEmpty());
    }

    @Test
    public void historyShowsMyRequests() {
        signIn("u1", "Asha");
        // A fixed instant keeps the expected date string reproducible; it is formatted with the
        // same pattern and default locale the row uses.
        Date when = new Date(1_700_000_000_000L);
        seed("withdrawals/w1", "userId", "u1", "amount", 75L, "status", "completed", "timestamp", new Timestamp(when));
        // w2 has no timestamp, which the row shows as Unknown Date.
        seed("withdrawals/w2", "userId", "u1", "amount", 50L, "status", "pending");
        RedeemHistoryActivity a = launch(RedeemHistoryActivity.class, new Intent());
        LinearLayout list = a.findViewById(R.id.llHistoryContainer);
        assertEquals(2, list.getChildCount());
        LinearLayout done = (LinearLayout) list.getChildAt(0), pending = (LinearLayout) list.getChildAt(1);
        assertEquals("Amount: \ud83e\ude9975", text(done, 0));
        assertEquals(new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault()).format(when), text(done, 1));
        assertEquals("Status: COMPLETED", text(done, 2));
        // The status colour depends on the value: completed and pending are drawn in different
        // colours.
        assertEquals(Color.parseColor("#00FFAA"), ((TextView) done.getChildAt(2)).getCurrentTextColor());
        assertEquals("Amount: \ud83e\ude9950", text(pending, 0));
        assertEquals("Unknown Date", text(pending, 1));
        assertEquals("Status: PENDING", text(pending, 2));
        assertEquals(Color.parseColor("#FF9800"), ((TextView) pending.getChildAt(2)).getCurrentTextColor());
    }

    @Test
    public void historyEmptyOrFailed() {
        signIn("u1", "Asha");
        // Only another user's request exists, so the userId filter leaves nothing and a single
        // placeholder row is added.
        seed("withdrawals/w3", "userId", "u2", "amount", 90L, "status", "pending");
        RedeemHistoryActivity a = launch(RedeemHistoryActivity.class, new Intent());
        LinearLayout list = a.findViewById(R.id.llHistoryContainer);
        assertEquals(1, list.getChildCount());
        assertEquals("No redeem requests yet.", text(list, 0));

        // The second launch fails the withdrawals query, and the failure is reported by toast.
        FirebaseFirestore.failNextWith("withdrawals", new Exception("offline"));
        launch(RedeemHistoryActivity.class, new Intent());
        assertEquals("Failed to load history: offline", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void referralOpensFromTheProfileTabShowsCopiesAndSharesCode() {
        signIn("u1", "Asha");
        seed("users/u1", "referralCode", "ABCD2345");
        // The button's intent is only recorded by Robolectric, so it is captured here and then
        // launched by hand.
        MyProfileActivity tab = launch(MyProfileActivity.class, null);
        tab.findViewById(R.id.btnReferralCode).performClick();
        Intent next = shadowOf(tab).getNextStartedActivity();
        assertEquals(ReferralActivity.class.getName(), next.getComponent().getClassName());
        ReferralActivity a = launch(ReferralActivity.class, next);
        assertEquals("ABCD2345", ((TextView) a.findViewById(R.id.tvReferralCode)).getText().toString());

        a.findViewById(R.id.btnCopyCode).performClick();
        // The clip's first item holds exactly the code shown.
        assertEquals("ABCD2345", clipboard(a).getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Code Copied!", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.btnInvite).performClick();
        // Invite starts a chooser that wraps an ACTION_SEND intent; both actions are checked in
        // one concatenated comparison.
        Intent chooser = shadowOf(a).getNextStartedActivity(), send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER + Intent.ACTION_SEND, chooser.getAction() + send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Use my referral code: ABCD2345"));

        a.findViewById(R.id.btnBack).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void referralWithoutCode() {
        signIn("u1", "Asha");
        // The user document exists but has no referralCode, so N/A is shown.
        seed("users/u1", "name", "Asha");
        ReferralActivity a = launch(ReferralActivity.class, new Intent());
        assertEquals("N/A", ((TextView) a.findViewById(R.id.tvReferralCode)).getText().toString());
        a.findViewById(R.id.btnCopyCode).performClick();
        a.findViewById(R.id.btnInvite).performClick();
        // With no code, copy and invite do nothing: no toast, no intent and no clip.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(clipboard(a).hasPrimaryClip());
    }

    /**
     * Reads a card's i-th child as a TextView; a child of another type throws ClassCastException.
     */
    private static String text(LinearLayout card, int i) {
        return ((TextView) card.getChildAt(i)).getText().toString();
    }

    private static ClipboardManager clipboard(Context c) {
        return (ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE);
    }
}
