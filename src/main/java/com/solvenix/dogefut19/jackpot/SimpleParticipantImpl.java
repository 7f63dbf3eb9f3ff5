/*
 * Holds a participant made up locally as plain mutable fields, each filled through its setter. A
 * field never set reads back as null, or 0 for the status. MultiplayerGame shows a default avatar
 * when the icon is null.
 */
package com.solvenix.dogefut19.jackpot;

/**
 * A participant made up locally, such as a bot of the coin jackpot.
 */
public class SimpleParticipantImpl implements SimpleParticipant {
    private String participantId;
    private String displayName;
    private String iconImageUri;
    private int status;

    @Override
    public String getParticipantId() {
        return participantId;
    }

    public void setParticipantId(String participantId) {
        this.participantId = participantId;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    @Override
    public String getIconImageUrl() {
        // The value stored by setIconImageUri comes back here under the interface's Url spelling.
        return iconImageUri;
    }

    public void setIconImageUri(String iconImageUri) {
        this.iconImageUri = iconImageUri;
    }

    @Override
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
