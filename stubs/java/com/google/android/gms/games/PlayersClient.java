// Stand-in for Google Play Games Services v2 (play-services-games-v2): Play Games cannot be reached here.
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;

public class PlayersClient {

    PlayersClient() {
    }

    public Task<Player> getCurrentPlayer() {
        Player player = PlayGames.namedPlayer();
        if (player == null) {
            return Task.forException(new IllegalStateException("The player is not signed in."));
        }
        return Task.forResult(player);
    }
}
