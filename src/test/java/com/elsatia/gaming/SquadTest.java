/*
 * Exercises squad features: global and friends-mode user search, each row's squad button, the
 * public user profile, and the incoming-request list on the social screen. Squad requests are
 * stored in squad_requests documents keyed as sender_receiver, so a pair of users can be linked by
 * either me_u2 or u2_me. Several tests seed only one direction to show that the screens look up
 * both. The static helpers turn a list layout into strings of its visible texts, type a query or
 * click and then idle so store callbacks and text listeners finish, and read a request's status
 * back for the assertions.
 */
package com.elsatia.gaming;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.*;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.*;

/** Search users, the user profile's squad button, social requests. */
public class SquadTest extends AppTestBase {

    /**
     * A null value launches without the extra, so tests can check a screen's default mode or its
     * missing-target path.
     */
    static <T extends Activity> T open(Class<T> screen, String key, String value) {
        return launch(screen, value == null ? new Intent() : new Intent().putExtra(key, value));
    }

    static String txt(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }
    /**
     * Returns null past the last child, which is how rows() finds the end of a list.
     */
    static View row(Activity a, int list, int i) { return ((LinearLayout) a.findViewById(list)).getChildAt(i); }

    /** Each row of a list as the user reads it: its texts joined by "|". */
    static List<String> rows(Activity a, int list, int... ids) {
        List<String> out = new ArrayList<>();
        // Stops at the first missing child, so only rows already attached are counted; callers
        // idle first.
        for (int i = 0; row(a, list, i) != null; i++) {
            StringJoiner s = new StringJoiner("|");
            // Each id is looked up inside the row, so it must exist in every row, or getText is
            // called on null.
            for (int id : ids) s.add(((TextView) row(a, list, i).findViewById(id)).getText());
            out.add(s.toString());
        }
        return out;
    }

    /**
     * A search row reads as name, IGN label and button label.
     */
    static List<String> found(Activity a) { return rows(a, R.id.rvUserSearch, R.id.tvSearchUserName, R.id.tvSearchUserIgn, R.id.btnFollow); }
    static List<String> requests(Activity a) { return rows(a, R.id.rvRequests, R.id.tvRequestUserName); }

    static void type(Activity a, String query) {
        ((EditText) a.findViewById(R.id.etSearchUser)).setText(query);
        // setText fires the screen's text listener, and idle() lets the resulting query and row
        // binding finish.
        idle();
    }

    static void click(View v) {
        v.performClick();
        idle();
    }

    /**
     * Reads the request document fresh from the store; the result is null if the field is missing.
     */
    String status(String request) {
        return read("squad_requests/" + request).getString("status");
    }

    @Test
    public void userFindsPlayerAndRequestsSquad() {
        signIn("me", "Me");
        seed("users/u2", "name", "Bob", "ign", "BobFF", "ign_lc", "bobff");
        seed("users/u3", "name", "Cy", "ign", "Cy", "ign_lc", "cy");
        SearchUsersActivity a = open(SearchUsersActivity.class, "mode", null);
        type(a, "Bo");
        // Bo matches bobff as a lowercased IGN prefix, so Cy is left out.
        assertEquals(List.of("Bob|IGN: BobFF|REQUEST SQUAD"), found(a));
        click(row(a, R.id.rvUserSearch, 0).findViewById(R.id.btnFollow));
        // The request id is sender then receiver, me_u2, and it starts as PENDING; the row's
        // button follows.
        assertEquals("PENDING", status("me_u2"));
        assertEquals(List.of("Bob|IGN: BobFF|PENDING"), found(a));
        assertEquals("\u2705 Request Sent!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rowLabelComesOnlyFromItsOwnUsersLookups() {
        signIn("me", "Me");
        seed("users/u2", "name", "Bob", "ign", "BobFF", "ign_lc", "bobff");
        seed("squad_requests/me_u2", "status", "ACCEPTED");
        SearchUsersActivity a = open(SearchUsersActivity.class, "mode", null);
        ((EditText) a.findViewById(R.id.etSearchUser)).setText("bo");
        // Runs main-looper tasks one at a time, at most 20, only until the first row appears, so
        // the click below lands before that row's request lookups answer.
        for (int i = 0; i < 20 && row(a, R.id.rvUserSearch, 0) == null; i++) shadowOf(Looper.getMainLooper()).runOneTask();
        click(row(a, R.id.rvUserSearch, 0).findViewById(R.id.btnFollow)); // tapped before the row's lookups return
        // The tap on a row whose state was not yet known left the existing ACCEPTED request as it
        // was instead of writing PENDING.
        assertEquals("ACCEPTED", status("me_u2"));
        assertEquals(List.of("Bob|IGN: BobFF|SQUAD"), found(a));

        // u3 is linked only by u3_me and u4 only by me_u4, so the two bindings depend on different
        // lookups.
        seed("squad_requests/u3_me", "status", "ACCEPTED"); // found by the second lookup
        seed("squad_requests/me_u4", "status", "PENDING"); // found by the first
        UserSearchAdapter adapter = new UserSearchAdapter(List.of(new SearchUsersActivity.UserItem("u3", "Cy", "C"),
                new SearchUsersActivity.UserItem("u4", "Di", "D")), "me");
        UserSearchAdapter.UserSearchHolder holder = adapter.onCreateViewHolder(a.findViewById(R.id.rvUserSearch), 0);
        adapter.onBindViewHolder(holder, 0);
        // u3's late answers arrive for a holder that now shows u4; the final PENDING shows that
        // they are ignored, since u3's ACCEPTED would read SQUAD.
        adapter.onBindViewHolder(holder, 1); // the holder is reused for u4 before u3's lookups return
        idle();
        assertEquals("PENDING", holder.followButton.getText().toString());
    }

    @Test
    public void profileShowsPlayerAndSendsSquadRequest() {
        signIn("me", "Me");
        // 12 played and 3 won are shown as plain numbers, level 40 gets the LEVEL prefix, and the
        // one friend document under users/u2/friends makes the friends count 1.
        seed("users/u2", "name", "Bob", "ign", "BobFF", "level", 40L, "matchesPlayed", 12L, "matchesWon", 3L);
        seed("users/u2/friends/u7", "name", "X");
        UserProfileActivity a = open(UserProfileActivity.class, "targetUserId", "u2");
        assertEquals("Bob|IGN: BobFF|LEVEL: 40|12|3|1", String.join("|", txt(a, R.id.tvUserPublicName), txt(a, R.id.tvUserPublicIgn),
                txt(a, R.id.tvUserPublicLevel), txt(a, R.id.tvPlayedCount), txt(a, R.id.tvWonCount), txt(a, R.id.tvUserPublicFriends)));

        click(a.findViewById(R.id.btnPublicSquadAction));
        assertEquals("PENDING", status("me_u2"));
        // After sending, the profile button shows the pending label and is disabled.
        assertEquals("REQUEST PENDING...", txt(a, R.id.btnPublicSquadAction));
        assertFalse(a.findViewById(R.id.btnPublicSquadAction).isEnabled());
    }

    @Test
    public void socialAcceptsPendingRequest() {
        signIn("me", "Me");
        seed("users/me", "name", "Me");
        seed("users/u2", "name", "Bob", "ign", "BobFF");
        // An incoming PENDING request from u2 makes one row, labelled with the name from users/u2.
        seed("squad_requests/u2_me", "senderId", "u2", "receiverId", "me", "status", "PENDING", "timestamp", new Timestamp(new Date()));
        SocialActivity a = launch(SocialActivity.class, null);
        assertEquals(List.of("Bob"), requests(a));
        click(row(a, R.id.rvRequests, 0).findViewById(R.id.btnAcceptRequest));
        assertEquals("ACCEPTED", status("u2_me"));
        // Accepting writes a friend document on each side, each holding the other user's uid and
        // name.
        assertEquals("u2 Bob | me Me", read("users/me/friends/u2").getString("uid") + " " + read("users/me/friends/u2").getString("name")
                + " | " + read("users/u2/friends/me").getString("uid") + " " + read("users/u2/friends/me").getString("name"));
        assertEquals("\u2705 Mutual Friends Connected!", ShadowToast.getTextOfLatestToast());
        // The accepted request drops out of the pending list.
        assertEquals(List.of(), requests(a));
    }

    @Test
    public void friendsModeListsAndFiltersFriends() {
        signIn("me", "Me");
        seed("users/me/friends/f1", "uid", "f1", "name", "Alpha", "ign", "AX");
        // A friend document with neither name nor ign is shown as User plus the first four
        // characters of its id, with Unknown IGN.
        seed("users/me/friends/zq7700xx", "note", "no name or ign");
        SearchUsersActivity a = open(SearchUsersActivity.class, "mode", "friends");
        assertEquals("Search your friends...", ((EditText) a.findViewById(R.id.etSearchUser)).getHint().toString());
        assertEquals(List.of("Alpha|IGN: AX|REQUEST SQUAD", "User zq77|IGN: Unknown IGN|REQUEST SQUAD"), found(a));
        // The friends filter ignores case and also matches the fallback IGN text, as the query
        // unknown shows below.
        type(a, "ALP");
        assertEquals(List.of("Alpha|IGN: AX|REQUEST SQUAD"), found(a));
        type(a, "unknown");
        assertEquals(List.of("User zq77|IGN: Unknown IGN|REQUEST SQUAD"), found(a));
        type(a, "");
        assertEquals(2, found(a).size());

        // A failed friends read is reported by toast.
        FirebaseFirestore.failNextWith("users/me/friends", new Exception("offline"));
        open(SearchUsersActivity.class, "mode", "friends");
        assertEquals("Failed to load friends: offline", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void globalSearchMatchesIgnPrefixAndEmptyTextListsTwenty() {
        signIn("me", "Me");
        seed("users/me", "name", "Me", "ign_lc", "boss");
        // 24 users: p10 and p11 have the IGN prefix bot and the rest zed, while the signed-in
        // user's boss also starts with bo.
        for (int i = 0; i < 24; i++) seed("users/p" + (10 + i), "name", "P" + i, "ign_lc", i < 2 ? "bot" + i : "zed");
        SearchUsersActivity a = open(SearchUsersActivity.class, "mode", null);
        assertEquals("Search global users by IGN/Name...", ((EditText) a.findViewById(R.id.etSearchUser)).getHint().toString());
        type(a, "BO");
        // Only IGN prefixes match, and the signed-in user is left out even though boss matches.
        assertEquals(List.of("P0", "P1"), rows(a, R.id.rvUserSearch, R.id.tvSearchUserName)); // me left out
        type(a, "");
        assertEquals(19, found(a).size()); // the first 20 users, me left out
    }

    @Test
    public void rowButtonFollowsEitherRequestDocument() {
        signIn("me", "Me");
        for (String u : new String[]{"u2", "u3", "u4", "u5"}) seed("users/" + u, "name", u, "ign_lc", "a" + u);
        // One seed per state: accepted from u2, pending sent to u3, pending received from u4, and
        // none for u5.
        seed("squad_requests/u2_me", "status", "ACCEPTED");
        seed("squad_requests/me_u3", "status", "PENDING");
        seed("squad_requests/u4_me", "status", "PENDING");
        SearchUsersActivity a = open(SearchUsersActivity.class, "mode", null);
        type(a, "a");
        // The status is found whichever direction the document was written in; a received pending
        // request shows the same PENDING as a sent one.
        assertEquals(List.of("SQUAD", "PENDING", "PENDING", "REQUEST SQUAD"), rows(a, R.id.rvUserSearch, R.id.btnFollow));

        click(row(a, R.id.rvUserSearch, 0).findViewById(R.id.btnFollow));
        // Tapping the button of an accepted pair writes nothing and only shows a toast.
        assertEquals("You are already in a squad!", ShadowToast.getTextOfLatestToast());
        // Tapping the row itself, not its button, opens that user's profile with the id as
        // targetUserId.
        click(row(a, R.id.rvUserSearch, 3));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("u5", next.getStringExtra("targetUserId"));
    }

    @Test
    public void profileClosesWithoutTargetAndHasNoButtonOnOwnProfile() {
        // Not signed in yet, so the profile finishes at once.
        assertTrue(open(UserProfileActivity.class, "targetUserId", "u2").isFinishing()); // signed out
        signIn("me", "Me");
        // Signed in but with no targetUserId extra, the profile also finishes.
        assertTrue(open(UserProfileActivity.class, "targetUserId", null).isFinishing());
        seed("users/me", "name", "Me");
        UserProfileActivity own = open(UserProfileActivity.class, "targetUserId", "me");
        assertEquals(View.GONE, own.findViewById(R.id.btnPublicSquadAction).getVisibility());
        // The user's own document has no level field, so the level shows as 1.
        assertEquals("LEVEL: 1", txt(own, R.id.tvUserPublicLevel));
    }

    @Test
    public void profileAcceptsThenRemovesSquad() {
        signIn("me", "Me");
        seed("users/me", "name", "Me", "ign", "MeFF");
        seed("users/u2", "name", "Bob", "ign", "BobFF");
        seed("squad_requests/u2_me", "senderId", "u2", "receiverId", "me", "status", "PENDING");
        UserProfileActivity a = open(UserProfileActivity.class, "targetUserId", "u2");
        // An incoming pending request turns the profile button into an accept action.
        assertEquals("ACCEPT SQUAD REQUEST", txt(a, R.id.btnPublicSquadAction));

        click(a.findViewById(R.id.btnPublicSquadAction));
        assertEquals("ACCEPTED", status("u2_me"));
        // Each friend document copies name and ign from the other side's user document.
        assertEquals("Bob BobFF", read("users/me/friends/u2").getString("name") + " " + read("users/me/friends/u2").getString("ign"));
        assertEquals("Me MeFF", read("users/u2/friends/me").getString("name") + " " + read("users/u2/friends/me").getString("ign"));
        assertEquals("REMOVE FROM SQUAD", txt(a, R.id.btnPublicSquadAction));

        click(a.findViewById(R.id.btnPublicSquadAction));
        // Removing the squad deletes the request and both friend documents.
        assertFalse(read("squad_requests/u2_me").exists() || read("users/me/friends/u2").exists() || read("users/u2/friends/me").exists());
        assertEquals("Squad Removed!", ShadowToast.getTextOfLatestToast());
        assertEquals("SEND SQUAD REQUEST", txt(a, R.id.btnPublicSquadAction));
        assertTrue(a.findViewById(R.id.btnPublicSquadAction).isEnabled());
    }

    @Test
    public void socialListsNewestFirstLiveDeclinesAndClosesSignedOut() {
        // Signed out, the social screen finishes at launch.
        assertTrue(launch(SocialActivity.class, null).isFinishing());
        signIn("me", "Me");
        seed("users/u2", "name", "Bob");
        seed("users/u3", "name", "Cy");
        for (int i = 2; i <= 4; i++)
            seed("squad_requests/u" + i + "_me", "senderId", "u" + i, "receiverId", "me", "status", i < 4 ? "PENDING" : "ACCEPTED", "timestamp", new Timestamp(i, 0));
        // Built with a controller instead of launch, so the lifecycle can be driven by hand below.
        ActivityController<SocialActivity> c = Robolectric.buildActivity(SocialActivity.class).setup();
        SocialActivity a = c.get();
        idle();
        // Newest first: u3's timestamp 3 comes after u2's 2.
        assertEquals(List.of("Cy", "Bob"), requests(a));

        // Declining deletes the request document.
        click(row(a, R.id.rvRequests, 0).findViewById(R.id.btnDeclineRequest));
        assertFalse(read("squad_requests/u3_me").exists());
        assertEquals(List.of("Bob"), requests(a));
        // Going through pause, stop, restart and resume checks that the list still listens
        // afterwards.
        c.pause().stop().restart().start().resume(); // back from another screen
        seed("squad_requests/u3_me", "senderId", "u3", "receiverId", "me", "status", "PENDING", "timestamp", new Timestamp(9, 0));
        // The reseeded u3_me has the newest timestamp, so it reappears at the top without a
        // relaunch.
        assertEquals(List.of("Cy", "Bob"), requests(a)); // live
    }
}
