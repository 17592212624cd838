/*
 * Covers the screens reached from a player's matches: MyFixturesActivity listing the matches held
 * in MatchCache, MatchResultActivity showing a result image and winners, and RoomVaultActivity
 * showing and copying private room details. Tournament and room documents are seeded first, then
 * each screen is launched with a MATCH_ID extra. text and tap come from HomeAndTournamentsTest,
 * and tap reports the next started screen as class, id, title, fee and team size.
 */
package com.elsatia.gaming;

import static com.elsatia.gaming.HomeAndTournamentsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.*;
import android.widget.*;

import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.*;
import java.util.*;

import app.callbacks.DrawableIds;

/** My fixtures, the match result and the room vault. */
public class FixturesResultVaultTest extends AppTestBase {

    /**
     * Every match shares schedule "1", so card order is not fixed; the status decides each card's
     * button.
     */
    private void match(String id, String status) {
        seed("tournaments/" + id, "title", "Cup " + id, "schedule", "1", "entryFee", 10L, "totalSlots", 48L, "status", status);
    }

    /** The card's button; cached ids come in no fixed order, so the card is found by its title. */
    private static TextView button(Activity screen, String title) {
        ViewGroup list = screen.findViewById(R.id.rvMyFixtures);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Titles are shown upper-cased, so "Cup room" is found as "CUP ROOM".
            if (text(list.getChildAt(i), R.id.tvTournamentTitle).equals(title)) return list.getChildAt(i).findViewById(R.id.btnJoin);
        }
        // A missing card fails the test with its title.
        throw new AssertionError("no card " + title);
    }

    @Test
    public void fixturesShowTheCachedMatchesWithAButtonPerStatus() {
        match("room", "UPCOMING");
        match("done", "FINISHED");
        match("check", "VERIFYING");
        // "gone" is cached but has no document, so only three cards appear.
        MatchCache.addEnrolledMatches(RuntimeEnvironment.getApplication(), new HashSet<>(Arrays.asList("room", "done", "check", "gone")));
        MyFixturesActivity fixtures = launch(MyFixturesActivity.class, null);
        assertEquals(3, ((ViewGroup) fixtures.findViewById(R.id.rvMyFixtures)).getChildCount()); // "gone" no longer exists
        assertEquals("ROOM DETAILS 🔑", button(fixtures, "CUP ROOM").getText());
        assertEquals(".RoomVaultActivity room null -1 null", tap(fixtures, button(fixtures, "CUP ROOM")));
        assertEquals("VERIFYING RESULT...", button(fixtures, "CUP CHECK").getText());
        // A match being verified shows a disabled button.
        assertFalse(button(fixtures, "CUP CHECK").isEnabled());
        assertEquals("VIEW RESULT", button(fixtures, "CUP DONE").getText());
        assertEquals(".MatchResultActivity done Cup done -1 null", tap(fixtures, button(fixtures, "CUP DONE"))); // no interstitial loaded: at once
    }

    @Test
    public void matchResultShowsTitleImageAndWinners() throws Exception {
        File png = new File(RuntimeEnvironment.getApplication().getFilesDir(), "result.png");
        // Writes a small real PNG so the file URL seeded below can be decoded; the BitmapDrawable
        // check shows it loaded.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(png));
        seed("tournaments/m1", "resultImageUrl", "file://" + png, "winners", "1st: Asha\n2nd: Ravi");
        MatchResultActivity screen = launch(MatchResultActivity.class,
                new Intent().putExtra("MATCH_ID", "m1").putExtra("MATCH_TITLE", "Night Cup"));
        assertEquals("Night Cup", screen.getActionBar().getTitle());
        assertEquals("1st: Asha\n2nd: Ravi", text(screen, R.id.tvWinnerList));
        ImageView image = screen.findViewById(R.id.ivResultScreenshot);
        assertTrue(image.getDrawable() instanceof BitmapDrawable);
        image.performClick();
        assertEquals("file://" + png, shadowOf(screen).getNextStartedActivity().getStringExtra("IMAGE_URL")); // full screen
        ViewGroup toolbar = screen.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // The up arrow is found by its type rather than by an id.
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick(); // the up arrow
        }
        assertTrue(screen.isFinishing());
    }

    @Test
    public void resultWithoutTitleImageOrWinners() {
        // Without title extra, image URL or winners, the screen falls back to a default title, a
        // placeholder drawable and a waiting message.
        seed("tournaments/m2", "winners", "");
        MatchResultActivity screen = launch(MatchResultActivity.class, new Intent().putExtra("MATCH_ID", "m2"));
        assertEquals("Match Result", screen.getActionBar().getTitle());
        ImageView image = screen.findViewById(R.id.ivResultScreenshot);
        assertEquals(DrawableIds.bg_neon_button_green, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertEquals("Results are being verified by Admin...", text(screen, R.id.tvWinnerList));
    }

    private static RoomVaultActivity vault(String matchId) {
        return launch(RoomVaultActivity.class, new Intent().putExtra("MATCH_ID", matchId));
    }

    @Test
    public void roomVaultShowsAndCopiesRoomDetailsSecurely() {
        match("m1", "UPCOMING");
        // Room details sit in a private document under the tournament, apart from its public
        // fields.
        seed("tournaments/m1/private/room", "roomId", "774411", "roomPass", "elsa9");
        RoomVaultActivity screen = vault("m1");
        // FLAG_SECURE must be set on the window while the room id and password are shown.
        assertTrue((screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        assertEquals("774411 elsa9", text(screen, R.id.tvRoomId) + " " + text(screen, R.id.tvRoomPass));
        screen.findViewById(R.id.btnCopyDetails).performClick();
        ClipData clip = screen.getSystemService(ClipboardManager.class).getPrimaryClip();
        // Both values go to the clipboard as one labelled two-line text.
        assertEquals("Room ID: 774411\nPassword: elsa9", clip.getItemAt(0).getText());
        assertEquals("Copied to clipboard!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void roomVaultWithoutIdMatchRoomOrPasswordAndAfterAFailedLoad() {
        // A missing MATCH_ID finishes the screen with a toast; the failures below keep it open and
        // report in tvCountdown.
        assertTrue(vault(null).isFinishing());
        assertEquals("Match info missing!", ShadowToast.getTextOfLatestToast());
        assertEquals("Match not found.", text(vault("nope"), R.id.tvCountdown));
        match("m1", "UPCOMING");
        assertEquals("Room details not yet available.", text(vault("m1"), R.id.tvCountdown));
        seed("tournaments/m1/private/room", "roomId", "774411");
        assertEquals("N/A", text(vault("m1"), R.id.tvRoomPass));
        // The forced failure's message is appended to the error text.
        FirebaseFirestore.failNextWith("tournaments/m1/private/room", new Exception("offline"));
        assertEquals("Could not load room details: offline", text(vault("m1"), R.id.tvCountdown));
    }
}
