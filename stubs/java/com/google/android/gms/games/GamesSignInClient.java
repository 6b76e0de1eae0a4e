// Stand-in for Google Play Games Services v2 (play-services-games-v2): Play Games cannot be reached here.
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;

/**
 * Signs in the player a test names (PlayGames.setPlayer); with none named the sign-in ends
 * unauthenticated, as when the user cancels. A server auth code is "auth-code-" plus the player id.
 */
public class GamesSignInClient {

    GamesSignInClient() {
    }

    /**
     * Finishes at once without any sign-in screen, where Play Games may show one and completes
     * later.
     */
    public Task<AuthenticationResult> signIn() {
        PlayGames.signInCount++;
        return Task.forResult(new AuthenticationResult(PlayGames.namedPlayer() != null));
    }

    public Task<String> requestServerSideAccess(String serverClientId, boolean forceRefreshToken) {
        PlayGames.serverClientIds.add(serverClientId);
        Player player = PlayGames.namedPlayer();
        if (player == null) {
            return Task.forException(new IllegalStateException("The player is not signed in."));
        }
        return Task.forResult("auth-code-" + player.getPlayerId());
    }
}
