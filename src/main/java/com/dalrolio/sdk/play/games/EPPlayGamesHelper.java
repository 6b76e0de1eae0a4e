/*
 * Signs a player into Play Games and reports the result once through a SocialAuthListener. init
 * stores the web client id and starts the Play Games SDK. login then chains three asynchronous
 * tasks: sign-in, a server auth code request with that id, and a current-player lookup. Any
 * failure in the chain ends it through finishWithError. The one shared instance keeps the id and a
 * connected flag; only a fully successful login sets the flag to true, and logout, a cancel or any
 * failure reset it.
 */
package com.dalrolio.sdk.play.games;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.dalrolio.sdk.EPResult;
import com.dalrolio.sdk.data.ECode;
import com.dalrolio.sdk.social.BaseSocial;
import com.dalrolio.sdk.social.SocialAuthListener;
import com.dalrolio.sdk.social.SocialUser;
import com.dalrolio.sdk.utils.Logger;
import com.google.android.gms.games.GamesSignInClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.PlayGamesSdk;
import com.google.android.gms.games.Player;

/**
 * Play Games 登录：登录后为服务端申请授权码（accessToken），并读取当前玩家的 id、名字与头像。
 */
public class EPPlayGamesHelper implements BaseSocial<EPPlayGamesConfig> {
    private static final String TAG = "play_games_auth";

    /**
     * Set by init even when it is empty. login refuses to run while it is empty, so init must come
     * first.
     */
    private String mWebClientId;
    private boolean mConnected = false;

    /**
     * Holder class idiom: the instance is created on the first call, and class initialization
     * guards that creation across threads.
     */
    public static EPPlayGamesHelper getInstance() {
        return PlayGamesHolder.INSTANCE;
    }

    private static final class PlayGamesHolder {
        private static final EPPlayGamesHelper INSTANCE = new EPPlayGamesHelper();
    }

    private EPPlayGamesHelper() {
    }

    @Override
    public void init(Activity activity, EPPlayGamesConfig config) {
        mWebClientId = config.web_client_id;
        // The empty id stays stored and PlayGamesSdk.initialize is skipped, so a later login fails
        // with SOCIAL_AUTH_FAILED instead of reaching Play Games.
        if (TextUtils.isEmpty(mWebClientId)) {
            Logger.e(TAG, "Play Games init failed: webClientId is empty !");
            return;
        }
        PlayGamesSdk.initialize(activity);
        Logger.i(TAG, "Play Games init success !");
    }

    @Override
    public void login(Activity activity, SocialAuthListener listener) {
        if (TextUtils.isEmpty(mWebClientId)) {
            Logger.e(TAG, "Play Games Not init or init failed !");
            finish(listener, new EPResult<>(ECode.SOCIAL_AUTH_FAILED, "Play Games Not init or init failed !"));
            return;
        }
        GamesSignInClient signInClient = PlayGames.getGamesSignInClient(activity);
        signInClient.signIn().addOnCompleteListener(signInTask -> {
            if (!signInTask.isSuccessful()) {
                finishWithError(listener, signInTask.getException());
            } else if (!signInTask.getResult().isAuthenticated()) {
                Logger.d(TAG, "Play Games login cancel !");
                mConnected = false;
                finish(listener, new EPResult<>(ECode.SOCIAL_AUTH_CANCEL, "Play Games login cancel"));
            } else {
                // The server checks the player with this one-time auth code.
                signInClient.requestServerSideAccess(mWebClientId, false).addOnCompleteListener(codeTask -> {
                    if (!codeTask.isSuccessful()) {
                        finishWithError(listener, codeTask.getException());
                        return;
                    }
                    // Captured here so the player lookup below can put it into the SocialUser as
                    // accessToken.
                    String authCode = codeTask.getResult();
                    PlayGames.getPlayersClient(activity).getCurrentPlayer().addOnCompleteListener(playerTask -> {
                        if (!playerTask.isSuccessful()) {
                            finishWithError(listener, playerTask.getException());
                            return;
                        }
                        Player player = playerTask.getResult();
                        // A missing hi-res image gives an empty avatar string rather than null.
                        SocialUser socialUser = new SocialUser(player.getPlayerId(), player.getDisplayName(), "",
                                player.getHiResImageUri() == null ? "" : player.getHiResImageUri().toString());
                        socialUser.accessToken = authCode;
                        Logger.d(TAG, "Play Games login info: " + socialUser);
                        // The only place the flag becomes true, after all three tasks succeeded.
                        mConnected = true;
                        finish(listener, new EPResult<>(0, "Play Games Auth success !", socialUser));
                    });
                });
            }
        });
    }

    @Override
    public void logout(Activity activity) {
        // Play Games has no sign-out; the next login signs in again.
        mConnected = false;
    }

    @Override
    public boolean isConnected(Activity activity) {
        return mConnected;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public String getVersion() {
        return "1.6.6.4";
    }

    private void finishWithError(SocialAuthListener listener, Exception e) {
        Logger.e(TAG, "Play Games login exception: " + e);
        mConnected = false;
        // A task that failed without an exception still reports a message.
        finish(listener, new EPResult<>(ECode.SOCIAL_AUTH_FAILED, e == null ? "Play Games login failed" : e.getMessage()));
    }

    private void finish(SocialAuthListener listener, EPResult<SocialUser> result) {
        // A null listener is allowed; the result is then only logged.
        if (listener != null) {
            listener.onAuthFinish(result);
        }
    }
}
