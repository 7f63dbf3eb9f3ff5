package com.solvenix.dogefut19.jackpotfirebase;

import com.google.firebase.database.Exclude;

/**
 * A card staked in a card jackpot round, as stored in the room's "t1" (sent) and "s1" (accepted)
 * children. The server adds the creation time when it accepts the card. The entry that ends a
 * round has victor set, the winner's uid and the seed of the draw.
 */
public class JackpotSkin {
    private String uid;
    private int itemId;
    private int id;
    private String photo;
    private String name;
    private boolean victor;
    private long seed;
    private Long creationDate;

    public JackpotSkin() {
    }

    /**
     * itemId is the card id; 0 marks the end of a player's batch.
     */
    public JackpotSkin(String uid, int itemId) {
        this.uid = uid;
        this.itemId = itemId;
    }

    public String getUid() {
        return uid;
    }

    public int getItemId() {
        return itemId;
    }

    /**
     * The inventory id of the card on the owner's device.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isVictor() {
        return victor;
    }

    public long getSeed() {
        return seed;
    }

    public Long getCreationDate() {
        return creationDate;
    }

    @Exclude
    public long getCreationDateLong() {
        return creationDate;
    }
}
