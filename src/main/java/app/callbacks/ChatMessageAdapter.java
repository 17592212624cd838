/*
 * Shows chat messages in a RecyclerView, styles each row as sent by the signed-in user or by
 * someone else, and offers per-message actions on a long press. onCreateViewHolder inflates a row,
 * ChatViewHolder caches its views, and onBindViewHolder fills them from the ChatMessage at that
 * position and attaches the long-click handler. The uid read in the constructor decides ownership
 * both when binding and in showMessageOptions. The list is held by reference, so changes to it
 * show only after the adapter is notified.
 */
package app.callbacks;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.elsatia.gaming.ChatMessage;
import com.elsatia.gaming.R;

import java.util.List;

public class ChatMessageAdapter extends RecyclerView.Adapter<ChatMessageAdapter.ChatViewHolder> {

    private List<ChatMessage> messages;
    /**
     * Read once at construction. It is null when nobody is signed in, so no senderId matches and
     * every row is styled as incoming.
     */
    private String currentUserId;

    public ChatMessageAdapter(List<ChatMessage> messages) {
        this.messages = messages;
        currentUserId = FirebaseAuth.getInstance().getUid();
    }

    public static class ChatViewHolder extends RecyclerView.ViewHolder {
        public final TextView senderName, messageText, replyToName, replyToMessage, editedFlag;
        public final LinearLayout layoutReplyPreview;
        public final LinearLayout chatBubble;
        // Root layout of the item, used to align the bubble
        public final LinearLayout rootLayout;

        /**
         * The findViewById results are cached once per holder so binding does not search the view
         * tree again. Casting itemView needs the row layout's root to be a LinearLayout; any other
         * root throws ClassCastException.
         */
        public ChatViewHolder(@NonNull View itemView) {
            super(itemView);
            senderName = itemView.findViewById(R.id.tvChatSender);
            messageText = itemView.findViewById(R.id.tvChatMessage);
            replyToName = itemView.findViewById(R.id.tvReplyToName);
            replyToMessage = itemView.findViewById(R.id.tvReplyToMsg);
            editedFlag = itemView.findViewById(R.id.tvEditedFlag);
            chatBubble = itemView.findViewById(R.id.chatBubble);
            layoutReplyPreview = itemView.findViewById(R.id.layoutReplyPreview);

            // The item view itself is the root layout (item_chat_message root)
            rootLayout = (LinearLayout) itemView;
        }
    }

    @Override
    public ChatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_message, parent, false);
        return new ChatViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ChatViewHolder holder, int position) {
        ChatMessage msg = messages.get(position);

        // A deleted message shows a fixed placeholder instead of its text, and isDeleted also
        // hides the edited flag and the reply preview below.
        holder.messageText.setText(msg.isDeleted ? "🚫 This message was deleted" : msg.message);
        holder.senderName.setText(msg.senderName); // Set for both incoming and outgoing messages

        holder.editedFlag.setVisibility(
                (msg.isEdited && !msg.isDeleted) ? View.VISIBLE : View.GONE
        );

        // The preview needs both a reply target and a live message. For example, a deleted reply
        // hides the preview even though replyToName is set.
        if (msg.replyToName != null && !msg.isDeleted) {
            holder.layoutReplyPreview.setVisibility(View.VISIBLE);
            holder.replyToName.setText(msg.replyToName);
            holder.replyToMessage.setText(msg.replyToMessage);
        } else {
            holder.layoutReplyPreview.setVisibility(View.GONE);
        }

        // Each branch below sets the background, the gravity and the sender-name visibility
        // together because holders are reused. Without this, a row last bound as an own message
        // would keep its right alignment and hidden name when rebound to another user's message.
        LinearLayout root = holder.rootLayout;

        // ===== OWN vs OTHER ALIGNMENT =====
        if (msg.senderId != null && msg.senderId.equals(currentUserId)) {
            // --- OUTGOING/OWN MESSAGES ---
            // 1. APPLY DISTINCT BACKGROUND
            holder.chatBubble.setBackgroundResource(DrawableIds.chat_bubble_self_bg);

            // 2. ALIGN RIGHT: Set the root layout's gravity directly
            root.setGravity(Gravity.RIGHT);

            // 3. Hide Sender Name for Own messages
            holder.senderName.setVisibility(View.GONE);
        } else {
            // --- INCOMING/OTHER MESSAGES ---
            // 1. APPLY DEFAULT BACKGROUND
            holder.chatBubble.setBackgroundResource(DrawableIds.chat_bubble_bg);

            // 2. ALIGN LEFT: Set the root layout's gravity directly
            root.setGravity(Gravity.LEFT);

            // 3. Show Sender Name for Other messages
            holder.senderName.setVisibility(View.VISIBLE);
        }

        // Interaction (Long Click for Options)
        holder.itemView.setOnLongClickListener(v -> {
            // The listener is replaced on every bind so it captures the message shown now, not the
            // one a recycled holder showed before.
            showMessageOptions(this, holder, msg);
            // Returning true marks the long press as handled.
            return true;
        });
    }


    @Override
    public int getItemCount() {
        return messages.size();
    }

    // Deleted messages can only be removed locally; own messages can also be edited or deleted for everyone
    public static void showMessageOptions(ChatMessageAdapter adapter, ChatViewHolder holder, ChatMessage msg) {
        Context context = holder.itemView.getContext();
        // The same array goes to the dialog and to MessageActionClickListener, so a tapped index
        // refers to the same label in both.
        String[] options;
        // isDeleted is checked before ownership, so a deleted own message offers only Delete for
        // Me.
        if (msg.isDeleted) {
            options = new String[]{"Delete for Me"};
        } else if (msg.senderId != null && msg.senderId.equals(adapter.currentUserId)) {
            options = new String[]{"Reply", "Edit", "Delete for Everyone", "Delete for Me"};
        } else {
            options = new String[]{"Reply", "Delete for Me"};
        }
        new AlertDialog.Builder(context)
                .setItems(options, new MessageActionClickListener(options, context, msg))
                .show();
    }

}
