/*
 * Maps the tapped item of a message options dialog back to its label and forwards the message to
 * the matching ChatActivity handler.
 */
package app.callbacks;

import android.content.Context;
import android.content.DialogInterface;

import com.elsatia.gaming.ChatActivity;
import com.elsatia.gaming.ChatMessage;

public final class MessageActionClickListener implements DialogInterface.OnClickListener {
    public final String[] options;
    public final Context context;
    public final ChatMessage message;

    public MessageActionClickListener(String[] options, Context context, ChatMessage message) {
        this.options = options;
        this.context = context;
        this.message = message;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // which indexes options, so this array must be the same one the dialog displayed, in the
        // same order.
        String option = this.options[which];
        // If the context is not a ChatActivity, or the label matches none of the four strings
        // exactly, the click does nothing.
        if (this.context instanceof ChatActivity) {
            ChatActivity chatActivity = (ChatActivity) this.context;
            if ("Reply".equals(option)) {
                chatActivity.onReplyTo(this.message);
            } else if ("Edit".equals(option)) {
                chatActivity.onEdit(this.message);
            } else if ("Delete for Everyone".equals(option)) {
                chatActivity.onDeleteForEveryone(this.message);
            } else if ("Delete for Me".equals(option)) {
                chatActivity.onDeleteForMe(this.message);
            }
        }
    }
}
