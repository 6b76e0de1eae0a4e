// Stand-in for Google Play Games Services v2 (play-services-games-v2): Play Games cannot be reached here.
package com.google.android.gms.games;

import android.net.Uri;

/**
 * A buildable class here; in Play Games, Player is an interface.
 */
public class Player {
    private final String playerId;
    private final String displayName;
    private final Uri hiResImageUri;

    public Player(String playerId, String displayName, Uri hiResImageUri) {
        this.playerId = playerId;
        this.displayName = displayName;
        this.hiResImageUri = hiResImageUri;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * May be null.
     */
    public Uri getHiResImageUri() {
        return hiResImageUri;
    }
}
