/*
 * Walks a player through three login conflicts and the tip dialogs the account UI shows for them:
 * a deleting account offered recovery, a Facebook account that differs from the bound one, and a
 * Facebook account no user is bound to. Each case leaves the server and the Facebook state set up
 * for the next one, so the steps must run in order. Screens are reached through AccountScreens,
 * which builds the started AccountActivity and clicks only views the player can see.
 */
package com.dalrolio.sdk.account.ui;

import static com.dalrolio.sdk.SdkTestSupport.waitFor;
import static com.dalrolio.sdk.account.ui.AccountScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.cyneza.player.MainActivity;
import com.dalrolio.sdk.EPPlatform;
import com.dalrolio.sdk.SdkTestSupport;
import com.dalrolio.sdk.account.ui.dialog.LoginDialogFragment;
import com.dalrolio.sdk.utils.DateUtils;
import com.dalrolio.sdk.widget.MessageTipDialog;
import com.dalrolio.sdkserver.AccountEndpoints;
import com.facebook.login.LoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 4: the recover, social-id-mismatch and social-not-bound dialogs around a login. */
@RunWith(RobolectricTestRunner.class)
public class AccountConflictDialogsTest {

    /**
     * The tip dialog's message and link views come from the base UI module's ids.
     */
    private static final int MESSAGE = com.dalrolio.sdk.base.ui.R.id.tv_message;
    private static final int LINK = com.dalrolio.sdk.base.ui.R.id.tv_link;

    @Test
    public void loginConflictsOpenTheirDialogs() throws Exception {
        EPPlatform platform = SdkTestSupport.init();
        MainActivity game = SdkTestSupport.activity;
        SdkTestSupport.Listener listener = SdkTestSupport.listener;
        AccountEndpoints server = SdkTestSupport.server.account;

        // a deleted account logging in from the login dialog is offered recovery
        long googleUser = firstLoginWithGoogle(platform);
        platform.deleteAccount(game);
        waitFor(() -> listener.deletes.size() == 1);
        // Type 5 opens the login dialog in an AccountActivity; picking Google there finds the
        // deleting account, finishes the host and shows the recover tip.
        platform.login(game, 5);
        AccountActivity host = started(game);
        click(view(dialog(host, LoginDialogFragment.class), R.id.iv_google));
        waitFor(() -> host.isFinishing());
        MessageTipDialog recover = tip();
        // The recover message includes the server's lastRevokeTs as formatted by DateUtils.
        assertTrue(text(recover.findViewById(MESSAGE)).contains(DateUtils.format(server.users.get(googleUser).lastRevokeTs)));
        click(recover.findViewById(R.id.tv_confirm));
        waitFor(() -> listener.recovers.size() == 1);
        assertEquals(0, listener.recovers.get(0).getCode());
        assertEquals(AccountEndpoints.STATUS_NORMAL, server.users.get(googleUser).status);
        assertFalse(recover.isShowing());

        // another Facebook account than the bound one: the mismatch dialog, with its help link
        LoginManager.setAccount("fb-1", "Player FB", null, null);
        platform.login(game, 20);
        waitFor(() -> listener.logins.size() == 2);
        // The Facebook user logged in here is the one the later logins must return to.
        long facebookUser = listener.logins.get(1).getData().getUserId();
        platform.logout(game);
        LoginManager.setAccount("fb-2", "Other FB", null, null);
        // The automatic login with a different Facebook account (fb-2) gets the mismatch tip
        // instead of an answer.
        platform.login(game, 0);
        MessageTipDialog mismatch = tip();
        assertEquals(host.getString(R.string.ep_account_social_id_not_match_tip), text(mismatch.findViewById(MESSAGE)));
        click(mismatch.findViewById(LINK));
        // The help link starts an ACTION_VIEW intent for a Facebook help page from the game's
        // activity.
        Intent help = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, help.getAction());
        assertTrue(help.getDataString().startsWith("https://www.facebook.com/help/"));
        // as the help page tells, the player leaves the other Facebook account; reauthorizing logs in
        LoginManager.getInstance().logOut();
        LoginManager.setAccount("fb-1", "Player FB", null, null);
        // After the player changes back to fb-1, cancel signs in again and the third login answers
        // the bound Facebook user.
        click(mismatch.findViewById(R.id.tv_cancel));
        waitFor(() -> listener.logins.size() == 3);
        assertEquals(0, listener.logins.get(2).getCode());
        assertEquals(facebookUser, listener.logins.get(2).getData().getUserId());
        assertFalse(mismatch.isShowing());

        // the Facebook account was unbound elsewhere: no user for it, choose another way to log in
        platform.logout(game);
        // Removing the Facebook bind on the server leaves no user for fb-1, so the next automatic
        // login shows the not-bound tip.
        server.users.get(facebookUser).binds.remove(20);
        platform.login(game, 0);
        MessageTipDialog notBound = tip();
        assertEquals(host.getString(R.string.ep_account_social_nothing_user_tip), text(notBound.findViewById(MESSAGE)));
        // The not-bound tip has no cancel: the player must choose another login.
        assertEquals(View.GONE, notBound.findViewById(R.id.tv_cancel).getVisibility());
        click(notBound.findViewById(R.id.tv_confirm));
        LoginDialogFragment choose = dialog(started(game), LoginDialogFragment.class);
        assertTrue(view(choose, R.id.rl_guest).isShown());
        // The login dialog opened from it shows the guest row but no close button, and the game
        // still has only three answers.
        assertEquals(View.GONE, view(choose, R.id.iv_close).getVisibility());
        assertEquals(3, listener.logins.size());
    }
}
