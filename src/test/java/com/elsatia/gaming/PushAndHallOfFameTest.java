/*
 * Tests the app's messaging service and the hall of fame screen, which is the class named
 * constants. deliver() starts the service with an intent the way the messaging host does.
 * message() builds that intent from string key/value pairs. notifications() and latest() read back
 * what was posted. The hall of fame tests seed hallOfFame documents and check the list follows
 * them live, up to 50 rows. They also check the screen stops listening once destroyed and toasts
 * when the collection is empty or fails.
 */
package com.elsatia.gaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.messaging.FirebaseMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Push messages and the hall of fame. */
public class PushAndHallOfFameTest extends AppTestBase {

    /** Hands an intent to the app's messaging service as the messaging host does. */
    private static void deliver(Intent intent) {
        // Creating the service and calling startCommand sends the intent through the service's
        // start path, and idle() lets any store write finish.
        Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1);
        idle();
    }

    private static Intent message(String... keyValues) {
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT");
        // Arguments are read in pairs, so the count must be even. A trailing key with no value
        // would throw.
        for (int i = 0; i < keyValues.length; i += 2) intent.putExtra(keyValues[i], keyValues[i + 1]);
        return intent;
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static String latest() {
        // Only the first posted notification is read. Tests that post several check that each
        // replaces the last.
        Notification n = shadowOf(notifications()).getAllNotifications().get(0);
        return n.extras.getCharSequence(Notification.EXTRA_TITLE) + "|" + n.extras.getCharSequence(Notification.EXTRA_TEXT);
    }

    @Test
    @SuppressWarnings("deprecation")
    public void pushNotificationIsPostedAndOpensHome() {
        // The "gcm.n." keys form a notification payload, as opposed to the plain data keys used in
        // the next test.
        deliver(message("gcm.n.title", "Room open", "gcm.n.body", "Match 7 starts in 10 min"));

        assertEquals(1, shadowOf(notifications()).size());
        assertEquals("Room open|Match 7 starts in 10 min", latest());
        Notification n = shadowOf(notifications()).getAllNotifications().get(0);
        // Channel, small icon, auto-cancel flag and high priority are compared in one string.
        assertEquals("elsatia_notifications " + R.drawable.elsatia_logo + " " + Notification.FLAG_AUTO_CANCEL + " " + Notification.PRIORITY_HIGH,
                n.getChannelId() + " " + n.getSmallIcon().getResId() + " " + (n.flags & Notification.FLAG_AUTO_CANCEL) + " " + n.priority);
        // Tapping the notification opens Home.
        assertEquals(HomeActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void dataPayloadNeedsTitleAndBodyOrMessage() {
        deliver(message("title", "Prize sent", "body", "Check your wallet"));
        assertEquals("Prize sent|Check your wallet", latest());
        // In a data payload, "message" stands in for a missing "body".
        deliver(message("title", "Reminder", "message", "Squad up"));
        assertEquals("Reminder|Squad up", latest());

        // Clearing first means the count below reflects only the next delivery.
        notifications().cancelAll();
        // A title with neither body nor message posts nothing.
        deliver(message("title", "No body"));
        assertEquals(0, shadowOf(notifications()).size());
    }

    @Test
    public void newTokenIsSavedOnlyForASignedInUser() {
        seed("users/u1", "name", "Asha");
        // A new token that arrives while signed out is dropped, not saved to any user.
        deliver(new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", "tok-out"));
        assertNull(read("users/u1").getString("fcmToken"));

        signIn("u1", "Asha");
        deliver(new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", "tok-in"));
        assertEquals("tok-in", read("users/u1").getString("fcmToken"));
    }

    @Test
    public void hallOfFameListsWinnersLiveUpToFifty() {
        // A fixed date keeps the expected "dd MMM" text stable. It is formatted in the default
        // locale, as the row does.
        Date won = new Date(1_700_000_000_000L);
        seed("hallOfFame/w1", "info", "Asha won Match 7", "rank", "#1", "prize", "500 coins", "timestamp", new Timestamp(won));
        ViewGroup list = launch(constants.class, null).findViewById(R.id.rvWinnersList);

        assertEquals(1, list.getChildCount());
        String day = new SimpleDateFormat("dd MMM", Locale.getDefault()).format(won);
        String row = "";
        for (int id : new int[]{R.id.tvWinnerInfo, R.id.tvWinnerRank, R.id.tvWinnerPrize, R.id.tvWinnerDate}) {
            row += ((TextView) list.getChildAt(0).findViewById(id)).getText() + "|";
        }
        assertEquals("Asha won Match 7|#1|500 coins|" + day + "|", row);

        // Fifty-five more winners make 56 documents, but the live list shows only 50.
        for (int i = 0; i < 55; i++) seed("hallOfFame/x" + i, "info", "Winner " + i, "rank", "#2", "prize", "50");
        assertEquals(50, list.getChildCount());
    }

    @Test
    public void emptyOrFailedHallOfFameToastsAndAClosedScreenStopsListening() {
        ActivityController<constants> c = Robolectric.buildActivity(constants.class).setup();
        idle();
        // An empty collection toasts this message, and the list stays empty.
        assertEquals("No winners found in database", ShadowToast.getTextOfLatestToast());
        ViewGroup list = c.get().findViewById(R.id.rvWinnersList);
        c.pause().stop().destroy();
        seed("hallOfFame/w1", "info", "Asha won Match 7");
        // A winner added after the screen was destroyed never shows up, so the listener was
        // removed.
        assertEquals(0, list.getChildCount());

        // A failed read of the collection shows its message after "Error: ".
        FirebaseFirestore.failNextWith("hallOfFame", new Exception("PERMISSION_DENIED"));
        launch(constants.class, null);
        assertEquals("Error: PERMISSION_DENIED", ShadowToast.getTextOfLatestToast());
    }
}
