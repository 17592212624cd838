/*
 * Checks HomeActivity, the OpenCustom tournaments tab, the tournament cards with their join
 * buttons, and the ad-driven AdsSpinActivity. Tournaments are seeded with shared defaults and
 * listed by schedule. Ads come from a fake MobileAds whose availability the tests toggle, and each
 * match's watched-ad count lives in elsatia_prefs. The text, opened and tap helpers are shared
 * with FixturesResultVaultTest; opened pops the next started intent, so each start is reported
 * once.
 */
package com.elsatia.gaming;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.os.*;
import android.view.*;
import android.widget.*;

import com.google.android.gms.ads.MobileAds;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.*;

import app.callbacks.DrawableIds;

/** Home, the tournament list and the ads spin vault. */
public class HomeAndTournamentsTest extends AppTestBase {

    /** A tournament whose schedule is its id, so cards come in id order. */
    private void match(String id, Object... more) {
        // Pairs in more come after these defaults and win over them, which is how match("a",
        // "schedule", "c") lists after "b".
        List<Object> all = new ArrayList<>(Arrays.asList("title", "Cup " + id, "mode", "Squad", "map", "Bermuda",
                "schedule", id, "entryFee", 10L, "filledSlots", 1L, "totalSlots", 48L));
        all.addAll(Arrays.asList(more));
        seed("tournaments/" + id, all.toArray());
    }

    static HomeActivity home() {
        // Permission is granted first so new notifications can be posted while home is open.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        return launch(HomeActivity.class, null);
    }

    private static View card(Activity screen, int position) {
        return ((ViewGroup) screen.findViewById(R.id.recyclerTournaments)).getChildAt(position);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The screen the activity started last, with its match extras, or null. */
    static String opened(Activity screen) {
        Intent i = shadowOf(screen).getNextStartedActivity();
        // Missing string extras show as "null" and a missing ENTRY_FEE as -1, giving e.g.
        // ".MyFixturesActivity null null -1 null".
        return i == null ? null : i.getComponent().getShortClassName() + " " + i.getStringExtra("MATCH_ID") + " "
                + i.getStringExtra("MATCH_TITLE") + " " + i.getIntExtra("ENTRY_FEE", -1) + " " + i.getStringExtra("TEAM_SIZE");
    }

    static String tap(Activity screen, View view) {
        view.performClick();
        // idle() lets a shown ad close and listeners run before the started screen is read.
        idle();
        return opened(screen);
    }

    @Test
    public void homeListsTournamentsSavesTokenAndOpensFixtures() {
        signIn("u1", "Asha");
        seed("users/u1", "name", "Asha");
        match("t1");
        HomeActivity home = home();
        assertEquals("CUP T1", text(card(home, 0), R.id.tvTournamentTitle));
        // The messaging token is written to the signed-in user's document as fcmToken.
        assertEquals(FirebaseMessaging.getInstance().getToken().getResult(), read("users/u1").getString("fcmToken"));
        assertEquals(".MyFixturesActivity null null -1 null", tap(home, home.findViewById(R.id.nav_fixtures)));
    }

    @Test
    public void tabsOpenWhenTheLoadedAdClosesOrAtOnceWithoutOne() {
        HomeActivity home = home(); // an interstitial loads
        home.findViewById(R.id.nav_profile).performClick();
        // The loaded interstitial shows first, so the profile screen only starts once idle() lets
        // the ad close.
        assertNull(opened(home)); // the ad is showing
        idle();
        assertEquals(".MyProfileActivity null null -1 null", opened(home));
        home.findViewById(R.id.nav_more).performClick(); // a new ad was loaded after the first closed
        assertNull(opened(home));
        // The ad loaded after the first close is showing now; the load after it finds none, so the
        // tournaments tab below opens at once.
        MobileAds.setAdsAvailable(false); // the load after this one finds none
        idle();
        assertEquals(".constants null null -1 null", opened(home));
        home.findViewById(R.id.nav_tournaments).performClick();
        assertEquals(".OpenCustom null null -1 null", opened(home));
    }

    @Test
    public void eachNewNotificationPostsOnceAndApprovedEnrollmentsAreCached() {
        signIn("u1", "Asha");
        seed("notifications/n1", "title", "Cup tonight", "body", "Join at 8");
        seed("match_enrollments/e1", "userId", "u1", "matchId", "m1", "status", "APPROVED");
        // An approved enrollment counts whether the user is its userId or listed in partnerUids;
        // the PENDING e3 is left out.
        seed("match_enrollments/e2", "partnerUids", Arrays.asList("u3", "u1"), "matchId", "m2", "status", "APPROVED");
        seed("match_enrollments/e3", "userId", "u1", "matchId", "m3", "status", "PENDING");
        HomeActivity home = home();
        assertEquals(new HashSet<>(Arrays.asList("m1", "m2")), MatchCache.getEnrolledMatches(home));
        NotificationManager manager = home.getSystemService(NotificationManager.class);
        Bundle posted = shadowOf(manager).getAllNotifications().get(0).extras; // title and body
        assertEquals("Cup tonight: Join at 8", posted.getString(Notification.EXTRA_TITLE) + ": " + posted.getString(Notification.EXTRA_TEXT));
        // A second home does not repost n1, while n2 seeded afterwards is posted live, making 2.
        home(); // n1 is remembered
        assertEquals(1, shadowOf(manager).size());
        seed("notifications/n2", "title", "Results", "body", "Check fixtures");
        assertEquals(2, shadowOf(manager).size());
    }

    @Test
    public void closedHomeNoLongerFollowsTournamentsOrNotifications() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        idle();
        ViewGroup list = c.get().findViewById(R.id.recyclerTournaments);
        // After destroy, the new tournament and notification add no card and post nothing.
        c.pause().stop().destroy();
        match("t1");
        seed("notifications/n1", "title", "Cup tonight", "body", "Join at 8");
        assertEquals(0, list.getChildCount());
        assertEquals(0, shadowOf(c.get().getSystemService(NotificationManager.class)).size());
    }

    @Test
    public void tournamentsTabListsCardsByScheduleLiveAndLoadsTheUser() {
        signIn("u1", "Asha");
        seed("users/u1", "name", "Asha");
        match("b");
        match("a", "schedule", "c");
        OpenCustom tab = launch(OpenCustom.class, null);
        // Cards sort by schedule, so "b" comes before "a", whose schedule is "c".
        assertEquals("CUP B CUP A", text(card(tab, 0), R.id.tvTournamentTitle) + " " + text(card(tab, 1), R.id.tvTournamentTitle));
        // Opening the tab loads the signed-in user's document into the static currentUserData.
        assertEquals("Asha", HomeActivity.currentUserData.getString("name"));
        match("0");
        // A new tournament with schedule "0" appears live at the top.
        assertEquals("CUP 0", text(card(tab, 0), R.id.tvTournamentTitle));
    }

    /** The card's texts ("-" when hidden), then its slots bar. */
    private static void assertCard(View card, int statusBackground, String expected) {
        StringBuilder shown = new StringBuilder();
        for (int id : new int[]{R.id.tvTournamentTitle, R.id.tvMatchTitle, R.id.tvSchedule, R.id.tvPrizeWinner,
                R.id.tvHighestKillReward, R.id.tvEntryCoins, R.id.tvFreeNote, R.id.tvSlotsInfo, R.id.tvMatchModeBadge, R.id.tvStatusBadge}) {
            // Each view adds its text, or "-" when not visible, then "|"; the bar's progress and
            // max follow.
            shown.append(card.findViewById(id).getVisibility() == View.VISIBLE ? text(card, id) : "-").append('|');
        }
        ProgressBar bar = card.findViewById(R.id.pbSlots);
        assertEquals(expected, shown.toString() + bar.getProgress() + "/" + bar.getMax());
        // The status badge background is compared by the drawable resource it was made from.
        assertEquals(statusBackground, shadowOf(card.findViewById(R.id.tvStatusBadge).getBackground()).getCreatedFromResId());
    }

    @Test
    public void cardTextsForFreeSoloAndTeamMatches() {
        // Free entry replaces the prize, kill reward and entry texts and shows the free note; the
        // empty title hides the title line.
        match("1", "title", "", "mode", "Solo", "entryFee", 0L, "filledSlots", 3L, "status", "ONGOING");
        match("2", "teamSize", "Solo", "entryFee", 20L, "prizeWinner", 100L, "prize2nd", 50L, "prize3rd", 25L,
                "highestKillReward", "🪙 10", "status", "FINISHED");
        // With only a winner prize the card shows that one amount, a missing kill reward reads
        // "N/A", and no status counts as UPCOMING.
        match("3", "teamSize", "Squad", "prizeWinner", 500L);
        OpenCustom tab = launch(OpenCustom.class, null);
        assertCard(card(tab, 0), DrawableIds.bg_status_badge_ongoing, "-|Solo – Bermuda|🕐  1|1st, 2nd, 3rd:\nFree Entry (≤10🪙)|"
                + "Free Entry|FREE|PRIZE: FREE ENTRY IN UNDER 10🪙 MATCH|3/48|SOLO|ONGOING|3/48");
        // The badge follows teamSize: match 2's mode is Squad yet it shows SOLO, while the match
        // line still uses mode.
        assertCard(card(tab, 1), DrawableIds.bg_status_badge_finished, "CUP 2|Squad – Bermuda|🕐  2|1st: 🪙100\n2nd: 🪙50\n3rd: 🪙25|"
                + "🪙 10|🪙 20|-|1/48|SOLO|FINISHED|1/48");
        assertCard(card(tab, 2), DrawableIds.bg_status_badge_upcoming, "CUP 3|Squad – Bermuda|🕐  3|🪙 500|N/A|🪙 10|-|1/48|SQUAD|UPCOMING|1/48");
    }

    private static void setAdsWatched(String matchId, int count) {
        // commit() writes at once, so the count is in place before the next launch reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("elsatia_prefs", 0).edit().putInt("ads_v2_" + matchId, count).commit();
    }

    @Test
    public void joinButtonStatesAndWhereEachGoes() {
        signIn("u1", "Asha");
        // Being in players wins over a full match: the button still reads entered and opens the
        // details.
        match("1", "players", Arrays.asList("u1"), "filledSlots", 48L, "teamSize", "Duo"); // entered, even when full
        match("2", "filledSlots", 48L);
        match("3", "entryFee", 0L);
        match("4", "entryFee", 0L, "teamSize", "Duo");
        match("5", "entryFee", 25L, "teamSize", "Duo");
        // A free match needs 15 watched ads: at 7 the button leads to the spin vault, at 15 it
        // opens free entry with fee 0.
        setAdsWatched("3", 7);
        setAdsWatched("4", 15);
        HomeActivity home = home();
        String[] labels = {"ALREADY ENTERED ✅", "TEAM FULL 🔒", "WATCH ADS (7/15)", "ENTER FREE ✅", "ENTER MATCH"};
        String[] opens = {".TournamentDetailActivity 1 Cup 1 10 Duo", null, ".AdsSpinActivity 3 Cup 3 -1 null",
                ".TournamentDetailActivity 4 Cup 4 0 Duo", ".TournamentDetailActivity 5 Cup 5 25 Duo"};
        for (int i = 0; i < 5; i++) {
            TextView button = card(home, i).findViewById(R.id.btnJoin);
            assertEquals(labels[i], button.getText());
            // Only the full match's button is disabled, and it is not tapped.
            assertEquals(i != 1, button.isEnabled());
            if (i != 1) assertEquals(opens[i], tap(home, button));
        }
    }

    private static AdsSpinActivity vault() {
        return launch(AdsSpinActivity.class, new Intent().putExtra("MATCH_ID", "t1"));
    }

    @Test
    public void spinVaultShowsAnAdSpinsAndCountsIt() {
        AdsSpinActivity screen = vault();
        View spin = screen.findViewById(R.id.btnSpin);
        assertEquals("Vault Progress: 0/15", text(screen, R.id.tvProgressLabel));
        spin.performClick();
        // runOneTask runs only the reward, which starts the wheel; idle() would also run the stop.
        shadowOf(Looper.getMainLooper()).runOneTask(); // the ad's reward starts the wheel (idle() would also stop it)
        assertFalse(spin.isEnabled());
        spin.performClick(); // taps during the spin are ignored
        idle(); // the wheel stops
        assertEquals("Vault Progress: 1/15", text(screen, R.id.tvProgressLabel));
        assertEquals("Great! 14 spins left.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void spinVaultWaitsForAnAdAndUnlocksAtFifteen() {
        setAdsWatched("t1", 14);
        // No ad is available at launch, so none is preloaded; ads return before the first tap.
        MobileAds.setAdsAvailable(false);
        AdsSpinActivity screen = vault();
        MobileAds.setAdsAvailable(true);
        screen.findViewById(R.id.btnSpin).performClick();
        // The first tap only toasts and starts a load; idle() finishes it so the second tap shows
        // an ad.
        assertEquals("Ad is loading, please wait...", ShadowToast.getTextOfLatestToast());
        idle(); // the click loaded a new ad
        screen.findViewById(R.id.btnSpin).performClick();
        idle(); // reward, spin, count
        assertEquals("CONGRATULATIONS! Vault Unlocked.", ShadowToast.getTextOfLatestToast());
        // Reaching 15 turns the spin button into the claim button, and claiming finishes the
        // screen.
        assertEquals("CLAIM FREE ENTRY ✅", text(screen, R.id.btnSpin));
        assertEquals(15, screen.getSharedPreferences("elsatia_prefs", 0).getInt("ads_v2_t1", 0));
        screen.findViewById(R.id.btnSpin).performClick();
        assertTrue(screen.isFinishing());
    }
}
