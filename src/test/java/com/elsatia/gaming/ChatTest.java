/*
 * Drives ChatActivity under Robolectric against seeded documents, covering sending, the daily
 * quota with ad credits, how the list is drawn, the long-press actions, shared typing status and
 * the chat lock. open and msg seed the user and chat documents before launch. row turns a drawn
 * row back into a short string, and stored reads chat fields back from the database. Every action
 * that queues listeners or tasks is followed by idle(), so the activity has finished reacting
 * before an assertion runs.
 */
package com.elsatia.gaming;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.GradientDrawable;
import android.view.*;
import android.widget.*;

import com.google.android.gms.ads.MobileAds;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.text.SimpleDateFormat;
import java.util.*;

/** The global chat. */
public class ChatTest extends AppTestBase {
    /**
     * Formatted like lastChatResetDate. Seeding today's date keeps the activity from resetting the
     * daily count, while a past date forces the reset tested in
     * signedOutClosesAndANewDayResetsTheCount.
     */
    static final String TODAY = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    /**
     * Text a deleted message carries and shows in place of its content, both when seeded and after
     * either delete action.
     */
    static final String DEL = "🚫 This message was deleted";

    /**
     * The limit label follows 20 minus the used count plus credits, so open(3, 0) reads "Messages
     * Left: 17".
     */
    ChatActivity open(long used, long credits) {
        signIn("me", "Me");
        seed("users/me", "name", "Me", "dailyChatCount", used, "extraChatCredits", credits, "lastChatResetDate", TODAY);
        return launch(ChatActivity.class, null);
    }

    void msg(String id, String from, String text, long time, Object... more) {
        // The sender name is the sender id upper-cased, which is why rows show "U2:". The pairs in
        // more are appended after these.
        List<Object> kv = new ArrayList<>(List.of("senderId", from, "senderName", from.toUpperCase(), "message", text, "timestamp", new Date(time)));
        kv.addAll(Arrays.asList(more));
        seed("chats/" + id, kv.toArray());
    }

    static String txt(View v, int id) { return ((TextView) v.findViewById(id)).getText().toString(); }
    static String txt(Activity a, int id) { return txt(a.getWindow().getDecorView(), id); }
    /**
     * Rows are this layout's direct children, oldest first, so the tests' row indexes follow
     * message time.
     */
    static LinearLayout list(Activity a) { return a.findViewById(R.id.rvChat); }

    /** A row as seen: "&gt;" right with the self bubble or "&lt;" left with the other one, name, text, edited, reply. */
    static String row(Activity a, int i) {
        View r = list(a).getChildAt(i);
        // Masking keeps only the horizontal bits, so vertical gravity on the row cannot change the
        // comparison.
        int side = ((LinearLayout) r).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK;
        int bubble = ((GradientDrawable) r.findViewById(R.id.chatBubble).getBackground()).getColor().getDefaultColor();
        // Side and bubble colour must agree: right with the first colour gives ">", left with the
        // second gives "<", and any mix gives "?", which no expected string contains.
        String s = side == Gravity.RIGHT && bubble == 0xFF0B6E4F ? ">" : side == Gravity.LEFT && bubble == 0xFF2F3142 ? "<" : "?";
        // Own rows hide the sender label, so they read like ">hey".
        if (r.findViewById(R.id.tvChatSender).getVisibility() == View.VISIBLE) s += txt(r, R.id.tvChatSender) + ": ";
        s += txt(r, R.id.tvChatMessage);
        if (r.findViewById(R.id.tvEditedFlag).getVisibility() == View.VISIBLE) s += " (edited)";
        // Hidden flags and previews add nothing, so a deleted message seeded with isEdited and a
        // reply name reads as just the deleted text.
        if (r.findViewById(R.id.layoutReplyPreview).getVisibility() == View.VISIBLE)
            s += " [" + txt(r, R.id.tvReplyToName) + ": " + txt(r, R.id.tvReplyToMsg) + "]";
        return s;
    }

    static void send(Activity a, String text) {
        ((EditText) a.findViewById(R.id.etChatMessage)).setText(text);
        // idle() lets the write, the list listener and the quota update finish before the caller
        // asserts.
        a.findViewById(R.id.btnSendChat).performClick();
        idle();
    }

    /** Long-presses a row, picks the option labelled so (if any); returns the labels offered. */
    static List<String> pick(Activity a, int i, String option) {
        list(a).getChildAt(i).performLongClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        List<String> labels = new ArrayList<>();
        for (CharSequence item : shadowOf(d).getItems()) labels.add(item.toString());
        // A null option only reads the labels; otherwise the option must be one of the offered
        // labels.
        if (option != null) shadowOf(d).clickOnItem(labels.indexOf(option));
        idle();
        return labels;
    }

    List<String> stored(String field) {
        List<String> out = new ArrayList<>();
        // The listener only fills out once idle() runs the query, so the list is empty before that
        // call.
        db.collection("chats").get().addOnSuccessListener(q -> q.forEach(d -> out.add(d.getString(field))));
        idle();
        return out;
    }

    long user(String field) { return read("users/me").getLong(field); }

    @Test
    public void userSendsMessage() {
        ChatActivity a = open(3, 0);
        assertEquals("Messages Left: 17", txt(a, R.id.tvChatLimit));
        // Surrounding spaces are trimmed before storing, and the send raises dailyChatCount from 3
        // to 4, dropping the label from 17 to 16.
        send(a, "  Hello squad  ");
        assertEquals(List.of("Hello squad"), stored("message"));
        assertEquals(">Hello squad", row(a, 0));
        assertEquals("", txt(a, R.id.etChatMessage));
        assertEquals(4, user("dailyChatCount"));
        assertEquals("Messages Left: 16", txt(a, R.id.tvChatLimit));
    }

    @Test
    public void signedOutClosesAndANewDayResetsTheCount() {
        assertTrue(launch(ChatActivity.class, null).isFinishing());
        signIn("me", "Me");
        // The old date makes the activity reset the count to 0 and store today; the 5 credits
        // stay, so the label shows 25.
        seed("users/me", "dailyChatCount", 20L, "extraChatCredits", 5L, "lastChatResetDate", "2000-01-01");
        ChatActivity a = launch(ChatActivity.class, null);
        assertEquals(0, user("dailyChatCount"));
        assertEquals(TODAY, read("users/me").getString("lastChatResetDate"));
        assertEquals("Messages Left: 25", txt(a, R.id.tvChatLimit));
        send(a, "hi");
        assertEquals(List.of("User"), stored("senderName")); // no name stored
    }

    @Test
    public void listShowsNewestFiftyOldestFirstWithoutBlockedSenders() {
        // 48 fillers plus m1 to m4 make 52, so the newest 50 by timestamp leave out f0 and f1.
        for (int i = 0; i < 48; i++) msg("f" + i, "u2", "old " + i, 1000 + i);
        msg("m1", "u2", "hi all", 5000);
        msg("m2", "me", "hey", 5001, "isEdited", true, "replyToName", "U2", "replyToMessage", "hi all");
        msg("m3", "u2", DEL, 5002, "isDeleted", true, "isEdited", true, "replyToName", "X");
        msg("m4", "troll", "spam", 5003);
        seed("users/me/blocked/troll", "at", 1L);
        ChatActivity a = open(0, 0);
        LinearLayout list = list(a);
        assertEquals(49, list.getChildCount()); // f0, f1 are older than the newest 50; troll is blocked
        assertEquals("<U2: old 2", row(a, 0));
        assertEquals(List.of("<U2: hi all", ">hey (edited) [U2: hi all]", "<U2: " + DEL), List.of(row(a, 46), row(a, 47), row(a, 48)));
        // A deleted message from someone else offers only Delete for Me, while a live one also
        // offers Reply.
        assertEquals(List.of("Delete for Me"), pick(a, 48, null));
    }

    @Test
    public void creditsFollowTheDailyTwentyThenFiveAdsAddTwenty() {
        // At the daily 20 with one credit, the blank send is ignored and "on credit" spends the
        // credit while the count stays at 20.
        ChatActivity a = open(20, 1);
        send(a, "   ");
        send(a, "on credit");
        assertEquals(List.of(0L, 20L), List.of(user("extraChatCredits"), user("dailyChatCount")));
        for (int ad = 1; ad <= 5; ad++) {
            // Over the limit nothing is stored; the limit dialog's positive button shows a
            // rewarded ad instead.
            send(a, "over the limit");
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Daily Limit Reached", shadowOf(d).getTitle().toString());
            assertEquals("WATCH AD", d.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
            d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
            // The first four ads count down; the fifth adds 20 credits, which is why the label
            // reads 20 after the loop.
            assertEquals(ad < 5 ? "Great! Watch " + (5 - ad) + " more for reward." : "CONGRATS! 20 Extra messages added.",
                    ShadowToast.getTextOfLatestToast());
        }
        assertEquals(List.of("on credit"), stored("message"));
        assertEquals("Messages Left: 20", txt(a, R.id.tvChatLimit));

        // With no ad loaded the button only toasts, and the freshly seeded 0 credits stay
        // unchanged.
        MobileAds.setAdsAvailable(false);
        send(open(20, 0), "more");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Ad is loading, please wait...", ShadowToast.getTextOfLatestToast());
        assertEquals(0, user("extraChatCredits"));
    }

    @Test
    public void longPressRepliesEditsAndDeletes() {
        msg("b1", "u2", "gg", 1000);
        msg("o1", "me", "typo", 2000);
        ChatActivity a = open(0, 0);
        View preview = a.findViewById(R.id.layoutInputReplyPreview);
        assertEquals(List.of("Reply", "Delete for Me"), pick(a, 0, "Reply"));
        assertEquals("Replying to U2", txt(a, R.id.tvInputReplyName));
        send(a, "wp");
        // The reply is a new row after b1 and o1 carrying the quoted name and text, and sending
        // hides the input preview.
        assertEquals(">wp [U2: gg]", row(a, 2));
        assertEquals(View.GONE, preview.getVisibility());

        assertEquals(List.of("Reply", "Edit", "Delete for Everyone", "Delete for Me"), pick(a, 1, "Edit"));
        assertEquals("typo", txt(a, R.id.etChatMessage));
        // Sending while editing rewrites o1 in place and marks it edited instead of adding a row.
        send(a, "fixed");
        pick(a, 1, "Edit");
        // Cancelling also leaves edit mode, so "plain" becomes a new row 3 while row 1 keeps
        // "fixed".
        a.findViewById(R.id.btnCancelReply).performClick();
        assertEquals(View.GONE, preview.getVisibility());
        send(a, "plain");
        assertEquals(List.of(">fixed (edited)", ">plain"), List.of(row(a, 1), row(a, 3)));

        pick(a, 1, "Delete for Everyone");
        assertEquals(Boolean.TRUE, read("chats/o1").getBoolean("isDeleted"));
        assertEquals(">" + DEL, row(a, 1));
        // Delete for Me removes b1 from this list only, so the deleted o1 moves up to row 0.
        pick(a, 0, "Delete for Me");
        assertEquals("Message deleted for you.", ShadowToast.getTextOfLatestToast());
        assertEquals(">" + DEL, row(a, 0));
        assertEquals(3, list(launch(ChatActivity.class, null)).getChildCount()); // still hidden after a relaunch
    }

    @Test
    public void typingIsSharedAndClearedOnLeaving() {
        signIn("me", "Me");
        seed("users/me", "name", "Me", "lastChatResetDate", TODAY);
        // A controller is used instead of launch so the test can drive pause, stop, restart and
        // destroy itself.
        ActivityController<ChatActivity> c = Robolectric.buildActivity(ChatActivity.class).setup();
        idle();
        TextView typing = c.get().findViewById(R.id.tvTypingIndicator);
        ((EditText) c.get().findViewById(R.id.etChatMessage)).setText("h");
        idle();
        assertEquals(Boolean.TRUE, read("chat_status/me").getBoolean("isTyping"));
        assertEquals(View.GONE, typing.getVisibility()); // my own typing is not shown
        seed("chat_status/u2", "name", "Bob", "isTyping", true);
        seed("chat_status/u3", "name", "Cy", "isTyping", true);
        // Other users' names are joined by ", " before "is typing...", updating as their status
        // documents change.
        assertEquals("Bob, Cy is typing...", typing.getVisibility() == View.VISIBLE ? typing.getText().toString() : "");
        seed("chat_status/u2", "isTyping", false);
        seed("chat_status/u3", "isTyping", false);
        assertEquals(View.GONE, typing.getVisibility());

        // Leaving the screen writes isTyping false for this user.
        c.pause().stop();
        idle();
        assertEquals(Boolean.FALSE, read("chat_status/me").getBoolean("isTyping"));
        c.restart().start().resume(); // back on the chat, it still follows new messages
        msg("back", "u2", "back", 2);
        assertEquals(1, list(c.get()).getChildCount());
        // After destroy, a new blocked user, a typing status and a message change nothing on
        // screen, so every listener was removed.
        c.pause().stop().destroy();
        seed("users/me/blocked/u9", "name", "Spam");
        seed("chat_status/u2", "name", "Bob", "isTyping", true);
        msg("late", "u2", "late", 1);
        assertEquals(View.GONE, typing.getVisibility());
        assertEquals(1, list(c.get()).getChildCount());
    }

    @Test
    public void lockPausesChattingAndMissingSettingsLeaveItOpen() {
        ChatActivity a = open(0, 0);
        EditText box = a.findViewById(R.id.etChatMessage);
        View btn = a.findViewById(R.id.btnSendChat);
        assertTrue(box.isEnabled());
        seed("chat_settings/global", "isChatLocked", true);
        assertFalse(box.isEnabled() || btn.isEnabled());
        assertEquals("Chatting is Paused", box.getHint().toString());
        // After this seed the controls are enabled again, so a settings document without
        // isChatLocked true counts as unlocked.
        seed("chat_settings/global", "motd", "hi");
        assertTrue(box.isEnabled() && btn.isEnabled());
    }
}
