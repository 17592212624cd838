/*
 * Tests the profile tab: MyProfileActivity hosting the profile fragment for signed-in user u1.
 * openProfile() seeds a base user document plus one field under test, then launches the tab.
 * profileFromHome() reaches the tab through Home's navigation instead. click() taps a view, waits,
 * and returns whatever activity was started. The tests check stats and counts that follow the
 * store live, the 15-day waits on photo changes and referral shares, and the screens each button
 * opens. They also check account deletion and logout, which must clear the task and stop listening
 * to the store.
 */
package com.elsatia.gaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/** The profile tab (MyProfileActivity hosting ProfileFragment). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTabTest extends AppTestBase {
    /**
     * Milliseconds in one day, used to place timestamps a number of days in the past.
     */
    private static final long DAY = 86_400_000L;

    private MyProfileActivity openProfile(String field, Object value) {
        signIn("u1", "Asha");
        // The extra field and value are appended to the base fields, so each test sets only the
        // one it cares about.
        seed("users/u1", "name", "Asha", "ign", "AshaFF", "gameUid", "123456789", "name_lc", "asha", "ign_lc", "ashaff", field, value);
        return launch(MyProfileActivity.class, null);
    }

    /** The profile tab as a user opens it: from Home's bottom navigation, after Home has loaded the user. */
    private static MyProfileActivity profileFromHome() {
        HomeActivity home = HomeAndTournamentsTest.home();
        // The intent Home starts is launched by hand, so the tab gets whatever Home passes along.
        home.findViewById(R.id.nav_profile).performClick();
        idle();
        return launch(MyProfileActivity.class, shadowOf(home).getNextStartedActivity());
    }

    private static String texts(Activity a, int... ids) {
        StringBuilder sb = new StringBuilder();
        // Values are joined with "|" and no leading separator, so several views compare in one
        // assertion.
        for (int id : ids) sb.append(sb.length() > 0 ? "|" : "").append(((TextView) a.findViewById(id)).getText());
        return sb.toString();
    }

    private static Intent click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
        // Returns null when the click started no activity.
        return shadowOf(a).getNextStartedActivity();
    }

    private static void assertClearedTaskTo(Class<?> target, Intent next) {
        // Class name and flags go into one string, and the flags must be exactly NEW_TASK plus
        // CLEAR_TASK, with nothing extra.
        assertEquals(target.getName() + " " + (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK),
                next.getComponent().getClassName() + " " + next.getFlags());
    }

    @Test
    public void profileTabShowsTheSignedInUsersStatsAndCounts() {
        // One friend, two followers and no following produce the counts 1, 2 and 0 asserted below.
        seed("users/u1/friends/f1", "uid", "f1");
        seed("users/u1/followers/a", "uid", "a");
        seed("users/u1/followers/b", "uid", "b");
        MyProfileActivity a = openProfile("rewardBalance", 250L);

        // The reward balance of 250 appears after a fixed glyph prefix.
        assertEquals("Asha|IGN: AshaFF|UID: 123456789|\ud83e\ude99250|1|2|0", texts(a, R.id.tvProfileName, R.id.tvIgn,
                R.id.tvGameUid, R.id.tvRewardBalance, R.id.tvFriendsCount, R.id.tvFollowersCount, R.id.tvFollowingCount));
    }

    @Test
    public void statsFollowTheDocumentLiveAndLowercaseNamesAreWrittenBack() {
        signIn("u1", "Asha");
        seed("users/u1", "name", "Asha Rao", "ign", "AshaFF");
        // The controller is kept so the test can drive the lifecycle later.
        ActivityController<MyProfileActivity> c = Robolectric.buildActivity(MyProfileActivity.class).setup();
        MyProfileActivity a = c.get();
        idle();
        // The seeded document has no level, so the tab shows its default, "Level: 1".
        assertEquals("Level: 1", texts(a, R.id.tvGameLevel));
        // The tab writes name_lc and ign_lc back to the document when they are missing.
        assertEquals("asha rao ashaff", read("users/u1").getString("name_lc") + " " + read("users/u1").getString("ign_lc"));
        // After this lifecycle cycle, later store changes must still reach the screen.
        c.pause().stop().restart().start().resume(); // back from another screen

        seed("users/u1/following/x", "uid", "x");
        // These values reach the views without a relaunch, which proves the tab listens to the
        // document live.
        doc("users/u1").update("level", 40L, "matchesPlayed", 12L, "matchesWon", 5L, "freePremiumTickets", 2L);
        idle();
        assertEquals("Level: 40|12|5|\ud83c\udf9f 2|1", texts(a, R.id.tvGameLevel, R.id.tvMatchesPlayed, R.id.tvMatchesWon,
                R.id.tvFreeTickets, R.id.tvFollowingCount));
    }

    @Test
    public void pickedPhotoWaitsOutFifteenDaysElseIsUploadedAsJpegAndSaved() throws Exception {
        // A photo change 10 days ago leaves 5 days of the 15-day wait, so the pick is refused and
        // no picture is stored.
        MyProfileActivity a = openProfile("lastPhotoUpdate", System.currentTimeMillis() - 10 * DAY);
        Uri picked = Uri.fromFile(picture(a));
        pick(a, picked);
        assertEquals("You can change your photo in 5 days.", getTextOfLatestToast());
        assertNull(read("users/u1").getString("profilePic"));

        // Sixteen days ago is past the wait. idle() lets the live listener see the new timestamp
        // before the second pick.
        doc("users/u1").update("lastPhotoUpdate", System.currentTimeMillis() - 16 * DAY);
        idle();
        pick(a, picked);
        assertEquals("Profile Picture Updated!", getTextOfLatestToast());
        String url = read("users/u1").getString("profilePic");
        assertTrue(url.endsWith("user_profiles/u1/avatar.jpg"));
        byte[] jpeg = Files.readAllBytes(new File(Uri.parse(url).getPath()).toPath());
        // A JPEG file starts with bytes 0xFF 0xD8, so the PNG that was picked was re-encoded
        // before upload.
        assertTrue((jpeg[0] & 0xff) == 0xFF && (jpeg[1] & 0xff) == 0xD8);
        // A successful upload sets lastPhotoUpdate to about now, which starts a new wait.
        assertTrue(read("users/u1").getLong("lastPhotoUpdate") > System.currentTimeMillis() - DAY);
    }

    @Test
    public void photoUploadFinishesAfterTheUserLeaves() throws Exception {
        signIn("u1", "Asha");
        seed("users/u1", "name", "Asha");
        ActivityController<MyProfileActivity> c = Robolectric.buildActivity(MyProfileActivity.class).setup();
        MyProfileActivity a = c.get();
        a.findViewById(R.id.ivProfilePic).performClick();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture(a))));
        // Main looper tasks run one at a time, at most 50, until the "Uploading..." toast shows.
        // The upload has then begun but not finished when the activity is destroyed.
        for (int i = 0; i < 50 && !"Uploading...".equals(getTextOfLatestToast()); i++) shadowOf(Looper.getMainLooper()).runOneTask();
        // Destroying the screen must not stop the upload: profilePic still gets saved afterwards.
        c.pause().stop().destroy();
        idle();
        assertTrue(read("users/u1").getString("profilePic").endsWith("user_profiles/u1/avatar.jpg"));
    }

    private static void pick(Activity a, Uri picked) {
        a.findViewById(R.id.ivProfilePic).performClick();
        ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT + " image/*", request.intent.getAction() + " " + request.intent.getType());
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(picked));
        idle();
    }

    private static File picture(Activity a) throws Exception {
        // A real 64x64 PNG in the cache directory gives the picked Uri a readable file to
        // compress.
        File file = new File(a.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void eachButtonOpensItsScreen() {
        MyProfileActivity a = openProfile("level", 30L);
        int[] ids = {R.id.btnRedeem, R.id.btnRedeemHistory, R.id.btnSearchUsers, R.id.layoutFriends, R.id.ivSocialActivity, R.id.btnGlobalChat};
        Class<?>[] targets = {RedeemActivity.class, RedeemHistoryActivity.class, SearchUsersActivity.class, SearchUsersActivity.class, SocialActivity.class, ChatActivity.class};
        for (int i = 0; i < ids.length; i++) {
            Intent next = click(a, ids[i]);
            // Only the friends layout, index 3, opens search with mode "friends". Every other
            // button sends no mode extra.
            assertEquals(targets[i].getName() + (i == 3 ? " friends" : " null"), next.getComponent().getClassName() + " " + next.getStringExtra("mode"));
        }
        Intent privacy = click(a, R.id.btnPrivacyPolicy);
        assertEquals(Intent.ACTION_VIEW + " https://policy.example/privacy.html", privacy.getAction() + " " + privacy.getDataString());

        Uri support = click(a, R.id.btnSupport).getData();
        assertEquals("wa.me", support.getHost());
        // The support link's prefilled text carries the profile name and the IGN line as the tab
        // shows it.
        assertTrue(support.getQueryParameter("text").contains("Name: Asha\nIGN: IGN: AshaFF\n"));
        Intent instagram = click(a, R.id.btnInstagram);
        // The social button names the app's package as well as the profile link.
        assertEquals("com.instagram.android https://www.instagram.com/example_profile/", instagram.getPackage() + " " + instagram.getDataString());
        // With checkActivities(true), Robolectric refuses intents that no activity handles. The
        // support click then starts nothing and a toast is shown instead.
        shadowOf(a.getApplication()).checkActivities(true);
        assertNull(click(a, R.id.btnSupport));
        assertEquals("Kripya WhatsApp install karein", getTextOfLatestToast());
    }

    @Test
    public void referWaitsFifteenDaysBetweenSharesElseOffersTheInviteDialog() {
        // A share five days ago is inside the 15-day wait, so the tap is refused with a toast and
        // no dialog.
        openProfile("lastReferralShareTime", System.currentTimeMillis() - 5 * DAY);
        click(profileFromHome(), R.id.btnRefer);
        assertEquals("Referral bonus 15 din baad ek baar lele! Try again in 9 days.", getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Fifteen days plus one second is past the wait, so the invite dialog opens.
        doc("users/u1").update("lastReferralShareTime", System.currentTimeMillis() - 15 * DAY - 1000);
        MyProfileActivity a = profileFromHome();
        click(a, R.id.btnRefer);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Invite Friends", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        // The chooser wraps the SEND intent, and that SEND intent carries the text with the
        // referralCode parameter.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER + " " + Intent.ACTION_SEND, chooser.getAction() + " " + share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("&referralCode=123456789"));
    }

    @Test
    public void deleteAccountAsksFirstExplainsFailuresElseDeletesAndRestartsAtSplash() {
        MyProfileActivity a = openProfile("level", 30L);
        // The negative button deletes nothing and starts nothing.
        assertNull(confirmDelete(a, AlertDialog.BUTTON_NEGATIVE));
        assertTrue(read("users/u1").exists());
        // A failure whose message mentions recent login gets the advice to log in again. Any other
        // failure is shown after "Deletion failed: ".
        FirebaseUser.failNextDelete(new Exception("requires recent login"));
        confirmDelete(a, AlertDialog.BUTTON_POSITIVE);
        assertEquals("For security, please logout and login again before deleting your account.", getTextOfLatestToast());
        FirebaseUser.failNextDelete(new Exception("network down"));
        confirmDelete(a, AlertDialog.BUTTON_POSITIVE);
        assertEquals("Deletion failed: network down", getTextOfLatestToast());
        // After both failed attempts the user document is still there.
        assertTrue(read("users/u1").exists());

        // With no failure queued, the document is removed, the user is signed out, and the task is
        // cleared to the splash screen.
        Intent next = confirmDelete(a, AlertDialog.BUTTON_POSITIVE);
        assertEquals("Account Deleted Successfully", getTextOfLatestToast());
        assertFalse(read("users/u1").exists());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertClearedTaskTo(SplashActivity.class, next);
    }

    /** Taps Delete account, checks the question, then taps the given dialog button. */
    private static Intent confirmDelete(Activity a, int button) {
        a.findViewById(R.id.btnDeleteAccount).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Delete Account?", shadowOf(dialog).getTitle().toString());
        dialog.getButton(button).performClick();
        idle();
        // Returns null when the chosen button started no activity.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void logoutSignsOutStopsListeningAndOpensSignInOnAClearedTask() {
        MyProfileActivity a = openProfile("level", 30L);
        Intent next = click(a, R.id.btnLogout);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertClearedTaskTo(MainActivity.class, next);
        assertTrue(a.isFinishing());
        // The change is never shown after logout, which proves the document listener was removed.
        doc("users/u1").update("name", "Someone Else");
        idle();
        assertEquals("Asha", texts(a, R.id.tvProfileName));
    }
}
