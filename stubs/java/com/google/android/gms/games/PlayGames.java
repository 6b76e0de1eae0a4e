// Stand-in for Google Play Games Services v2 (play-services-games-v2): Play Games cannot be reached here.
package com.google.android.gms.games;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry to the Play Games clients. A test names the player that signs in with setPlayer; what the
 * clients were asked stays readable.
 */
public final class PlayGames {
    private static Player player;
    /** How often a sign-in ran. */
    public static int signInCount;
    /** The server client ids server-side access was asked for, oldest first. */
    public static final List<String> serverClientIds = new ArrayList<>();

    private PlayGames() {
    }

    /**
     * Names the player the next sign-ins sign in; null names none.
     */
    public static synchronized void setPlayer(Player named) {
        player = named;
    }

    static synchronized Player namedPlayer() {
        return player;
    }

    public static GamesSignInClient getGamesSignInClient(Activity activity) {
        return new GamesSignInClient();
    }

    public static PlayersClient getPlayersClient(Activity activity) {
        return new PlayersClient();
    }
}
