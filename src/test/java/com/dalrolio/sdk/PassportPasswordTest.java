/*
 * Tests setting a first password after a code login and resetting a forgotten one, with the
 * screens driven by PassportScreens and the results checked against SdkServer's passport state.
 * The first test uses EPPhoneHelper directly with showSetPasswordWindow on, removes and restores
 * the server session to make one set-password attempt fail, then logs in again by password. The
 * second goes through EPPlatform.login type 12, from the password screen to ResetPasswordDialog
 * and back. Each test inits the SDK and forgets remembered passports first, so both start from
 * LoginMainDialog.
 */
package com.dalrolio.sdk;

import static com.dalrolio.sdk.PassportScreens.account;
import static com.dalrolio.sdk.PassportScreens.click;
import static com.dalrolio.sdk.PassportScreens.dialog;
import static com.dalrolio.sdk.PassportScreens.getCode;
import static com.dalrolio.sdk.PassportScreens.open;
import static com.dalrolio.sdk.PassportScreens.text;
import static com.dalrolio.sdk.PassportScreens.toast;
import static com.dalrolio.sdk.PassportScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.DialogFragment;

import com.dalrolio.sdk.account.EPUser;
import com.dalrolio.sdk.encrypt.EPEncrypt;
import com.dalrolio.sdk.passport.R;
import com.dalrolio.sdk.phone.EPPhoneHelper;
import com.dalrolio.sdk.social.SocialUser;
import com.dalrolio.sdk.ui.ContainerActivity;
import com.dalrolio.sdkserver.PassportEndpoints;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Job 5: the first password after a login, and resetting a forgotten one. */
@RunWith(RobolectricTestRunner.class)
public class PassportPasswordTest {

    /**
     * The game activity from SdkTestSupport, set before each test.
     */
    private Activity game;

    @Before
    public void start() throws Exception {
        SdkTestSupport.init();
        game = SdkTestSupport.activity;
        PassportScreens.forgetAll(game);
    }

    /**
     * With showSetPasswordWindow, a code login asks for a first password; a failed attempt reports
     * nothing, the success reports the login once; the next login goes straight to the password
     * screen and logs in with it.
     */
    @Test
    public void firstPasswordAfterLogin() throws Exception {
        PassportConfig config = new PassportConfig(1);
        // Setting this flag makes a successful code login open SetPasswordDialog before anything
        // is reported.
        config.showSetPasswordWindow = true;
        EPPhoneHelper phone = EPPhoneHelper.getInstance();
        // The helper is initialised with this config directly, and its results arrive as
        // SocialUser on the answers list.
        phone.init(game, config);
        List<EPResult<SocialUser>> answers = new ArrayList<>();
        phone.login(game, answers::add);

        ContainerActivity host = open();
        DialogFragment main = dialog(host, "LoginMainDialog");
        type(main, R.id.et_passport, "13800000051");
        click(main, R.id.cb_protocol);
        click(main, R.id.btn_next);
        DialogFragment code = dialog(host, "CodeLoginDialog");
        // The number was typed without an area code, yet the server knows it as "+86 13800000051",
        // so +86 is the field's default here.
        type(code, R.id.et_code, SdkTestSupport.server.passport.lastCode("+86 13800000051"));
        click(code, R.id.btn_login);

        // SetPasswordDialog comes up in a newly opened host, so open is called again.
        DialogFragment set = dialog(open(), "SetPasswordDialog");
        PassportEndpoints.User user = SdkTestSupport.server.passport.users.get("+86 13800000051");
        // Finds the session token the server gave this user, matching by identity with ==.
        String session = SdkTestSupport.server.passport.tokens.entrySet().stream()
                .filter(e -> e.getValue() == user).findFirst().get().getKey();
        // the session runs out before the player sets the password: nothing is reported yet
        SdkTestSupport.server.passport.tokens.remove(session);
        type(set, R.id.et_password, "secret12");
        click(set, R.id.btn_ensure);
        // Without the session the server rejects the password, which shows only a failure toast.
        toast(game.getString(R.string.ep_set_password_failed_toast));
        assertTrue(answers.isEmpty());
        // Putting the session back lets the same dialog retry with the password still typed.
        SdkTestSupport.server.passport.tokens.put(session, user);
        click(set, R.id.btn_ensure);
        SdkTestSupport.waitFor(() -> !answers.isEmpty());
        // Exactly one answer proves the failed attempt reported nothing and the success reported
        // once.
        assertEquals(1, answers.size());
        assertEquals(0, answers.get(0).getCode());
        assertEquals(String.valueOf(user.userId), answers.get(0).getData().id);
        // The server now holds the MD5 of the new password, which the next login depends on.
        assertEquals(EPEncrypt.md5("secret12"), user.passwordMd5);

        // next time: the remembered passport, "add", the same phone: the password screen, no code sent
        phone.logout(game);
        phone.login(game, answers::add);
        host = open();
        click(dialog(host, "EasyLoginDialog"), R.id.tv_add);
        main = dialog(host, "LoginMainDialog");
        type(main, R.id.et_passport, "13800000051");
        click(main, R.id.cb_protocol);
        // The send_code calls are counted before next, so the check below shows that no code was
        // sent.
        int sent = SdkTestSupport.server.callsTo("/api/v1/send_code").size();
        click(main, R.id.btn_next);
        DialogFragment password = dialog(host, "PasswordLoginDialog");
        // Because the account now has a password, next goes straight to PasswordLoginDialog and
        // sends no code.
        assertEquals(sent, SdkTestSupport.server.callsTo("/api/v1/send_code").size());
        type(password, R.id.et_password, "secret12");
        click(password, R.id.btn_login);
        // The second answer on the same list is the password login, and it must succeed.
        SdkTestSupport.waitFor(() -> answers.size() == 2);
        assertEquals(0, answers.get(1).getCode());
    }

    /** From the password screen, "forgot": a code to the e-mail, a new password, then a login with it. */
    @Test
    public void resetForgottenPassword() throws Exception {
        // The e-mail account starts with oldpass1, so the MD5 check after the reset shows the
        // change.
        PassportEndpoints.User user = account(2, "carol@mail.example", "oldpass1");
        int before = SdkTestSupport.listener.logins.size();
        EPPlatform.getInstance().login(game, 12);
        ContainerActivity host = open();
        DialogFragment main = dialog(host, "LoginMainDialog");
        type(main, R.id.et_passport, "carol@mail.example");
        click(main, R.id.cb_protocol);
        click(main, R.id.btn_next);
        click(dialog(host, "CodeLoginDialog"), R.id.tv_password);
        // "Forgot" on the password screen opens ResetPasswordDialog for the e-mail typed earlier.
        click(dialog(host, "PasswordLoginDialog"), R.id.tv_reset_password);

        DialogFragment reset = dialog(host, "ResetPasswordDialog");
        // The help text names the e-mail address that the code goes to.
        assertEquals(host.getString(R.string.ep_email_reset_help, "carol@mail.example"), text(reset, R.id.tv_help));
        // getCode takes the reset screen, its get-code control and the address; its result is
        // typed as the code.
        type(reset, R.id.et_code, getCode(reset, R.id.tv_get_code, "carol@mail.example"));
        type(reset, R.id.et_password, "newpass1");
        click(reset, R.id.btn_ensure);
        toast(host.getString(R.string.ep_set_password_success_toast));
        assertEquals(EPEncrypt.md5("newpass1"), user.passwordMd5);

        // After the reset, the flow returns to PasswordLoginDialog, where the new password must
        // log in.
        DialogFragment password = dialog(host, "PasswordLoginDialog");
        type(password, R.id.et_password, "newpass1");
        click(password, R.id.btn_login);
        SdkTestSupport.waitFor(() -> SdkTestSupport.listener.logins.size() > before);
        // The entry at index before is this test's login, because before was counted when the test
        // began.
        EPResult<EPUser> login = SdkTestSupport.listener.logins.get(before);
        assertEquals(0, login.getCode());
        assertEquals(String.valueOf(user.userId), login.getData().getBindInfo(12).id);
    }
}
