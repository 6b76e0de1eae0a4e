/*
 * Tests phone and e-mail login as the game starts it through EPPlatform.login with type 11 or 12,
 * driving LoginMainDialog, CodeLoginDialog and PasswordLoginDialog with the PassportScreens
 * helpers. Each test first inits the SDK and forgets all remembered passports, then records how
 * many logins the shared listener already holds, so earlier results are skipped. Server codes are
 * read back from SdkServer's passport endpoints, and the remembered passport is checked in
 * DBManager. The last test shows that a cached token logs in silently and that logout removes it.
 */
package com.dalrolio.sdk;

import static com.dalrolio.sdk.PassportScreens.account;
import static com.dalrolio.sdk.PassportScreens.click;
import static com.dalrolio.sdk.PassportScreens.dialog;
import static com.dalrolio.sdk.PassportScreens.open;
import static com.dalrolio.sdk.PassportScreens.toast;
import static com.dalrolio.sdk.PassportScreens.token;
import static com.dalrolio.sdk.PassportScreens.type;
import static com.dalrolio.sdk.PassportScreens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.InputType;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.dalrolio.sdk.account.EPUser;
import com.dalrolio.sdk.base.EPPassportApi;
import com.dalrolio.sdk.db.DBManager;
import com.dalrolio.sdk.passport.R;
import com.dalrolio.sdk.ui.ContainerActivity;
import com.dalrolio.sdk.utils.SPUtil;
import com.dalrolio.sdk.widget.DropdownEditText;
import com.dalrolio.sdkserver.PassportEndpoints;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Phone and e-mail login through the account part, as the game calls it: EPPlatform.login(activity, 11 or 12). */
@RunWith(RobolectricTestRunner.class)
public class PassportLoginTest {

    private EPPlatform platform;

    /** The game has started the SDK on a device that remembers no passport. */
    @Before
    public void start() throws Exception {
        platform = SdkTestSupport.init();
        // Forgetting remembered passports makes the first login screen LoginMainDialog rather than
        // the quick login.
        PassportScreens.forgetAll(SdkTestSupport.activity);
    }

    /** Starts the login of this type; returns the main screen. */
    private DialogFragment mainScreen(int type) throws Exception {
        // Starting the login opens ContainerActivity, and open returns it so the main dialog can
        // be found by its tag.
        platform.login(SdkTestSupport.activity, type);
        return dialog(open(), "LoginMainDialog");
    }

    /**
     * Waits until the shared listener has more logins than before, takes the entry at index
     * before, and fails with its message unless the code is 0.
     */
    private static EPResult<EPUser> loginAnswer(int before) throws InterruptedException {
        SdkTestSupport.waitFor(() -> SdkTestSupport.listener.logins.size() > before);
        EPResult<EPUser> login = SdkTestSupport.listener.logins.get(before);
        assertEquals(login.getMessage(), 0, login.getCode());
        return login;
    }

    /** Job 1: main screen, area code, protocol box, code sent and typed; the game gets the user; the passport is remembered. */
    @Test
    public void phoneLoginByCode() throws Exception {
        int before = SdkTestSupport.listener.logins.size();
        DialogFragment main = mainScreen(11);
        // The host activity is needed for toast strings and for the finishing and DB checks.
        ContainerActivity host = (ContainerActivity) main.requireActivity();

        // the player opens the area list from the field's arrow and picks +86
        DropdownEditText area = view(main, R.id.et_area);
        // An ACTION_UP at x equal to the view's width lands on the field's right edge, where the
        // arrow is, and opens the area list popup.
        area.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, area.getWidth(), 1, 0));
        // The popup's content is the area ListView, taken from the latest popup window on the
        // application shadow.
        ListView areas = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Position 3 in the area list is "+86", as the next assertion confirms.
        areas.performItemClick(null, 3, 0);
        assertEquals("+86", area.getText().toString());

        type(main, R.id.et_passport, "13800000001");
        // Pressing next before ticking the protocol box only shows the unchecked-protocol toast
        // and stays on the main screen.
        click(main, R.id.btn_next);
        toast(host.getString(R.string.ep_login_unchecked_protocol_toast));
        click(main, R.id.cb_protocol);
        click(main, R.id.btn_next);

        DialogFragment code = dialog(host, "CodeLoginDialog");
        // Moving to the code screen also sends a code, confirmed by the success toast.
        toast(host.getString(R.string.ep_send_code_success_toast));
        // The server keys codes by area code, a space and the number, so the code is looked up
        // under "+86 13800000001".
        type(code, R.id.et_code, SdkTestSupport.server.passport.lastCode("+86 13800000001"));
        click(code, R.id.btn_login);

        EPResult<EPUser> login = loginAnswer(before);
        PassportEndpoints.User user = SdkTestSupport.server.passport.users.get("+86 13800000001");
        // The bind info for type 11 carries the server's user id as a string and the masked number
        // as its name.
        assertEquals(String.valueOf(user.userId), login.getData().getBindInfo(11).id);
        assertEquals("138****0001", login.getData().getBindInfo(11).name);
        // A successful login finishes the host activity.
        assertTrue(host.isFinishing());
        // The phone passport is remembered under kind 1, with area code and number as typed on the
        // server.
        assertEquals("+86 13800000001", DBManager.getInstance().queryLastLoginPassport(host, 1).getPassport());
    }

    /** Job 2: e-mail login by password, after a wrong password is answered with its toast. */
    @Test
    public void emailLoginByPassword() throws Exception {
        // The account already exists with a password, so a password login can succeed.
        PassportEndpoints.User user = account(2, "alice@mail.example", "secret12");
        int before = SdkTestSupport.listener.logins.size();
        DialogFragment main = mainScreen(12);
        ContainerActivity host = (ContainerActivity) main.requireActivity();
        // a text field with the e-mail keyboard
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
                ((EditText) view(main, R.id.et_passport)).getInputType());
        type(main, R.id.et_passport, "alice@mail.example");
        click(main, R.id.cb_protocol);
        click(main, R.id.btn_next);
        // Next goes to the code screen first, and tv_password switches to the password screen.
        click(dialog(host, "CodeLoginDialog"), R.id.tv_password);

        DialogFragment password = dialog(host, "PasswordLoginDialog");
        type(password, R.id.et_password, "wrong123");
        click(password, R.id.btn_login);
        toast(host.getString(R.string.ep_password_error_toast));
        // A wrong password only shows its toast and reports no login to the game.
        assertEquals(before, SdkTestSupport.listener.logins.size());
        type(password, R.id.et_password, "secret12");
        click(password, R.id.btn_login);

        EPResult<EPUser> login = loginAnswer(before);
        // The bind info for type 12 carries the server's user id and the e-mail address.
        assertEquals(String.valueOf(user.userId), login.getData().getBindInfo(12).id);
        assertEquals("alice@mail.example", login.getData().getBindInfo(12).email);
    }

    /** Job 3: e-mail login by code; a wrong code is answered with its toast. */
    @Test
    public void emailLoginByCode() throws Exception {
        int before = SdkTestSupport.listener.logins.size();
        DialogFragment main = mainScreen(12);
        ContainerActivity host = (ContainerActivity) main.requireActivity();
        type(main, R.id.et_passport, "bob@mail.example");
        click(main, R.id.cb_protocol);
        click(main, R.id.btn_next);

        DialogFragment code = dialog(host, "CodeLoginDialog");
        // The code the server sent is read only to pick one that surely differs from it.
        String sent = SdkTestSupport.server.passport.lastCode("bob@mail.example");
        // If the real code is "000000", "111111" is typed; otherwise "000000", so the first
        // attempt is always wrong.
        type(code, R.id.et_code, sent.equals("000000") ? "111111" : "000000");
        click(code, R.id.btn_login);
        // A wrong code shows its toast, and the same screen stays open for the retry with the real
        // code.
        toast(host.getString(R.string.ep_code_invalid_login_failed_toast));
        type(code, R.id.et_code, sent);
        click(code, R.id.btn_login);

        EPResult<EPUser> login = loginAnswer(before);
        PassportEndpoints.User user = SdkTestSupport.server.passport.users.get("bob@mail.example");
        assertEquals(String.valueOf(user.userId), login.getData().getBindInfo(12).id);
        // The e-mail passport is remembered under kind 2.
        assertEquals("bob@mail.example", DBManager.getInstance().queryLastLoginPassport(host, 2).getPassport());
    }

    /** Job 8: a token cached by an earlier session logs in with no screen; logout clears it, so the next login asks. */
    @Test
    public void cachedTokenLogsInWithoutScreen() throws Exception {
        PassportEndpoints.User user = account(1, "+86 13800000008", null);
        // The token is cached under "1_passport_token", the same key the type-11 login reads.
        SPUtil.putString(SdkTestSupport.activity, "1_passport_token", token(user));
        int before = SdkTestSupport.listener.logins.size();

        platform.login(SdkTestSupport.activity, 11);
        EPResult<EPUser> login = loginAnswer(before);
        assertEquals(String.valueOf(user.userId), login.getData().getBindInfo(11).id);
        // No activity was started, so the cached token logged in with no screen at all.
        assertNull(shadowOf(SdkTestSupport.activity).getNextStartedActivity());

        platform.logout(SdkTestSupport.activity);
        // Logout removes the cached token for passport kind 1.
        assertNull(EPPassportApi.getApi().getCacheToken(SdkTestSupport.activity, 1));
        platform.login(SdkTestSupport.activity, 11);
        // With no token, the next login shows a screen; EasyLoginDialog appears because the
        // passport is still remembered.
        dialog(open(), "EasyLoginDialog");
    }
}
