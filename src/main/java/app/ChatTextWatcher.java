/*
 * Forwards every edit of the message box to ChatActivity as a yes/no typing flag, so the status
 * follows the box's contents rather than key presses; the before and after hooks stay empty.
 */
package app;

import android.text.Editable;
import android.text.TextWatcher;

import com.elsatia.gaming.ChatActivity;

/**
 * Keeps the user's typing status in chat_status/{uid} in step with the message box: typing while
 * it holds text, not typing once it is empty again (as after a send).
 */
public final class ChatTextWatcher implements TextWatcher {
    public final ChatActivity chatActivity;

    public ChatTextWatcher(ChatActivity chatActivity) {
        this.chatActivity = chatActivity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Length, not trimmed text, decides: a box holding only spaces still counts as typing, and
        // clearing the box after a send sets the flag back to false.
        this.chatActivity.setTypingStatus(s.length() > 0);
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
