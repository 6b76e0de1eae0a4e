/*
 * Turns off the account UI switches in EPConfig one group at a time and checks that the screens,
 * actions and conflict dialogs they control are left out. First the login dialog's guest and
 * Facebook rows, then the user center's actions and unbinding, and last the conflict handling,
 * whose failures then reach the game as plain codes. The flags are static and are set in the test
 * itself, and each step builds on the Google user with Facebook bound made at the start.
 */
package com.dalrolio.sdk.account.ui;

import static com.dalrolio.sdk.account.ui.AccountScreens.*;
import static com.dalrolio.sdk.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.cyneza.player.MainActivity;
import com.dalrolio.sdk.EPPlatform;
import com.dalrolio.sdk.SdkTestSupport;
import com.dalrolio.sdk.account.ui.dialog.AccountManagerDialogFragment;
import com.dalrolio.sdk.account.ui.dialog.LoginDialogFragment;
import com.dalrolio.sdk.data.EPConfig;
import com.dalrolio.sdk.widget.MessageTipDialog;
import com.facebook.login.LoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The game's accountUI switches (SDKConfig_Android.json) turned off. */
@RunWith(RobolectricTestRunner.class)
public class AccountUIConfigTest {

    @Test
    public void switchedOffScreensAndDialogsAreLeftOut() throws Exception {
        EPPlatform platform = SdkTestSupport.init();
        MainActivity game = SdkTestSupport.activity;
        SdkTestSupport.Listener listener = SdkTestSupport.listener;
        long userId = firstLoginWithGoogle(platform);
        LoginManager.setAccount("fb-1", "Player FB", null, null);
        platform.bindAccount(game, 20, false);
        waitFor(() -> listener.binds.size() == 1);

        // no guest row for a bound player, no Facebook row
        EPConfig.showGuestAtBound = false;
        EPConfig.showFacebookLogin = false;
        platform.login(game, 5);
        LoginDialogFragment login = dialog(started(game), LoginDialogFragment.class);
        assertEquals(View.GONE, view(login, R.id.rl_guest).getVisibility());
        assertEquals(View.GONE, view(login, R.id.rl_facebook).getVisibility());
        assertTrue(view(login, R.id.rl_google).isShown());
        click(view(login, R.id.iv_close));

        // a user center with no actions, and no unbinding
        EPConfig.showFacebookLogin = true;
        EPConfig.showSwitchAccount = false;
        EPConfig.showDeleteAccount = false;
        EPConfig.showTermsAndPrivacy = false;
        EPConfig.supportUnbind = false;
        platform.userCenter(game);
        AccountActivity host = started(game);
        AccountManagerDialogFragment center = dialog(host, AccountManagerDialogFragment.class);
        for (int action : new int[]{R.id.tv_switch, R.id.tv_delete, R.id.tv_private_protocol, R.id.tv_user_protocol}) {
            assertEquals(View.GONE, view(center, action).getVisibility());
        }
        // The rows are Phone, Email, Google, Facebook in that order, the last two already bound.
        assertEquals("[Phone:Bind, Email:Bind, Google:Bound, Facebook:Bound]", rows(center).toString());
        click(action(center, "Google"));
        click(action(center, "Facebook"));
        // With supportUnbind off, clicking a Bound row opens no tip and sends no unbind.
        assertFalse(tipShowing());
        assertEquals(0, listener.unbinds.size());
        click(view(center, R.id.iv_close));
        assertTrue(host.isFinishing());

        // login failures reach the game as they are, with no dialog
        EPConfig.handleSocialIdNotMatch = false;
        EPConfig.handleSocialNotBindUser = false;
        EPConfig.handleDeleting = false;
        platform.logout(game);
        LoginManager.setAccount("fb-2", "Other FB", null, null);
        platform.login(game, 0);
        waitFor(() -> listener.logins.size() == 3);
        assertEquals(11010, listener.logins.get(2).getCode());

        // With the Facebook bind removed on the server and fb-1 signed in again, the automatic
        // login answers 11003.
        SdkTestSupport.server.account.users.get(userId).binds.remove(20);
        LoginManager.getInstance().logOut();
        LoginManager.setAccount("fb-1", "Player FB", null, null);
        platform.login(game, 0);
        waitFor(() -> listener.logins.size() == 4);
        assertEquals(11003, listener.logins.get(3).getCode());

        platform.deleteAccount(game);
        waitFor(() -> listener.deletes.size() == 1);
        platform.login(game, 21);
        waitFor(() -> listener.logins.size() == 5);
        // Logging in to the deleting account answers 11011 with no recover tip.
        assertEquals(11011, listener.logins.get(4).getCode());
        assertFalse(tipShowing());
    }

    private static boolean tipShowing() {
        // Looks only at the latest dialog: a showing MessageTipDialog counts, anything else does
        // not.
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof MessageTipDialog && d.isShowing();
    }
}
