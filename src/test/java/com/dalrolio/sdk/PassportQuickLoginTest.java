/*
 * Checks the quick login that `EPPlatform.login(game, 11)` offers when the device already
 * remembers passports. Each test first seeds the SDK's passport database through `remembered`,
 * which stores one phone passport per call with a slightly later stamp, so the history list has a
 * known order. It then starts the login and opens the `ContainerActivity` the SDK launched. It
 * drives the `EasyLoginDialog` and, on failure, the `LoginMainDialog` through `PassportScreens`,
 * and reads the answers the game's listener keeps. The `@Before` setup needs `SdkTestSupport.init`
 * to run before the database is emptied, since init builds the activity that serves as context.
 */
package com.dalrolio.sdk;

import static com.dalrolio.sdk.PassportScreens.account;
import static com.dalrolio.sdk.PassportScreens.click;
import static com.dalrolio.sdk.PassportScreens.dialog;
import static com.dalrolio.sdk.PassportScreens.open;
import static com.dalrolio.sdk.PassportScreens.remember;
import static com.dalrolio.sdk.PassportScreens.text;
import static com.dalrolio.sdk.PassportScreens.toast;
import static com.dalrolio.sdk.PassportScreens.token;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.dalrolio.sdk.account.EPUser;
import com.dalrolio.sdk.db.DBManager;
import com.dalrolio.sdk.passport.R;
import com.dalrolio.sdk.ui.ContainerActivity;
import com.dalrolio.sdkserver.PassportEndpoints;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


/** Job 4: quick login with a passport the device remembers, through EPPlatform.login(activity, 11). */
@RunWith(RobolectricTestRunner.class)
public class PassportQuickLoginTest {

    private EPPlatform platform;
    private Activity game;

    @Before
    public void start() throws Exception {
        // `init` runs `SDKInit` only once per JVM, but it builds a fresh game activity every time,
        // so the activity is read after the call.
        platform = SdkTestSupport.init();
        game = SdkTestSupport.activity;
        // The passport database outlives a test method, so it is emptied here; otherwise passports
        // from an earlier test would appear in the history and change its counts.
        PassportScreens.forgetAll(game);
    }

    /** Remembers a phone passport with this token, a moment after the last one (the SDK stamps the wall clock). */
    private PassportEndpoints.User remembered(String passport, String token) throws InterruptedException {
        PassportEndpoints.User user = account(1, passport, null);
        // The SDK stamps each remembered passport with the wall clock. The short pause keeps two
        // calls from landing in the same millisecond, so the history order follows the order of
        // the calls.
        Thread.sleep(5);
        // With a null token, `token(user)` registers "token" plus the user id on the server, so
        // quick login can succeed. Any other string, such as "expired", is stored as given and is
        // never put in the server's token map.
        remember(game, user, token == null ? token(user) : token);
        return user;
    }

    /** The history list shows every remembered passport; one is deleted, another picked, and it logs in. */
    @Test
    public void quickLoginFromHistory() throws Exception {
        // Three passports are remembered oldest to newest (…41, …42, …43). The history rows are
        // then expected newest first, which the positions used below rely on.
        PassportEndpoints.User oldest = remembered("+86 13800000041", null);
        PassportEndpoints.User picked = remembered("+86 13800000042", null);
        remembered("+86 13800000043", null);
        // The listener's lists keep every answer since the JVM started, so this test's login
        // result is read at the index counted here, not at zero.
        int before = SdkTestSupport.listener.logins.size();
        platform.login(game, 11);
        ContainerActivity host = open();
        DialogFragment easy = dialog(host, "EasyLoginDialog");
        // The easy login shows the newest remembered passport masked. The 11 digits "13800000043"
        // keep their first three and last four digits, and the middle four become stars.
        assertEquals("+86 138****0043", text(easy, R.id.tv_passport));

        click(easy, R.id.ll_container);
        // Tapping the passport row opens a popup whose content view is the history list itself.
        ListView history = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The list holds one row for each of the three remembered passports, plus one row more.
        assertEquals(3 + 1, history.getCount());
        // the player deletes the oldest entry and confirms
        history.getAdapter().getView(2, null, history).findViewById(R.id.ib_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.dalrolio.sdk.base.ui.R.id.btn_ok).performClick();
        assertEquals(2 + 1, history.getCount());
        // Deleting from the list also removes the passport's row from the database, not only from
        // the adapter.
        assertNull(DBManager.getInstance().queryPassportInfo(game, oldest.passport));

        // After the deletion the rows are …43, …42, so position 1 picks the passport held in
        // `picked`, and the easy login shows it at once.
        history.performItemClick(null, 1, 0);
        assertEquals("+86 138****0042", text(easy, R.id.tv_passport));
        click(easy, R.id.btn_enter_game);
        SdkTestSupport.waitFor(() -> SdkTestSupport.listener.logins.size() > before);
        EPResult<EPUser> login = SdkTestSupport.listener.logins.get(before);
        assertEquals(0, login.getCode());
        // A successful login reports code 0, and the user's bind info for login type 11 carries
        // the picked account's server user id as a string.
        assertEquals(String.valueOf(picked.userId), login.getData().getBindInfo(11).id);
    }

    /** An expired token (10008) clears the remembered token and opens the full login with the passport; back returns to the easy login, which has no back arrow. */
    @Test
    public void expiredTokenFallsBackToFullLogin() throws Exception {
        // The token "expired" was never handed out by the server, so the server refuses the quick
        // login.
        remembered("+86 13800000044", "expired");
        platform.login(game, 11);
        ContainerActivity host = open();
        click(dialog(host, "EasyLoginDialog"), R.id.btn_enter_game);

        // The toast is the first sign of the failure; the full login comes after it.
        toast(host.getString(R.string.ep_token_invalid_login_failed_toast));
        DialogFragment main = dialog(host, "LoginMainDialog");
        // The full login is prefilled from the failed passport, split into the area code and the
        // bare number.
        assertEquals("+86", text(main, R.id.et_area));
        assertEquals("13800000044", text(main, R.id.et_passport));
        // The passport stays remembered but its token is emptied to "", so the next quick login
        // cannot reuse it.
        assertEquals("", DBManager.getInstance().queryPassportInfo(game, "+86 13800000044").getToken());

        click(main, R.id.ib_back);
        DialogFragment easy = dialog(host, "EasyLoginDialog");
        // Here the easy login is the first screen again, so it hides its own back arrow.
        assertEquals(View.GONE, PassportScreens.view(easy, R.id.ib_back).getVisibility());
        int before = SdkTestSupport.listener.logins.size();
        click(easy, R.id.ib_close);
        // Closing the easy login finishes the host activity.
        assertTrue(host.isFinishing());
        SdkTestSupport.waitFor(() -> SdkTestSupport.listener.logins.size() > before);
        // Closing ends the login attempt, and the listener receives code 51002 as the result.
        assertEquals(51002, SdkTestSupport.listener.logins.get(before).getCode());
    }
}
