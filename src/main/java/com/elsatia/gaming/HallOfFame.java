/*
 * Read-only record of a hall-of-fame entry: match, rank, prize, info text, owner uid and a
 * Firestore Timestamp. Nothing in the class assigns its private fields, and @Keep stops code
 * shrinking from removing or renaming them.
 */
package com.elsatia.gaming;

import androidx.annotation.Keep;

import com.google.firebase.Timestamp;

@Keep
public class HallOfFame {
    private String info;
    private String matchId;
    private String prize;
    private String rank;
    private Timestamp timestamp;
    private String uid;

    public String getInfo() {
        return info;
    }

    public String getMatchId() {
        return matchId;
    }

    public String getPrize() {
        return prize;
    }

    public String getRank() {
        return rank;
    }

    public Timestamp getTimestamp() {
        return timestamp;
    }

    public String getUid() {
        return uid;
    }
}
