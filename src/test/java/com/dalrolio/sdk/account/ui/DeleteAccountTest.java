/*
 * Drives account deletion end to end through the user center: a guest login, the manager dialog's
 * delete entry, then the delete dialog. The dialog's tip highlights the word the player must type,
 * and a wrong entry is refused with a toast before anything reaches the server. The exact word
 * sends the deletion, which the listener answers and the server records as a status change.
 */
package com.dalrolio.sdk.account.ui;

import static com.dalrolio.sdk.SdkTestSupport.waitFor;
import static com.dalrolio.sdk.account.ui.AccountScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.cyneza.player.MainActivity;
import com.dalrolio.sdk.EPPlatform;
import com.dalrolio.sdk.SdkTestSupport;
import com.dalrolio.sdk.account.ui.dialog.AccountManagerDialogFragment;
import com.dalrolio.sdk.account.ui.dialog.DeleteAccountDialogFragment;
import com.dalrolio.sdkserver.AccountEndpoints;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 3: deleting the account from the user center. */
@RunWith(RobolectricTestRunner.class)
public class DeleteAccountTest {

    @Test
    public void deleteNeedsTheWordDeleteThenDeletesTheAccount() throws Exception {
        EPPlatform platform = SdkTestSupport.init();
        MainActivity game = SdkTestSupport.activity;
        SdkTestSupport.Listener listener = SdkTestSupport.listener;
        platform.login(game, 1);
        waitFor(() -> listener.logins.size() == 1);
        // The id is kept to look the user up on the server once the delete has gone through.
        long userId = listener.logins.get(0).getData().getUserId();

        platform.userCenter(game);
        AccountActivity host = started(game);
        click(view(dialog(host, AccountManagerDialogFragment.class), R.id.tv_delete));
        DeleteAccountDialogFragment delete = dialog(host, DeleteAccountDialogFragment.class);
        // the tip marks the word to type
        Spanned tip = (Spanned) ((TextView) view(delete, R.id.tv_bottom_tip)).getText();
        // The first colour span in the tip is taken as the marked word, so the tip must colour
        // that word before any other text.
        ForegroundColorSpan mark = tip.getSpans(0, tip.length(), ForegroundColorSpan.class)[0];
        assertEquals("DELETE", tip.subSequence(tip.getSpanStart(mark), tip.getSpanEnd(mark)).toString());

        // a wrong entry is refused and nothing is sent
        EditText entry = (EditText) view(delete, R.id.ed_content);
        // Lowercase is refused, so the check is case sensitive.
        entry.setText("delete");
        click(view(delete, R.id.tv_confirm));
        assertEquals(host.getString(R.string.ep_account_input_error_tip), ShadowToast.getTextOfLatestToast());
        // No request reached the delete endpoint, and the dialog stays open so the player can type
        // again.
        assertTrue(SdkTestSupport.server.callsTo("/api/v1/delete_account").isEmpty());
        assertTrue(delete.requireDialog().isShowing());

        entry.setText("DELETE");
        click(view(delete, R.id.tv_confirm));
        waitFor(() -> listener.deletes.size() == 1);
        assertEquals(0, listener.deletes.get(0).getCode());
        // The user is still in the server's map; only its status has changed to the deleting
        // state.
        assertEquals(AccountEndpoints.STATUS_DELETING, SdkTestSupport.server.account.users.get(userId).status);
        assertTrue(host.isFinishing());
    }
}
