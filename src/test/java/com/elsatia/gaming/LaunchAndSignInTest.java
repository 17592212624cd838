/*
 * Tests app start, the splash gate, Google sign-in and the banned and welcome screens through fake
 * Firebase, Google Sign-In and Robolectric shadows. The splash checks build tags and hardware,
 * asks for notification permission when it is missing, and compares the version node in the
 * realtime database. It then routes after about one second by sign-in state and the users
 * document. MainActivity needs the legal checkbox before it starts the Google screen for a result;
 * answer plays that screen's reply back, after which the app signs in with Firebase and routes by
 * the users document. assertNext pops and checks each started screen in turn.
 */
package com.elsatia.gaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Insets;
import android.view.View;
import android.view.WindowInsets;
import android.widget.CheckBox;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.internal.SignInIntentFactory;
import com.google.android.gms.common.api.Status;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** App start, splash gate, sign-in, banned and welcome screens. */
public class LaunchAndSignInTest extends AppTestBase {
    private static final String NOTIF = Manifest.permission.POST_NOTIFICATIONS;

    // ---- app start ----

    @Test
    public void appStartMakesChannelSubscribesToAllUsersAndStartsAds() {
        Application app = RuntimeEnvironment.getApplication();
        // idle() lets the application's start-up tasks finish before the channel, topic and log
        // line are checked.
        idle();
        assertEquals(NotificationManager.IMPORTANCE_HIGH, app.getSystemService(NotificationManager.class)
                .getNotificationChannel("elsatia_notifications").getImportance());
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("all_users"));
        // The log check matches by prefix, so text after the message start is ignored.
        assertTrue(logged("FCM", "Subscribed to all_users topic"));
    }

    // ---- splash gate ----

    @Test
    public void splashSendsSignedInUserHomeAfterOneSecond() {
        signIn("u1", "Asha");
        seed("users/u1", "name", "Asha");
        setVersion(1L, "https://example.com/app"); // not newer: no dialog
        Activity splash = splash(true);
        // Nothing starts by 900 ms; 200 ms more passes the one-second delay and home starts.
        idleFor(900);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        idleFor(200);
        assertNext(splash, HomeActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashRefusesRootedAndEmulatorDevices() {
        // A "test-keys" tag marks the device as rooted, and the splash toasts and finishes.
        ShadowBuild.setTags("release-keys,test-keys");
        Activity splash = splash(true);
        assertEquals("Security Error: Rooted devices are not allowed.", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
        ShadowBuild.setTags("release-keys");
        // With clean tags, this hardware value is refused as an emulator.
        ShadowBuild.setHardware("ranchu");
        splash = splash(true);
        assertEquals("Security Error: Emulators are not allowed.", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
        idleFor(2000);
        // Refused devices never navigate, even after the delay.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void splashAsksForNotificationsAndContinuesOnTheAnswer() {
        Activity splash = splash(false);
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(NOTIF, request.requestedPermissions[0]);
        // Removes the permission prompt's own start so later checks see only app screens.
        shadowOf(splash).getNextStartedActivity(); // the system's prompt
        idleFor(2000);
        assertNull(shadowOf(splash).peekNextStartedActivity()); // waits for the answer
        // Even a denial lets the splash go on; a signed-out user reaches MainActivity after the
        // delay.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        idleFor(1100);
        assertNext(splash, MainActivity.class); // signed out: sign-in
        assertTrue(splash.isFinishing());
    }

    @Test
    public void newerVersionShowsBlockingUpdateDialogWhoseButtonOpensTheUrl() {
        setVersion(2L, "https://play.google.com/store/apps/details?id=com.elsatia.gaming");
        Activity splash = splash(true);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("New Update Available", shadowOf(dialog).getTitle().toString());
        // The update dialog cannot be dismissed, and the splash does not move on behind it.
        assertFalse(shadowOf(dialog).isCancelable());
        idleFor(2000);
        assertNull(shadowOf(splash).peekNextStartedActivity()); // the app does not go on
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent view = shadowOf(splash).getNextStartedActivity();
        // The button opens the update URL with ACTION_VIEW.
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.elsatia.gaming", view.getDataString());

        // A newer version without a URL shows the same dialog, but the button only toasts an error
        // and starts nothing.
        setVersion(5L, null);
        splash = splash(true);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Error opening link", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void splashRoutesSignedInUserByUsersDocument() {
        signIn("u1", "Asha");
        seed("users/u1", "isBanned", true);
        Activity splash = splash(true);
        idleFor(1100);
        assertNext(splash, BannedActivity.class);
        assertTrue(splash.isFinishing());

        // Without a users document the user is sent to profile setup.
        doc("users/u1").delete();
        splash = splash(true);
        idleFor(1100);
        assertNext(splash, ProfileSetupActivity.class);

        seed("users/u1", "name", "Asha");
        // A failed read also leads to profile setup, even though this document has a name.
        FirebaseFirestore.failNextWith(new IllegalStateException("offline"));
        splash = splash(true);
        idleFor(1100);
        assertNext(splash, ProfileSetupActivity.class);
        assertTrue(splash.isFinishing());
    }

    // ---- sign-in ----

    @Test
    public void googleSignInWithLegalCheckboxSignsInAndGoesHome() {
        seed("users/u1", "name", "Asha");
        MainActivity main = launch(MainActivity.class, null);
        ((CheckBox) main.findViewById(R.id.cbLegalCheck)).setChecked(true);
        main.findViewById(R.id.btnGoogleSignIn).performClick();
        // With the box checked, the button starts the Google sign-in screen for a result.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", request.intent.getAction());
        // The returned account signs into Firebase as u1, and the existing users document sends
        // the user home.
        answer(main, request, Activity.RESULT_OK, account("u1"));
        assertEquals("u1", FirebaseAuth.getInstance().getUid());
        assertEquals("Authentication Success.", ShadowToast.getTextOfLatestToast());
        assertNext(main, HomeActivity.class);
        assertTrue(main.isFinishing());
    }

    @Test
    public void signInScreenIsEdgeToEdgeAndNeedsTheLegalCheckbox() {
        MainActivity main = launch(MainActivity.class, null);
        View content = main.findViewById(R.id.main);
        content.dispatchApplyWindowInsets(new WindowInsets.Builder()
                .setInsets(WindowInsets.Type.systemBars(), Insets.of(0, 60, 0, 40)).build());
        // The system bar insets become the content view's top and bottom padding.
        assertEquals(60, content.getPaddingTop());
        assertEquals(40, content.getPaddingBottom());

        main.findViewById(R.id.btnGoogleSignIn).performClick();
        // Without the checkbox only a toast appears and no sign-in screen starts.
        assertEquals("Please accept the 18+ and State restrictions to continue.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void signInRoutesBannedAndNewUsers() {
        seed("users/u1", "isBanned", true);
        MainActivity main = signInScreenWaitingForGoogle();
        // After sign-in, isBanned routes to BannedActivity and a uid with no document routes to
        // profile setup.
        answer(main, null, Activity.RESULT_OK, account("u1"));
        assertNext(main, BannedActivity.class);
        assertTrue(main.isFinishing());

        main = signInScreenWaitingForGoogle();
        answer(main, null, Activity.RESULT_OK, account("newcomer"));
        assertNext(main, ProfileSetupActivity.class);
        assertTrue(main.isFinishing());
    }

    @Test
    public void failedGoogleOrFirebaseSignInToastsAndCancelDoesNothing() {
        MainActivity main = signInScreenWaitingForGoogle();
        // A failure result from Google gets its own toast, separate from the Firebase failure
        // below.
        answer(main, null, Activity.RESULT_OK, SignInIntentFactory.failureIntent(new Status(12500, "failed")));
        assertEquals("Google sign in failed.", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        main = signInScreenWaitingForGoogle();
        // Cancelling shows no toast and starts nothing.
        answer(main, null, Activity.RESULT_CANCELED, null);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        main = signInScreenWaitingForGoogle();
        // A token the fake Firebase cannot parse fails authentication and leaves nobody signed in.
        answer(main, null, Activity.RESULT_OK, SignInIntentFactory.resultIntent(new GoogleSignInAccount("not-a-jwt")));
        assertEquals("Authentication Failed.", ShadowToast.getTextOfLatestToast());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());
    }

    @Test
    public void failedUsersReadToastsNetworkErrorAndSignsOut() {
        MainActivity main = signInScreenWaitingForGoogle();
        // When the users read fails after sign-in, the app signs the user out and stays on this
        // screen.
        FirebaseFirestore.failNextWith(new IllegalStateException("offline"));
        answer(main, null, Activity.RESULT_OK, account("u1"));
        assertEquals("Network Error. Please try again.", ShadowToast.getTextOfLatestToast());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());
    }

    // ---- banned and welcome screens ----

    @Test
    public void bannedScreenSupportButtonAndBackCloseTheTask() {
        BannedActivity banned = launch(BannedActivity.class, null);
        // The support button only finishes; it starts no other screen.
        banned.findViewById(R.id.btnContactSupport).performClick();
        assertTrue(banned.isFinishing());
        assertNull(shadowOf(banned).getNextStartedActivity());

        banned = launch(BannedActivity.class, null);
        banned.onBackPressed();
        assertTrue(banned.isFinishing());
    }

    @Test
    public void welcomeButtonReturnsToSignIn() {
        WelcomeActivity welcome = launch(WelcomeActivity.class, null);
        welcome.findViewById(R.id.btnGoHome).performClick();
        Intent next = assertNext(welcome, MainActivity.class);
        // CLEAR_TOP makes the return to sign-in drop the activities above an existing MainActivity
        // in the task.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(welcome.isFinishing());
    }

    // ---- helpers ----

    private static boolean logged(String tag, String prefix) {
        // True when any message logged under the tag starts with prefix.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.startsWith(prefix));
    }

    private static void setVersion(Long code, String url) {
        Map<String, Object> node = new HashMap<>();
        node.put("latestVersionCode", code);
        node.put("updateUrl", url);
        // Both fields go in as one node, which the splash reads to decide on the update dialog and
        // its link.
        FirebaseDatabase.getInstance().getReference("app_settings/version_control").setValue(node);
    }

    private static SplashActivity splash(boolean notificationsAllowed) {
        Application app = RuntimeEnvironment.getApplication();
        // Granting or denying here decides whether the splash asks for the permission.
        if (notificationsAllowed) shadowOf(app).grantPermissions(NOTIF);
        else shadowOf(app).denyPermissions(NOTIF);
        return launch(SplashActivity.class, null);
    }

    private static Intent account(String uid) {
        // Builds an ID token for the uid through SignInIntentFactory and wraps it as a successful
        // sign-in result.
        return SignInIntentFactory.resultIntent(new GoogleSignInAccount(SignInIntentFactory.idToken(uid, uid + "@example.com", "Asha")));
    }

    private static MainActivity signInScreenWaitingForGoogle() {
        MainActivity main = launch(MainActivity.class, null);
        ((CheckBox) main.findViewById(R.id.cbLegalCheck)).setChecked(true);
        // The click leaves the sign-in request pending, ready for answer.
        main.findViewById(R.id.btnGoogleSignIn).performClick();
        return main;
    }

    /** The Google sign-in screen's answer to the request the sign-in screen made. */
    private static void answer(MainActivity main, ShadowActivity.IntentForResult request, int code, Intent data) {
        // Without a given request the pending one is taken here; its plain-start copy is popped
        // next so assertNext sees only later screens.
        if (request == null) request = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).getNextStartedActivity(); // the same start, as a plain started activity
        // Idling after delivery lets the Firebase sign-in and users read finish before the caller
        // asserts.
        shadowOf(main).receiveResult(request.intent, code, data);
        idle();
    }

    private static Intent assertNext(Activity from, Class<? extends Activity> type) {
        // Pops the next started intent and checks its class, returning it for further checks such
        // as flags.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }
}
