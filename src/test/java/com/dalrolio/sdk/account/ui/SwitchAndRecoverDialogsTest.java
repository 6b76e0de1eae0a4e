/*
 * Exercises the login dialog in the roles it plays other than a plain login, in one test whose
 * steps depend on each other. A Google user is put into deletion, and later logins or switches
 * that reach it are turned aside by a tip whose cancel button opens a change-account dialog. That
 * dialog answers as a login or as a switch, depending on which call started it. The social-login
 * switch dialog closes back to the user center. A Facebook account that differs from the bound one
 * leads, after confirmation, to a new user.
 */
package com.dalrolio.sdk.account.ui;

import static com.dalrolio.sdk.SdkTestSupport.waitFor;
import static com.dalrolio.sdk.account.ui.AccountScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.view.View;

import com.cyneza.player.MainActivity;
import com.dalrolio.sdk.EPPlatform;
import com.dalrolio.sdk.SdkTestSupport;
import com.dalrolio.sdk.account.ui.dialog.AccountManagerDialogFragment;
import com.dalrolio.sdk.account.ui.dialog.LoginDialogFragment;
import com.dalrolio.sdk.data.EPConfig;
import com.facebook.login.LoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The login dialog's other kinds: "change account" from the recover dialog (after a login, and
 * after a switch, whose new login is answered as a switch), the social-login switch dialog, and
 * a new account from the mismatch dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class SwitchAndRecoverDialogsTest {

    @Test
    public void changeAccountAndSwitchDialogsAnswerAsTheyWereOpened() throws Exception {
        EPPlatform platform = SdkTestSupport.init();
        MainActivity game = SdkTestSupport.activity;
        SdkTestSupport.Listener listener = SdkTestSupport.listener;
        // The Google user goes into deletion here, and every later Google sign-in lands on this
        // deleting account.
        long deleting = firstLoginWithGoogle(platform);
        platform.deleteAccount(game);
        waitFor(() -> listener.deletes.size() == 1);

        // the game's own login meets the deleting account: change account logs in with Facebook
        platform.login(game, 21);
        // On this tip, cancel is what leads to the change-account dialog.
        click(tip().findViewById(R.id.tv_cancel));
        LoginDialogFragment change = dialog(started(game), LoginDialogFragment.class);
        // Both close and guest are hidden, so the player can only leave by signing in with another
        // social.
        assertEquals(View.GONE, view(change, R.id.iv_close).getVisibility());
        assertEquals(View.GONE, view(change, R.id.rl_guest).getVisibility());
        LoginManager.setAccount("fb-1", "Player FB", null, null);
        click(view(change, R.id.iv_facebook));
        waitFor(() -> listener.logins.size() == 2);
        assertEquals(0, listener.logins.get(1).getCode());
        long facebookUser = listener.logins.get(1).getData().getUserId();
        // Facebook makes a user separate from the deleting one.
        assertNotEquals(deleting, facebookUser);

        // switching to the deleting account: change account answers the new login as a switch
        platform.userCenter(game);
        AccountActivity host = started(game);
        click(view(dialog(host, AccountManagerDialogFragment.class), R.id.tv_switch));
        // Google resolves to the deleting account, so the switch is turned aside by the same tip.
        click(view(dialog(host, LoginDialogFragment.class), R.id.iv_google));
        click(tip().findViewById(R.id.tv_cancel));
        change = dialog(started(game), LoginDialogFragment.class);
        click(view(change, R.id.iv_facebook));
        waitFor(() -> listener.switches.size() == 1);
        assertEquals(0, listener.switches.get(0).getCode());
        assertEquals(facebookUser, listener.switches.get(0).getData().getUserId());
        // The change made after a switch is answered only as a switch, so the login count stays at
        // 2.
        assertEquals(2, listener.logins.size());

        // the social-login switch dialog closes back to the user center
        EPConfig.switchSocialLogin = true;
        platform.userCenter(game);
        host = started(game);
        click(view(dialog(host, AccountManagerDialogFragment.class), R.id.tv_switch));
        click(view(dialog(host, LoginDialogFragment.class), R.id.iv_close));
        // Finding the manager dialog again shows that closing returned to the user center without
        // finishing the host or answering a login.
        dialog(host, AccountManagerDialogFragment.class);
        assertFalse(host.isFinishing());
        assertEquals(2, listener.logins.size());

        // another Facebook account than the bound one: confirm makes a new account with it
        platform.logout(game);
        // A different Facebook account from the bound fb-1, which brings up the mismatch tip on
        // login.
        LoginManager.setAccount("fb-2", "Other FB", null, null);
        platform.login(game, 0);
        click(tip().findViewById(R.id.tv_confirm));
        waitFor(() -> listener.logins.size() == 3);
        assertEquals(0, listener.logins.get(2).getCode());
        // Confirming creates a user other than the one bound to fb-1.
        assertNotEquals(facebookUser, listener.logins.get(2).getData().getUserId());
    }
}
