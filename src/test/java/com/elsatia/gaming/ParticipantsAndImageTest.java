/*
 * Tests that the tournament detail screen for match m1 leads to its participants list and its
 * full-screen result image. detail() launches that screen with a match id and entry fee. rows()
 * launches the participants screen from any intent and returns its list view. row() reads one text
 * field from the first row. Each test seeds store documents first, because the screens read them
 * when they start.
 */
package com.elsatia.gaming;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;

/** Participants (→ user profile) and the full-screen image, reached from the tournament detail. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ParticipantsAndImageTest extends AppTestBase {
    private static Activity detail() {
        // The "m1" id here matches the matchId of the enrollment and tournament documents the
        // tests seed.
        return launch(TournamentDetailActivity.class, new Intent().putExtra("MATCH_ID", "m1").putExtra("ENTRY_FEE", 50));
    }

    private static ViewGroup rows(Intent intent) {
        return launch(ViewParticipantsActivity.class, intent).findViewById(R.id.rvParticipants);
    }

    /**
     * Only the first child is read, so callers check a single row or have checked the count first.
     */
    private static String row(ViewGroup list, int id) {
        return ((TextView) list.getChildAt(0).findViewById(id)).getText().toString();
    }

    @Test
    public void participantRowOpensTheirProfile() {
        seed("match_enrollments/m1_u2", "matchId", "m1", "userId", "u2", "userName", "Ravi", "teamName", "Wolves", "status", "APPROVED");
        Activity a = detail();
        a.findViewById(R.id.btnViewParticipants).performClick();
        // The intent the detail button started is launched by hand, so the list only fills if the
        // button passed the match id on.
        ViewGroup list = rows(shadowOf(a).getNextStartedActivity());
        assertEquals("Ravi / Team: Wolves", row(list, R.id.tvParticipantName) + " / " + row(list, R.id.tvParticipantTeam));
        list.getChildAt(0).performClick();
        // The list's context is the participants activity, so its shadow is the one that records
        // the profile launch.
        Intent next = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("u2", next.getStringExtra("targetUserId"));
    }

    @Test
    public void onlyApprovedRowsOfTheMatchWithDefaultsAndNoMatchIdIsEmpty() {
        // Only u3 passes both filters: u4 is still PENDING and m2_u5 belongs to another match.
        seed("match_enrollments/m1_u3", "matchId", "m1", "userId", "u3", "status", "APPROVED");
        seed("match_enrollments/m1_u4", "matchId", "m1", "userName", "Zed", "status", "PENDING");
        seed("match_enrollments/m2_u5", "matchId", "m2", "userName", "Kai", "status", "APPROVED");
        ViewGroup list = rows(new Intent().putExtra("MATCH_ID", "m1"));
        assertEquals(1, list.getChildCount());
        // The u3 document has no userName or teamName, so the row falls back to "Unknown" and
        // "Solo".
        assertEquals("Unknown / Team: Solo", row(list, R.id.tvParticipantName) + " / " + row(list, R.id.tvParticipantTeam));
        // An intent with no MATCH_ID gives an empty list rather than every enrollment.
        assertEquals(0, rows(new Intent()).getChildCount());
    }

    @Test
    public void resultImageOpensFullScreenAndCloses() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real 8x5 PNG is stored so the viewer has a decodable image whose size can be checked.
        Bitmap.createBitmap(8, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        StorageReference ref = FirebaseStorage.getInstance().getReference().child("results/m1.png");
        ref.putBytes(png.toByteArray());
        // A one-element array lets the listener lambda hand the download URL back out.
        String[] url = new String[1];
        ref.getDownloadUrl().addOnSuccessListener(u -> url[0] = u.toString());
        // Without idle() the upload and URL listener have not run yet, and url[0] would still be
        // null when seeded.
        idle();
        seed("tournaments/m1", "status", "FINISHED", "resultImageUrl", url[0]);
        Activity a = detail();
        a.findViewById(R.id.ivMatchResult).performClick();
        Activity viewer = launch(FullScreenImageActivity.class, shadowOf(a).getNextStartedActivity());
        Bitmap shown = ((BitmapDrawable) ((ImageView) viewer.findViewById(R.id.photoView)).getDrawable()).getBitmap();
        // Matching 8x5 shows the viewer decoded the stored image itself, not a placeholder.
        assertEquals("8x5", shown.getWidth() + "x" + shown.getHeight());
        viewer.findViewById(R.id.btnClose).performClick();
        assertTrue(viewer.isFinishing());
    }
}
