/*
 * Checks that failures inside the account screens show a toast and leave the screen open instead
 * of answering the game. One test runs a sequence: a cancelled Google pick in the login dialog, a
 * refused Facebook bind in the user center, a delete rejected by the server, and a recovery
 * rejected by the server. The steps share the listener counts and the server state, so each step
 * depends on the ones before it.
 */
package com.dalrolio.sdk.account.ui;

import static com.dalrolio.sdk.account.ui.AccountScreens.*;
import static com.dalrolio.sdk.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.cyneza.player.MainActivity;
import com.dalrolio.sdk.EPPlatform;
import com.dalrolio.sdk.SdkTestSupport;
import com.dalrolio.sdk.account.ui.dialog.AccountManagerDialogFragment;
import com.dalrolio.sdk.account.ui.dialog.DeleteAccountDialogFragment;
import com.dalrolio.sdk.account.ui.dialog.LoginDialogFragment;
import com.dalrolio.sdk.widget.MessageTipDialog;
import com.facebook.login.LoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Failures inside the screens: a toast, the screen stays for another try. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreenErrorsTest {

    @Test
    public void failedActionsToastAndKeepTheScreen() throws Exception {
        EPPlatform platform = SdkTestSupport.init();
        MainActivity game = SdkTestSupport.activity;
        SdkTestSupport.Listener listener = SdkTestSupport.listener;
        // Facebook fb-9 already has a user of its own
        LoginManager.setAccount("fb-9", "Someone", null, null);
        platform.login(game, 20);
        waitFor(() -> listener.logins.size() == 1);

        // the Google picker is cancelled: the login dialog stays
        platform.login(game, 5);
        AccountActivity host = started(game);
        LoginDialogFragment login = dialog(host, LoginDialogFragment.class);
        click(view(login, R.id.iv_google));
        // No Google credential is set yet, so the pick is cancelled; the toast appears, the dialog
        // stays and the game gets no login.
        waitFor(() -> "Google login cancel".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(login.requireDialog().isShowing());
        assertEquals(1, listener.logins.size());
        // With a credential set, the same click completes the second login.
        signInGoogle();
        click(view(login, R.id.iv_google));
        waitFor(() -> listener.logins.size() == 2);

        // binding the Facebook account of another user is refused
        platform.userCenter(game);
        host = started(game);
        AccountManagerDialogFragment center = dialog(host, AccountManagerDialogFragment.class);
        click(action(center, "Facebook"));
        waitFor(() -> listener.binds.size() == 1);
        // Facebook fb-9 already belongs to another user, so the bind answers 11007; its message is
        // the toast, and the row still offers Bind.
        assertEquals(11007, listener.binds.get(0).getCode());
        assertEquals(listener.binds.get(0).getMessage(), ShadowToast.getTextOfLatestToast());
        assertEquals("Bind", text(action(center, "Facebook")));

        // the server no longer takes the session: deleting fails and the dialog stays
        click(view(center, R.id.tv_delete));
        DeleteAccountDialogFragment delete = dialog(host, DeleteAccountDialogFragment.class);
        ((EditText) view(delete, R.id.ed_content)).setText("DELETE");
        // Clearing the server's tokens makes it reject the session, so the confirm click only
        // toasts "User does not exist" and no delete reaches the game.
        SdkTestSupport.server.account.tokens.clear();
        click(view(delete, R.id.tv_confirm));
        waitFor(() -> "User does not exist".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(delete.requireDialog().isShowing());
        assertEquals(0, listener.deletes.size());
        assertFalse(host.isFinishing());

        // a deleting account whose recovery fails keeps the recover dialog
        click(view(delete, R.id.iv_close));
        // The Google credential set earlier is still in place, so type 21 logs in without a
        // picker.
        platform.login(game, 21);
        waitFor(() -> listener.logins.size() == 3);
        platform.deleteAccount(game);
        waitFor(() -> listener.deletes.size() == 1);
        platform.login(game, 21);
        MessageTipDialog recover = tip();
        SdkTestSupport.server.account.tokens.clear();
        // The toast is reset because "User does not exist" was already shown above; without the
        // reset the wait would pass at once.
        ShadowToast.reset();
        click(recover.findViewById(R.id.tv_confirm));
        waitFor(() -> "User does not exist".equals(ShadowToast.getTextOfLatestToast()));
        // The failed recovery leaves the recover tip showing and sends no recover answer.
        assertTrue(recover.isShowing());
        assertEquals(0, listener.recovers.size());
    }
}
