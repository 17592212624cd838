/*
 * Tests the profile setup screen for signed-in user u1. open() signs in and launches the screen.
 * fill() enters a complete valid profile with a chosen referral code. save() taps save and waits
 * for the async work. The tests then check the toast shown, the navigation to Home, and the
 * users/u1 document written, or not written, in the store. The referral and failure tests run two
 * scenarios each, resetting the store between them so the second launch starts with no profile.
 */
package com.elsatia.gaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Profile setup. */
public class ProfileSetupTest extends AppTestBase {

    private ProfileSetupActivity open() {
        signIn("u1", "Asha");
        return launch(ProfileSetupActivity.class, new Intent());
    }

    private static void type(ProfileSetupActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Every field is valid here, with BGMI chosen and terms ticked, so a test can break exactly
     * one rule by changing one field.
     */
    private static void fill(ProfileSetupActivity a, String referral) {
        type(a, R.id.etName, "Asha Rao");
        type(a, R.id.etMobile, "9876543210");
        type(a, R.id.etIgn, "AshaFF");
        type(a, R.id.etUid, "123456789");
        type(a, R.id.etLevel, "30");
        type(a, R.id.etDob, "5-1-2000");
        type(a, R.id.etReferralCode, referral);
        a.findViewById(R.id.rbBgmi).performClick();
        // performClick toggles the checkbox, so clicking it a second time unticks it again.
        a.findViewById(R.id.cbTerms).performClick();
    }

    private static void assertHome(ProfileSetupActivity a) {
        assertEquals(HomeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    /**
     * idle() lets the referral lookup, token fetch and store write finish before the test asserts.
     */
    private static void save(ProfileSetupActivity a) {
        a.findViewById(R.id.btnSaveProfile).performClick();
        idle();
    }

    @Test
    public void newUserSavesProfileAndGoesHome() {
        ProfileSetupActivity a = open();
        fill(a, "");
        a.findViewById(R.id.etDob).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so (2001, 2, 7) is 7 March 2001. The field shows it
        // as "7-3-2001": day, then month plus one, then year, with no zero padding.
        picker.updateDate(2001, 2, 7);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("7-3-2001", ((EditText) a.findViewById(R.id.etDob)).getText().toString());
        save(a);

        assertEquals("Profile Saved!", ShadowToast.getTextOfLatestToast());
        assertHome(a);
        DocumentSnapshot u = read("users/u1");
        Object[] expected = {"name", "Asha Rao", "mobile", "9876543210", "ign", "AshaFF", "gameUid", "123456789",
                "game", "BGMI", "level", 30L, "rewardBalance", 0.0, "totalWinning", 0.0, "totalRedeemed", 0.0,
                "dob", "7-3-2001", "email", "u1@example.com", "name_lc", "asha rao", "ign_lc", "ashaff"};
        // The array holds key/value pairs, and each key is also the assertion message. level is
        // parsed from "30" into 30L, while the balances start as doubles at 0.0.
        for (int i = 0; i < expected.length; i += 2) assertEquals((String) expected[i], expected[i + 1], u.get((String) expected[i]));
        // The code is eight characters from uppercase letters and the digits 2 to 9. The regex
        // leaves out I, O, 0 and 1.
        assertTrue(u.getString("referralCode").matches("[A-HJ-NP-Z2-9]{8}"));
        assertNotNull(u.getString("fcmToken"));
        // An empty referral field writes no referredBy at all.
        assertNull(u.get("referredBy"));
    }

    @Test
    public void existingProfileGoesHome() {
        // Any existing users/u1 document sends the user straight to Home, without the form.
        seed("users/u1", "name", "Asha");
        ProfileSetupActivity a = open();
        assertHome(a);
    }

    @Test
    public void saveValidatesInOrder() {
        ProfileSetupActivity a = open();
        fill(a, "");
        // This second click unticks terms. The next lines set a 7-digit UID and level 24, and
        // clear the game choice, so four rules fail at once.
        a.findViewById(R.id.cbTerms).performClick();
        type(a, R.id.etUid, "1234567");
        type(a, R.id.etLevel, "24");
        ((RadioGroup) a.findViewById(R.id.rgGameSelector)).clearCheck();
        // Each save reports only the first failing rule. Fixing them one by one shows the order:
        // fields and game, then terms, then UID length, then level.
        save(a);
        assertEquals("Please fill all fields and select a game", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.rbFreeFire).performClick();
        save(a);
        assertEquals("Please agree to the Terms & Conditions", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.cbTerms).performClick();
        save(a);
        assertEquals("Invalid UID length (8-12 digits required)", ShadowToast.getTextOfLatestToast());
        // Twelve digits is the longest UID accepted.
        type(a, R.id.etUid, "123456789012");
        save(a);
        assertEquals("Minimum Level 25 required to join tournaments", ShadowToast.getTextOfLatestToast());
        // None of the rejected saves wrote a document.
        assertFalse(read("users/u1").exists());

        // Level 25 is the lowest level accepted.
        type(a, R.id.etLevel, "25");
        save(a);
        assertEquals("Profile Saved!", ShadowToast.getTextOfLatestToast());
        assertEquals("Free Fire", read("users/u1").getString("game"));
    }

    @Test
    public void referralCodeFoundOrNotFound() {
        seed("users/friend", "referralCode", "ABCD2345");
        ProfileSetupActivity a = open();
        // Lowercase input still matches the uppercase stored code, and the matching user's
        // document id becomes referredBy.
        fill(a, "abcd2345");
        save(a);
        assertEquals("friend", read("users/u1").getString("referredBy"));

        // After the reset, users/u1 no longer exists, so open() shows the form again instead of
        // going Home.
        FirebaseFirestore.reset();
        a = open();
        fill(a, "ZZZZ9999");
        save(a);
        // An unknown code only warns. The save still goes ahead, just without referredBy.
        assertTrue(ShadowToast.showedToast("Referral Code not found. Proceeding..."));
        assertEquals("Profile Saved!", ShadowToast.getTextOfLatestToast());
        assertTrue(read("users/u1").exists());
        assertNull(read("users/u1").get("referredBy"));
    }

    @Test
    public void tokenFailureStillSavesAndFailedSaveIsTold() {
        seed("users/friend", "referralCode", "ABCD2345");
        ProfileSetupActivity a = open();
        fill(a, "ABCD2345");
        // When the token fetch fails, the profile is saved without fcmToken, and the referral is
        // still recorded.
        FirebaseMessaging.failNextWith(new Exception("offline"));
        save(a);
        DocumentSnapshot u = read("users/u1");
        assertEquals("friend", u.getString("referredBy"));
        assertNull(u.get("fcmToken"));
        assertEquals("Profile Saved!", ShadowToast.getTextOfLatestToast());

        FirebaseFirestore.reset();
        a = open();
        fill(a, "");
        // A failed write to users/u1 shows its message after "Error saving profile: " and leaves
        // no document behind.
        FirebaseFirestore.failNextWith("users/u1", new Exception("denied"));
        save(a);
        assertEquals("Error saving profile: denied", ShadowToast.getTextOfLatestToast());
        assertFalse(read("users/u1").exists());
    }
}
