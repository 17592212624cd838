/*
 * Firestore data class for chat messages. The public fields map by name, toObject relies on the
 * no-argument constructor, and the three-argument constructor stamps new messages with a local
 * time. @Keep stops code shrinking from renaming the fields this mapping depends on.
 */
package com.elsatia.gaming;

import androidx.annotation.Keep;

import com.google.firebase.firestore.Exclude;
import com.google.firebase.firestore.PropertyName;

import java.util.Date;

/**
 * One message of the global chat, stored in "chats". ChatActivity adds it as an object and reads
 * it back with toObject; edits and deletes update "message", "isEdited" and "isDeleted" in place.
 */
@Keep
public class ChatMessage {
    public String senderId;
    public String senderName;
    public String message;
    public String replyToName;
    public String replyToMessage;

    /**
     * Pins the stored key to "isEdited", the name that edits write, whatever name the mapper would
     * otherwise derive from the field.
     */
    @PropertyName("isEdited")
    public boolean isEdited;

    /**
     * Pinned in the same way to "isDeleted", the key that deletes write.
     */
    @PropertyName("isDeleted")
    public boolean isDeleted;

    /**
     * The chat query orders by this field, newest first.
     */
    public Date timestamp;

    /**
     * Filled from the document id after reading, not stored.
     */
    @Exclude
    public String messageId;

    /**
     * Needed by toObject, which builds an empty object and then fills its fields.
     */
    public ChatMessage() {}

    public ChatMessage(String senderId, String senderName, String message) {
        this.senderId = senderId;
        this.senderName = senderName;
        this.message = message;
        // Set from the device clock at construction, not by the server.
        this.timestamp = new Date();
    }
}
