/*
 * Firestore model of one tournament match. It is filled by reflection through the no-argument
 * constructor or built in code with the full constructor. Fees, prizes and slot counts are kept as
 * raw Object fields under their Firestore names, so a document may hold them as numbers or
 * strings. The int getters excluded from mapping convert them on read through parseInt. @Keep
 * stops code shrinking from removing or renaming the class the mapper relies on.
 */
package com.elsatia.gaming;

import androidx.annotation.Keep;

import com.google.firebase.firestore.DocumentId;
import com.google.firebase.firestore.Exclude;
import com.google.firebase.firestore.PropertyName;

import java.util.Date;
import java.util.List;

@Keep
public class Match {
    /**
     * Filled from the document's own ID rather than from a stored field.
     */
    @DocumentId
    private String id; 
    private String title;
    private String map;
    private String mode;
    private String teamSize;
    private String schedule;

    @PropertyName("entryFee")
    public Object entryFee;

    @PropertyName("prizeWinner")
    public Object prizeWinner;

    @PropertyName("prize2nd")
    public Object prize2nd;

    @PropertyName("prize3rd")
    public Object prize3rd;

    @PropertyName("highestKillReward")
    public String highestKillReward;

    @PropertyName("filledSlots")
    public Object filledSlots;

    @PropertyName("totalSlots")
    public Object totalSlots;
    
    private String status; 
    private List<String> players; 
    private String resultImageUrl; 
    private String winners; 
    private Date timestamp;
    
    /**
     * Firestore's toObject mapping needs this constructor; any field the document lacks is left
     * null.
     */
    public Match() {}

    // Helper to safely parse numeric fields
    private int parseInt(Object value) {
        // Every case it cannot parse yields 0: null, text such as "abc" or "12.5", or any other
        // type. Numbers are narrowed by intValue, so a Double 12.9 gives 12, while the text "25"
        // gives 25.
        if (value == null) return 0;
        if (value instanceof Number) return ((Number) value).intValue();
        if (value instanceof String) {
            try { return Integer.parseInt((String) value); } catch (Exception e) { return 0; }
        }
        return 0;
    }

    // Getters
    public String getId() { return id; }
    public String getTitle() { return title; }
    public String getMap() { return map; }
    public String getMode() { return mode; }
    public String getTeamSize() { return teamSize; }
    public String getSchedule() { return schedule; }
    
    @Exclude
    public int getEntryFee() { return parseInt(entryFee); }
    
    @Exclude
    public int getPrizeWinner() { return parseInt(prizeWinner); }
    
    @Exclude
    public int getPrize2nd() { return parseInt(prize2nd); }
    
    @Exclude
    public int getPrize3rd() { return parseInt(prize3rd); }
    
    public String getHighestKillReward() { return highestKillReward; }
    
    @Exclude
    public int getFilledSlots() { return parseInt(filledSlots); }
    
    @Exclude
    public int getTotalSlots() { return parseInt(totalSlots); }

    public String getStatus() { return status; }
    public List<String> getPlayers() { return players; }
    public String getResultImageUrl() { return resultImageUrl; }
    public String getWinners() { return winners; }
    public Date getTimestamp() { return timestamp; }

    // Setters
    public void setId(String id) { this.id = id; }
    public void setStatus(String status) { this.status = status; }
    public void setPlayers(List<String> players) { this.players = players; }
    public void setResultImageUrl(String resultImageUrl) { this.resultImageUrl = resultImageUrl; }
    public void setWinners(String winners) { this.winners = winners; }
    public void setTimestamp(Date timestamp) { this.timestamp = timestamp; }

    /**
     * A match created here starts as UPCOMING, with an empty result image and the current time;
     * players and winners stay null.
     */
    public Match(String id, String title, String map, String mode, String teamSize, String schedule,
                 Object entryFee, Object prizeWinner, Object prize2nd, Object prize3rd, String highestKillReward,
                 Object filledSlots, Object totalSlots) {
        this.id = id; this.title = title; this.map = map; this.mode = mode; this.teamSize = teamSize;
        this.schedule = schedule; this.entryFee = entryFee; this.prizeWinner = prizeWinner;
        this.prize2nd = prize2nd; this.prize3rd = prize3rd; this.highestKillReward = highestKillReward;
        this.filledSlots = filledSlots; this.totalSlots = totalSlots; this.status = "UPCOMING";
        this.resultImageUrl = "";
        this.timestamp = new Date();
    }
}
