/*
 * Runs the user center against a Google-only user, and every check reads the manager dialog's rows
 * as label:action pairs. Binding Facebook turns both binds into Unbind, and removing it through
 * the tip returns to the starting rows and deletes the bind on the server. The privacy and terms
 * links open protocol pages, the delete entry opens its dialog, and switch account signs the same
 * Google user in again.
 */
package com.dalrolio.sdk.account.ui;

import static com.dalrolio.sdk.account.ui.AccountScreens.*;
import static com.dalrolio.sdk.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.cyneza.player.MainActivity;
import com.dalrolio.sdk.EPPlatform;
import com.dalrolio.sdk.SdkTestSupport;
import com.dalrolio.sdk.account.ui.dialog.AccountManagerDialogFragment;
import com.dalrolio.sdk.account.ui.dialog.DeleteAccountDialogFragment;
import com.dalrolio.sdk.account.ui.dialog.LoginDialogFragment;
import com.dalrolio.sdk.widget.MessageTipDialog;
import com.dalrolio.sdk.widget.ProtocolDialog;
import com.facebook.login.LoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 2: the user center the game opens with userCenter. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

    @Test
    public void userCenterBindsUnbindsSwitchesAndShowsItsPages() throws Exception {
        EPPlatform platform = SdkTestSupport.init();
        MainActivity game = SdkTestSupport.activity;
        SdkTestSupport.Listener listener = SdkTestSupport.listener;
        long userId = firstLoginWithGoogle(platform);

        platform.userCenter(game);
        AccountActivity host = started(game);
        AccountManagerDialogFragment center = dialog(host, AccountManagerDialogFragment.class);
        // With only one social bound, Google shows as Bound, with no Unbind offered.
        assertEquals("[Phone:Bind, Email:Bind, Google:Bound, Facebook:Bind]", rows(center).toString());

        // bind Facebook: with two bound, each can be unbound
        LoginManager.setAccount("fb-1", "Player FB", null, null);
        click(action(center, "Facebook"));
        waitFor(() -> listener.binds.size() == 1);
        assertEquals(0, listener.binds.get(0).getCode());
        // With two binds, either one can be removed, so both show Unbind.
        assertEquals("[Phone:Bind, Email:Bind, Google:Unbind, Facebook:Unbind]", rows(center).toString());

        // unbind Facebook after the tip (its cancel button just closes it)
        click(action(center, "Facebook"));
        MessageTipDialog unbind = tip();
        // On the unbind tip, tv_confirm only closes it; the next tip's tv_cancel is the button
        // that performs the unbind.
        click(unbind.findViewById(R.id.tv_confirm));
        assertFalse(unbind.isShowing());
        click(action(center, "Facebook"));
        click(tip().findViewById(R.id.tv_cancel));
        waitFor(() -> listener.unbinds.size() == 1);
        assertEquals(0, listener.unbinds.get(0).getCode());
        assertEquals("[Phone:Bind, Email:Bind, Google:Bound, Facebook:Bind]", rows(center).toString());
        // The server record has lost the entry for the bind under key 20.
        assertFalse(SdkTestSupport.server.account.users.get(userId).binds.containsKey(20));

        // privacy and terms pages
        click(view(center, R.id.tv_private_protocol));
        assertPage("Privacy policy", "https://terms.example/privacy-policy");
        click(view(center, R.id.tv_user_protocol));
        assertPage("Terms of service", "https://terms.example/user-protocol");

        // delete account opens its dialog
        click(view(center, R.id.tv_delete));
        // Closing the delete dialog leaves the manager dialog in place for the switch step.
        click(view(dialog(host, DeleteAccountDialogFragment.class), R.id.iv_close));

        // switch account: the switch dialog signs in again
        click(view(center, R.id.tv_switch));
        LoginDialogFragment switcher = dialog(host, LoginDialogFragment.class);
        // The switch dialog hides guest, so only socials and passport logins can be picked.
        assertEquals(View.GONE, view(switcher, R.id.rl_guest).getVisibility());
        click(view(switcher, R.id.iv_google));
        waitFor(() -> listener.switches.size() == 1);
        assertEquals(0, listener.switches.get(0).getCode());
        // Signing in with the same Google account again returns it as a switch to the same user.
        assertEquals(userId, listener.switches.get(0).getData().getUserId());
        assertTrue(host.isFinishing());
    }

    /**
     * Checks that the newest dialog is a showing ProtocolDialog with the given title and loaded
     * URL, then closes it so the next page check and later clicks on the center are not covered.
     */
    private static void assertPage(String title, String url) {
        Dialog page = ShadowDialog.getLatestDialog();
        assertTrue(page instanceof ProtocolDialog && page.isShowing());
        assertEquals(title, ((TextView) page.findViewById(com.dalrolio.sdk.base.ui.R.id.tv_title)).getText().toString());
        WebView web = page.findViewById(com.dalrolio.sdk.base.ui.R.id.web_content);
        // Robolectric's WebView shadow records the last URL passed to loadUrl, which is what is
        // compared here.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        click(page.findViewById(com.dalrolio.sdk.base.ui.R.id.iv_close));
    }
}
