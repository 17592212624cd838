/*
 * Drives the tournament detail screen for match m1 through free, free-ticket and paid entries,
 * checking the header, the join button's labels and the records written. open() passes the entry
 * fee and team size as intent extras, while tournament, user and enrollment documents are seeded
 * in the store. Several tests reseed after launch to show the screen follows the tournament
 * document live. ads() writes the ad count that the free join reads from shared preferences, and
 * click() idles so store callbacks finish before each assertion. Native graphics mode lets a real
 * PNG be written for the screenshot step.
 */
package com.elsatia.gaming;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/** Tournament detail: header, free join, free ticket, paid proof, enrollment states. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TournamentDetailTest extends AppTestBase {
    /**
     * The screen under test; each open() replaces it, so the helpers always act on the latest
     * launch.
     */
    private TournamentDetailActivity a;

    /**
     * A fee of 0 selects the free path, and a positive fee the paid or ticket path.
     */
    private void open(int fee, String size) {
        a = launch(TournamentDetailActivity.class, new Intent().putExtra("MATCH_ID", "m1")
                .putExtra("ENTRY_FEE", fee).putExtra("TEAM_SIZE", size));
    }

    private <T extends View> T v(int id) { return a.findViewById(id); }

    private String text(int id) { return ((TextView) v(id)).getText().toString(); }

    private int vis(int id) { return v(id).getVisibility(); }

    private void type(int id, String s) { ((TextView) v(id)).setText(s); }

    private void click(int id) { v(id).performClick(); idle(); }

    private static void toast(String t) { assertEquals(t, ShadowToast.getTextOfLatestToast()); }

    /**
     * Writes the key ads_v2_m1 in elsatia_prefs with commit(), which saves synchronously, so the
     * next launch reads the new count.
     */
    private static void ads(int n) { RuntimeEnvironment.getApplication().getSharedPreferences("elsatia_prefs", 0).edit().putInt("ads_v2_m1", n).commit(); }

    /**
     * OK on the success dialog closes the screen; both enrollment tests end with this.
     */
    private void okClosesSuccessDialog() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("✅ Submission Successful", shadowOf(d).getTitle().toString());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void freeMatchJoinsAfterFifteenAds() {
        signIn("u1", "Asha");
        // 2 of 48 slots are filled, and 15 ads is the count that allows a free join.
        seed("tournaments/m1", "totalSlots", 48L, "filledSlots", 2L);
        ads(15);
        open(0, "Solo");
        click(R.id.btnPayAndJoin);
        toast("✅ Successfully Joined the Tournament!");
        assertEquals(Arrays.asList("u1"), read("tournaments/m1").get("players"));
        // Joining adds u1 to players, raises filledSlots from 2 to 3 and subscribes to the topic
        // match_m1.
        assertEquals(3L, (long) read("tournaments/m1").getLong("filledSlots"));
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("match_m1"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void headerSlotsFullMatchAndResultFollowTheTournamentLive() {
        seed("tournaments/m1", "teamSize", "Squad", "totalSlots", 5L, "filledSlots", 4L);
        open(50, "Squad");
        assertEquals("MODE: SQUAD", text(R.id.tvDetailMode));
        // Squad is drawn orange and shows the team section; Solo later switches the colour to
        // green and hides it.
        assertEquals(0xFFFFA500, ((TextView) v(R.id.tvDetailMode)).getCurrentTextColor());
        assertEquals(View.VISIBLE, vis(R.id.layoutTeamInfo));
        assertEquals("SLOTS: 4/5", text(R.id.tvDetailSlots));
        assertTrue(v(R.id.btnPayAndJoin).isEnabled());
        seed("tournaments/m1", "teamSize", "Squad", "totalSlots", 10L, "filledSlots", 4L); // slots added
        // One PENDING enrollment counts alongside filledSlots: 4 filled plus 1 pending shows as
        // 5/10.
        seed("match_enrollments/m1_x", "matchId", "m1", "status", "PENDING");
        assertEquals("SLOTS: 5/10", text(R.id.tvDetailSlots));
        assertTrue(v(R.id.btnPayAndJoin).isEnabled());
        // Back to 5 slots, 4 filled plus 1 pending makes the match full, so join is disabled with
        // the pending-approvals label.
        seed("tournaments/m1", "teamSize", "Squad", "totalSlots", 5L, "filledSlots", 4L);
        assertEquals("SLOTS: 5/5", text(R.id.tvDetailSlots));
        assertEquals("MATCH FULL (PENDING APPROVALS)", text(R.id.btnPayAndJoin));
        assertFalse(v(R.id.btnPayAndJoin).isEnabled());
        seed("tournaments/m1", "teamSize", "Solo");
        assertEquals(0xFF00FF00, ((TextView) v(R.id.tvDetailMode)).getCurrentTextColor());
        assertEquals(View.GONE, vis(R.id.layoutTeamInfo));

        // FINISHED hides enrollment and join and shows results, with the winners text prefixed;
        // without winners a verifying message appears.
        seed("tournaments/m1", "status", "FINISHED", "resultImageUrl", "https://cdn/r.png", "winners", "1. Wolves");
        assertEquals(View.GONE, vis(R.id.layoutEnrollmentSection));
        assertEquals(View.GONE, vis(R.id.btnPayAndJoin));
        assertEquals(View.VISIBLE, vis(R.id.layoutResultSection));
        assertEquals("WINNERS:\n1. Wolves", text(R.id.tvWinnerList));
        seed("tournaments/m1", "status", "FINISHED", "resultImageUrl", "https://cdn/r.png");
        assertEquals("Winners list is being verified...", text(R.id.tvWinnerList));
    }

    @Test
    public void freeJoinNeedsAdsAndSignInAndJoinsOnlyOnceWhileSlotsLast() {
        seed("tournaments/m1", "players", Arrays.asList("u1"), "totalSlots", 48L, "filledSlots", 1L);
        ads(3);
        open(0, "Solo");
        // With 3 of 15 ads done, the button opens the spin screen for this match instead of
        // joining.
        assertEquals("DONE: 3/15 ADS (TAP TO SPIN)", text(R.id.btnPayAndJoin));
        click(R.id.btnPayAndJoin);
        Intent spin = shadowOf(a).getNextStartedActivity();
        assertEquals(AdsSpinActivity.class.getName(), spin.getComponent().getClassName());
        assertEquals("m1", spin.getStringExtra("MATCH_ID"));
        // Relaunching picks up the new count, but signed out the join is refused by toast.
        ads(15);
        open(0, "Solo");
        click(R.id.btnPayAndJoin);
        toast("Must be logged in to join.");
        signIn("u1", "Asha");
        open(0, "Solo");
        // u1 is already in players, so the button becomes a disabled registered label.
        assertEquals("ALREADY REGISTERED ✅", text(R.id.btnPayAndJoin));
        assertFalse(v(R.id.btnPayAndJoin).isEnabled());
        click(R.id.btnPayAndJoin); // a click that got through before the button turned
        toast("Failed to join: Already joined");
        assertEquals(Arrays.asList("u1"), read("tournaments/m1").get("players"));
        // The duplicate join changes neither players nor filledSlots, which stays 1.
        assertEquals(1L, (long) read("tournaments/m1").getLong("filledSlots"));
        signIn("u2", "Bo");
        // With 1 of 1 slots filled, u2's join is refused as full.
        seed("tournaments/m1", "players", Arrays.asList("u1"), "totalSlots", 1L, "filledSlots", 1L);
        open(0, "Solo");
        click(R.id.btnPayAndJoin); // a click that got through before the button turned
        toast("Failed to join: Match full");
        assertEquals(Arrays.asList("u1"), read("tournaments/m1").get("players"));
    }

    @Test
    public void freeTicketEntersWithoutProof() {
        signIn("u1", "Asha");
        // Two tickets and a positive fee bring up the ticket option and hide the UTR field.
        seed("users/u1", "freePremiumTickets", 2L, "matchesPlayed", 0L);
        open(10, "Solo");
        assertEquals("USE FREE TICKET 🎟️", text(R.id.btnPayAndJoin));
        assertEquals(View.GONE, vis(R.id.etUTR));
        click(R.id.btnLaunchUPI);
        // The ticket enrollment is PENDING with a fixed no-proof marker as screenshotUrl; tickets
        // drop from 2 to 1 and matchesPlayed rises from 0 to 1.
        var e = read("match_enrollments/m1_u1");
        assertEquals("PENDING no_proof_required", e.getString("status") + " " + e.getString("screenshotUrl"));
        assertEquals(1L, (long) read("users/u1").getLong("freePremiumTickets"));
        assertEquals(1L, (long) read("users/u1").getLong("matchesPlayed"));
        okClosesSuccessDialog();
    }

    @Test
    public void paidMatchOpensNaviOrToastsCopiesUpiIdAndShowsEarlierRequest() {
        // Signed out, the paid path still offers to open the payment app.
        open(50, "Solo");
        assertEquals("OPEN NAVI APP", text(R.id.btnPayAndJoin));
        click(R.id.btnPayAndJoin);
        // The intent targets one package with a UPI pay URI carrying the fee 50 and the currency
        // INR.
        Intent upi = shadowOf(a).getNextStartedActivity();
        assertEquals("com.naviapp", upi.getPackage());
        assertEquals("upi://pay?pa=payee@oksbi&pn=Tournament_Host&am=50&cu=INR", upi.getDataString());
        // checkActivities(true) makes Robolectric refuse starts that nothing installed can handle,
        // so the second tap takes the not-found path.
        shadowOf(a.getApplication()).checkActivities(true);
        click(R.id.btnPayAndJoin);
        toast("Navi app not found! Please use 'COPY ID' and pay manually via GPay/PhonePe.");
        click(R.id.btnCopyUPI);
        toast("UPI ID copied!");
        assertEquals("payee@oksbi", a.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());

        signIn("u1", "Asha");
        // An existing PENDING enrollment disables the button, while a REJECTED one only shows a
        // toast on launch.
        seed("match_enrollments/m1_u1", "status", "PENDING");
        open(50, "Solo");
        assertEquals("VERIFICATION PENDING... ⏳", text(R.id.btnPayAndJoin));
        assertFalse(v(R.id.btnPayAndJoin).isEnabled());
        seed("match_enrollments/m1_u1", "status", "REJECTED");
        open(50, "Solo");
        toast("Your previous request was rejected. Please try again with valid proof.");
    }

    @Test
    public void paidDuoChecksProofTeamAndPartnersThenEnrolls() throws Exception {
        signIn("u1", "Asha");
        seed("users/u1", "matchesPlayed", 3L);
        // p1 is the friend picked as partner; after enrolling, u1's matchesPlayed goes from 3 to 4
        // and p1's from 0 to 1.
        seed("users/p1", "matchesPlayed", 0L);
        seed("users/u1/friends/p1", "name", "Ravi", "ign", "R1");
        seed("users/u1/friends/p2", "name", "Meena", "ign", "M2");
        seed("tournaments/m1", "teamSize", "Duo");
        // Another user's APPROVED enrollment already holds the team name Wolves for m1.
        seed("match_enrollments/m1_u9", "matchId", "m1", "teamName", "Wolves", "status", "APPROVED");
        open(50, "Duo");
        click(R.id.btnLaunchUPI);
        // The checks run in a fixed order: a 12-digit UTR, a screenshot, a team name, exactly one
        // partner for Duo, and only then the team-name uniqueness query.
        toast("⚠️ Please enter a valid 12-digit UTR / Transaction ID");
        type(R.id.etUTR, "123456789012");
        click(R.id.btnLaunchUPI);
        toast("⚠️ Please select your payment screenshot");
        // A small real PNG is written to the cache directory and returned as the picker's result.
        File png = new File(a.getCacheDir(), "pay.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        click(R.id.btnSelectScreenshot);
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(png)));
        click(R.id.btnLaunchUPI);
        toast("⚠️ Please enter a unique Team Name");
        type(R.id.etTeamName, "Wolves");
        click(R.id.btnLaunchUPI);
        toast("⚠️ Please select exactly 1 partner(s)");

        click(R.id.btnSelectPartners);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Select your partners (Max 1)", shadowOf(d).getTitle().toString());
        // Picking two friends in a Max 1 dialog keeps only the first and shows a limit toast.
        shadowOf(d).clickOnItem(0);
        shadowOf(d).clickOnItem(1);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        toast("Limit reached! Only first 1 selected.");
        assertEquals("Selected 1 partners: [Ravi (R1)]", text(R.id.tvTeamMembers));
        click(R.id.btnLaunchUPI);
        toast("⚠️ This team name is already taken! Please choose another.");

        type(R.id.etTeamName, "Tigers");
        click(R.id.btnLaunchUPI);
        // The enrollment keeps the UTR, team name and partner uid list, and its screenshotUrl
        // points to a file with content.
        var e = read("match_enrollments/m1_u1");
        assertEquals("PENDING 123456789012 Tigers [p1]", e.getString("status") + " " + e.getString("utr") + " "
                + e.getString("teamName") + " " + e.get("partnerUids"));
        assertTrue(new File(Uri.parse(e.getString("screenshotUrl")).getPath()).length() > 0);
        assertEquals(4L, (long) read("users/u1").getLong("matchesPlayed"));
        assertEquals(1L, (long) read("users/p1").getLong("matchesPlayed"));
        okClosesSuccessDialog();
    }
}
