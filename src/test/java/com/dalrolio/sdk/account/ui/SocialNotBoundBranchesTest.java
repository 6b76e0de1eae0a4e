/*
 * Covers a login whose last social bind has been removed on the server. The player first gets
 * Google, Facebook and a bind added straight into the server's user record. Facebook's bind is
 * then deleted server-side, and the next login shows a tip followed by a reauthorize dialog with
 * only the remaining binds' rows. Once Google's bind is gone too, a single bind is left, so the
 * login skips the dialog and opens that bind's passport window.
 */
package com.dalrolio.sdk.account.ui;

import static com.dalrolio.sdk.SdkTestSupport.waitFor;
import static com.dalrolio.sdk.account.ui.AccountScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.cyneza.player.MainActivity;
import com.dalrolio.sdk.EPPassportType;
import com.dalrolio.sdk.EPPlatform;
import com.dalrolio.sdk.SdkTestSupport;
import com.dalrolio.sdk.account.ui.dialog.LoginDialogFragment;
import com.dalrolio.sdk.widget.MessageTipDialog;
import com.dalrolio.sdkserver.AccountEndpoints;
import com.facebook.login.LoginManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The last social of a login is no longer bound to any user: with more than two binds the player
 * reauthorizes with one of the others (only those rows are offered); with two, the other one
 * logs in by itself.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialNotBoundBranchesTest {

    @Test
    public void aSocialWithNoUserFallsBackToTheOtherBinds() throws Exception {
        EPPlatform platform = SdkTestSupport.init();
        MainActivity game = SdkTestSupport.activity;
        SdkTestSupport.Listener listener = SdkTestSupport.listener;
        AccountEndpoints server = SdkTestSupport.server.account;
        // a player with Google, Facebook and (on another device) phone bound
        long userId = firstLoginWithGoogle(platform);
        LoginManager.setAccount("fb-1", "Player FB", null, null);
        platform.bindAccount(game, 20, false);
        waitFor(() -> listener.binds.size() == 1);
        // Added straight into the server record, without going through the SDK, so the client
        // learns of it only at the next login.
        server.users.get(userId).binds.put(11, new JSONObject().put("bindType", 11).put("id", "p-1").put("name", "+886***678"));
        // The login answered here is the second entry; the first came from firstLoginWithGoogle.
        platform.login(game, 0);
        waitFor(() -> listener.logins.size() == 2);

        // Facebook is unbound elsewhere: reauthorize offers the phone and Google rows only
        platform.logout(game);
        // Removed while logged out, so the following login is the first to meet the missing bind.
        server.users.get(userId).binds.remove(20);
        platform.login(game, 0);
        MessageTipDialog notUser = tip();
        assertEquals(notUser.getContext().getString(R.string.ep_account_social_not_user_tip),
                text(notUser.findViewById(com.dalrolio.sdk.base.ui.R.id.tv_message)));
        click(notUser.findViewById(R.id.tv_confirm));
        // Rows for binds the user no longer has are GONE rather than INVISIBLE, so the dialog
        // collapses around the rows that remain.
        LoginDialogFragment reauthorize = dialog(started(game), LoginDialogFragment.class);
        assertTrue(view(reauthorize, R.id.rl_phone).isShown());
        assertTrue(view(reauthorize, R.id.rl_google).isShown());
        assertEquals(View.GONE, view(reauthorize, R.id.rl_email).getVisibility());
        assertEquals(View.GONE, view(reauthorize, R.id.rl_facebook).getVisibility());
        click(view(reauthorize, R.id.iv_google));
        waitFor(() -> listener.logins.size() == 3);
        assertEquals(0, listener.logins.get(2).getCode());
        // Reauthorizing through a remaining bind gets back the same user id.
        assertEquals(userId, listener.logins.get(2).getData().getUserId());

        // then Google is unbound too: the phone, the one bind left, logs in by itself
        platform.logout(game);
        server.users.get(userId).binds.remove(21);
        platform.login(game, 0);
        // No dialog shows here, so the test waits for the passport activity to be started by the
        // game itself.
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        assertEquals(EPPassportType.TYPE_ELEX_PHONE, passportWindow(shadowOf(game).getNextStartedActivity()));
        // Opening the passport window does not answer a login, so the count stays at 3.
        assertEquals(3, listener.logins.size());
    }
}
