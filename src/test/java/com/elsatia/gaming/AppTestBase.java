/*
 * Robolectric base for the app's tests. Before each test it resets the Firebase singletons, turns
 * ads on, and clears the static user data and the interstitial slot. Its helpers sign in, write,
 * read and launch activities, and each one idles the main looper before returning so queued
 * callbacks have already run.
 */
package com.elsatia.gaming;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.auth.api.signin.internal.SignInIntentFactory;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.FirebaseStorage;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/** Shared set-up for the app's tests: empty stand-ins, a signed-out user, ads available. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Taken after the resets, so each test works against the Firestore instance the reset leaves.
     */
    protected FirebaseFirestore db;

    @Before
    public void resetStandIns() throws Exception {
        // The resets come before the getInstance call below, so db is the instance this test
        // starts from.
        FirebaseFirestore.reset();
        FirebaseDatabase.reset();
        FirebaseStorage.reset();
        FirebaseAuth.reset();
        MobileAds.setAdsAvailable(true);
        // Static fields outlive a single test in the same JVM, so the users document and the
        // stored interstitial are cleared by hand.
        HomeActivity.currentUserData = null;
        // The field is private, so reflection opens it, and a static field needs no instance to
        // set. Renaming mInterstitialAd would make every test's setup fail with
        // NoSuchFieldException.
        java.lang.reflect.Field ad = app.callbacks.InterstitialAdManager.class.getDeclaredField("mInterstitialAd");
        ad.setAccessible(true);
        ad.set(null, null);
        db = FirebaseFirestore.getInstance();
    }

    /** Signs the user in to Firebase Auth as the app does: through a Google credential naming them. */
    protected static void signIn(String uid, String name) {
        FirebaseAuth.getInstance().signInWithCredential(
                GoogleAuthProvider.getCredential(SignInIntentFactory.idToken(uid, uid + "@example.com", name), null));
        idle();
    }

    /** Writes a document through the Firestore stand-in and lets its listeners run. */
    protected void seed(String path, Object... keyValues) {
        Map<String, Object> data = new HashMap<>();
        // Arguments alternate key and value, so seed("users/u1", "ign", "Ace", "rewardBalance",
        // 150L) stores two fields. An odd count throws ArrayIndexOutOfBoundsException on the last
        // key, and a key that is not a String throws ClassCastException.
        for (int i = 0; i < keyValues.length; i += 2) data.put((String) keyValues[i], keyValues[i + 1]);
        // set replaces the whole document instead of merging into it.
        doc(path).set(data);
        idle();
    }

    /** The document at a slash-separated path such as "users/u1/friends/u2". */
    protected DocumentReference doc(String path) {
        // Segments alternate collection and document, so a path needs an even count:
        // "users/u1/friends/u2" steps users, u1, friends, u2, while "users/u1/friends" fails on
        // parts[i + 1].
        String[] parts = path.split("/");
        DocumentReference ref = db.collection(parts[0]).document(parts[1]);
        for (int i = 2; i < parts.length; i += 2) ref = ref.collection(parts[i]).document(parts[i + 1]);
        return ref;
    }

    /** A document as stored, read through the stand-in. */
    protected DocumentSnapshot read(String path) {
        // A one-element array lets the lambda hand out the snapshot; only success is listened for,
        // so the array stays null if the read fails.
        DocumentSnapshot[] snap = new DocumentSnapshot[1];
        doc(path).get().addOnSuccessListener(s -> snap[0] = s);
        idle();
        return snap[0];
    }

    protected static void idle() {
        // Runs every task that is due now on the main looper, without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        // Moves the clock forward by millis and runs what comes due; for example, 1000 reaches a
        // task posted one second ahead.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static <T extends Activity> T launch(Class<T> type, android.content.Intent intent) {
        // setup drives the activity through create, start, resume and visible; the idle after it
        // runs the callbacks those lifecycle steps posted.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }
}
