package app.callbacks;

import android.content.Context;

import com.elsatia.gaming.ChatActivity;
import com.elsatia.gaming.ChatMessage;

public final class MessageActionClickListener implements android.content.DialogInterface.OnClickListener {
    public final String[] options;
    public final Context context;
    public final ChatMessage message;

    public MessageActionClickListener(String[] strArr, Context context, ChatMessage chatMessage) {
        this.options = strArr;
        this.context = context;
        this.message = chatMessage;
    }

    /**
     * The index selects a label from options, and actions match on the exact label text. An
     * unknown label, or a context that is not a ChatActivity itself, does nothing.
     */
    @Override
    public final void onClick(android.content.DialogInterface dialogInterface, int i) {
        String str = this.options[i];
        Context context = this.context;
        if (context instanceof ChatActivity) {
            ChatActivity chatActivity = (ChatActivity) context;
            if ("Reply".equals(str)) {
                chatActivity.onReplyTo(this.message);
            } else if ("Edit".equals(str)) {
                chatActivity.onEdit(this.message);
            } else if ("Delete for Everyone".equals(str)) {
                chatActivity.onDeleteForEveryone(this.message);
            } else if ("Delete for Me".equals(str)) {
                chatActivity.onDeleteForMe(this.message);
            }
        }
    }
}
