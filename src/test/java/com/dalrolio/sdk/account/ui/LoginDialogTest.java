/*
 * Walks the SDK's own login dialog through four openings in a row, all sharing one listener, so
 * each answer lands at the next index of the logins list. A new player sees every row with guest
 * marked as recent, and phone and e-mail open the passport window. Guest logs in at once, Google
 * then signs in a separate user, and afterwards guest asks for confirmation naming Google. Closing
 * the dialog answers with the cancel code.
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
import com.dalrolio.sdk.EPResult;
import com.dalrolio.sdk.SdkTestSupport;
import com.dalrolio.sdk.account.EPUser;
import com.dalrolio.sdk.account.ui.dialog.LoginDialogFragment;
import com.dalrolio.sdk.widget.MessageTipDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Job 1: the SDK's login dialog, as the game opens it with login type 5. */
@RunWith(RobolectricTestRunner.class)
public class LoginDialogTest {

    @Test
    public void loginDialogSignsInTheChosenAccountAndAnswersCancelOnClose() throws Exception {
        EPPlatform platform = SdkTestSupport.init();
        MainActivity game = SdkTestSupport.activity;
        // Answers pile up in this list across the whole test, at indexes 0 to 3.
        List<EPResult<EPUser>> logins = SdkTestSupport.listener.logins;

        // a new player: every row, guest marked as the recent one
        platform.login(game, 5);
        AccountActivity host = started(game);
        LoginDialogFragment login = dialog(host, LoginDialogFragment.class);
        for (int row : new int[]{R.id.rl_phone, R.id.rl_email, R.id.rl_google, R.id.rl_facebook, R.id.rl_guest}) {
            assertTrue(view(login, row).isShown());
        }
        // each sign-in icon lies inside the dialog
        View root = login.requireView();
        // Screen positions are filled in place, and the same iconAt array is reused for each icon.
        int[] dialogAt = new int[2], iconAt = new int[2];
        root.getLocationOnScreen(dialogAt);
        for (int icon : new int[]{R.id.iv_google, R.id.iv_facebook, R.id.iv_guest}) {
            view(login, icon).getLocationOnScreen(iconAt);
            // Only horizontal containment is checked. For example, with the dialog at x 100 and
            // 600 wide, an icon at x 650 that is 80 wide ends at 730, inside the 700 edge.
            assertTrue(iconAt[0] >= dialogAt[0] && iconAt[0] + view(login, icon).getWidth() <= dialogAt[0] + root.getWidth());
        }
        // A fresh install marks guest as the most recent type, not Google.
        assertEquals(View.VISIBLE, view(login, R.id.tv_recently_guest).getVisibility());
        assertEquals(View.INVISIBLE, view(login, R.id.tv_recently_google).getVisibility());

        // the phone and e-mail rows open the passport's login window
        click(view(login, R.id.rl_phone));
        // getNextStartedActivity removes the intent it returns, so the e-mail click below is
        // checked against its own started activity.
        assertEquals(EPPassportType.TYPE_ELEX_PHONE, passportWindow(shadowOf(host).getNextStartedActivity()));
        click(view(login, R.id.rl_email));
        assertEquals(EPPassportType.TYPE_ELEX_EMAIL, passportWindow(shadowOf(host).getNextStartedActivity()));

        // guest was the last type: the guest row logs in at once
        click(view(login, R.id.iv_guest));
        waitFor(() -> logins.size() == 1);
        assertEquals(0, logins.get(0).getCode());
        // Login type 1 is what a guest login reports.
        assertEquals(1, logins.get(0).getData().getLoginType());
        assertTrue(host.isFinishing());

        // Google signs in the player's Google account
        platform.login(game, 5);
        host = started(game);
        login = dialog(host, LoginDialogFragment.class);
        // The Google account is set up before the icon is clicked, so the sign-in finds it.
        signInGoogle();
        click(view(login, R.id.iv_google));
        waitFor(() -> logins.size() == 2);
        assertEquals(0, logins.get(1).getCode());
        assertEquals(21, logins.get(1).getData().getLoginType());
        long googleUser = logins.get(1).getData().getUserId();

        // next time Google is marked; the guest row asks first, naming Google
        platform.login(game, 5);
        host = started(game);
        login = dialog(host, LoginDialogFragment.class);
        assertEquals(View.VISIBLE, view(login, R.id.tv_recently_google).getVisibility());
        assertEquals(View.INVISIBLE, view(login, R.id.tv_recently_guest).getVisibility());
        // Because the last type was Google, guest no longer logs in at once; a confirmation tip
        // comes first.
        click(view(login, R.id.iv_guest));
        MessageTipDialog confirm = tip();
        assertTrue(text(confirm.findViewById(com.dalrolio.sdk.base.ui.R.id.tv_message)).contains("Google"));
        click(confirm.findViewById(R.id.tv_confirm));
        waitFor(() -> logins.size() == 3);
        assertEquals(0, logins.get(2).getCode());
        // Confirming returns the same user as the first guest login, not the Google user.
        assertEquals(logins.get(0).getData().getUserId(), logins.get(2).getData().getUserId());
        assertTrue(googleUser != logins.get(2).getData().getUserId());

        // closing the dialog answers cancel
        platform.login(game, 5);
        host = started(game);
        click(view(dialog(host, LoginDialogFragment.class), R.id.iv_close));
        waitFor(() -> logins.size() == 4);
        // The close button answers the cancel code rather than leaving the login unanswered, and
        // the host then finishes.
        assertEquals(51002, logins.get(3).getCode());
        assertTrue(host.isFinishing());
    }
}
