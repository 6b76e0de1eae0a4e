/*
 * Runs two account flows end to end through EPPassport, driving the real dialogs inside
 * ContainerActivity with the PassportScreens helpers and checking the in-process SdkServer's
 * passport state. The review-mode flow goes from the quick login to the audit login, register,
 * reset password and a final login. The user-center flow logs in silently from a cached token,
 * then reads and changes the user-center rows and logs out. Each test first calls
 * SdkTestSupport.init and PassportScreens.forgetAll, so no remembered passport leaks in from
 * another test.
 */
package com.dalrolio.sdk;

import static com.dalrolio.sdk.PassportScreens.account;
import static com.dalrolio.sdk.PassportScreens.click;
import static com.dalrolio.sdk.PassportScreens.dialog;
import static com.dalrolio.sdk.PassportScreens.getCode;
import static com.dalrolio.sdk.PassportScreens.open;
import static com.dalrolio.sdk.PassportScreens.remember;
import static com.dalrolio.sdk.PassportScreens.text;
import static com.dalrolio.sdk.PassportScreens.toast;
import static com.dalrolio.sdk.PassportScreens.token;
import static com.dalrolio.sdk.PassportScreens.type;
import static com.dalrolio.sdk.PassportScreens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.dalrolio.sdk.base.EPPassportApi;
import com.dalrolio.sdk.encrypt.EPEncrypt;
import com.dalrolio.sdk.passport.R;
import com.dalrolio.sdk.ui.ContainerActivity;
import com.dalrolio.sdk.utils.SPUtil;
import com.dalrolio.sdkserver.PassportEndpoints;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Jobs 6 and 7, started through EPPassport itself: the review-mode account and the user center. */
@RunWith(RobolectricTestRunner.class)
public class EPPassportTest {

    /**
     * Job 6: a remembered review account opens the quick login; "add" opens the audit login,
     * where the player registers a new account, resets its password and logs in with it.
     */
    @Test
    public void registerResetAndLogIn() throws Exception {
        SdkTestSupport.init();
        Activity game = SdkTestSupport.activity;
        // Clearing remembered passports first means the only remembered account is the one added
        // on the next line.
        PassportScreens.forgetAll(game);
        // Because an account is remembered, login opens EasyLoginDialog rather than the audit
        // login directly.
        remember(game, account(3, "tester01", "secret01"), "old-token");
        EPPassport passport = new EPPassport();
        passport.initPassport(game, new PassportConfig(EPPassportType.TYPE_ELEX_AUDIT));
        List<EPResult<EPSuperUser>> answers = new ArrayList<>();
        // Every login result is collected in order, so answers.get(0) is the final login of this
        // flow.
        passport.login(game, answers::add);

        ContainerActivity host = open();
        click(dialog(host, "EasyLoginDialog"), R.id.tv_add);
        DialogFragment login = dialog(host, "AuditLoginDialog");
        // The back button is visible because the audit login was reached from the quick login and
        // can return to it.
        assertEquals(View.VISIBLE, view(login, R.id.ib_back).getVisibility());
        click(login, R.id.tv_register);

        DialogFragment register = dialog(host, "AuditRegisterDialog");
        type(register, R.id.et_passport, "tester02");
        type(register, R.id.et_password, "secret02");
        type(register, R.id.et_password_again, "secret02");
        click(register, R.id.btn_register);
        // Registration success is shown only as a toast, and the helper checks that text appeared.
        toast(host.getString(R.string.ep_passport_register_success_toast));
        PassportEndpoints.User user = SdkTestSupport.server.passport.users.get("tester02");
        // The server stores the MD5 of the password, so a match shows that the password typed on
        // the register screen reached the server.
        assertEquals(EPEncrypt.md5("secret02"), user.passwordMd5);

        // back on the login, the new account filled in and the way back kept
        login = dialog(host, "AuditLoginDialog");
        // After registering, the audit login comes back with the new name already in the passport
        // field and the back button still visible.
        assertEquals("tester02", text(login, R.id.et_passport));
        assertEquals(View.VISIBLE, view(login, R.id.ib_back).getVisibility());
        click(login, R.id.tv_reset_password);
        DialogFragment reset = dialog(host, "AuditResetPasswordDialog");
        // The reset screen shows the account name in its help text, so this check confirms which
        // account is being reset.
        assertEquals("tester02", text(reset, R.id.tv_help));
        type(reset, R.id.et_password, "newpass2");
        type(reset, R.id.et_password_again, "newpass2");
        click(reset, R.id.btn_ensure);
        // After the reset toast the flow returns to the audit login, where only the password is
        // typed; the name is still filled in.
        toast(host.getString(R.string.ep_password_reset_success_toast));

        login = dialog(host, "AuditLoginDialog");
        type(login, R.id.et_password, "newpass2");
        click(login, R.id.btn_login);
        SdkTestSupport.waitFor(() -> !answers.isEmpty());
        // Code 0 is a successful login, and the user it returns is the newly registered account
        // with the server's user id.
        assertEquals(0, answers.get(0).getCode());
        assertEquals("tester02", answers.get(0).getData().getUserName());
        assertEquals(user.userId, answers.get(0).getData().getUserId());
    }

    /** Job 7: phone, password and real-name rows; a password set from the password row; logout. */
    @Test
    public void userCenter() throws Exception {
        SdkTestSupport.init();
        Activity game = SdkTestSupport.activity;
        PassportScreens.forgetAll(game);
        // The account is created without a password, which is why the password row later reads "no
        // password".
        PassportEndpoints.User user = account(1, "+86 13800000071", null);
        // authStatus 1 on the server makes the real-name row show the authed text.
        user.authStatus = 1;
        // With a token cached under "1_passport_token", login succeeds with no screen, so exactly
        // one answer arrives before the user center opens.
        SPUtil.putString(game, "1_passport_token", token(user));
        EPPassport passport = new EPPassport();
        passport.initPassport(game, new PassportConfig(1));
        List<EPResult<EPSuperUser>> answers = new ArrayList<>();
        passport.login(game, answers::add);
        SdkTestSupport.waitFor(() -> answers.size() == 1);
        assertEquals(0, answers.get(0).getCode());

        passport.userCenter(game);
        ContainerActivity host = open();
        DialogFragment center = dialog(host, "UserCenterDialog");
        // The phone row masks the number: "+86 13800000071" shows as "138****0071", the first
        // three and last four digits.
        assertEquals("138****0071", text(center, R.id.tv_phone_status));
        assertEquals(host.getString(R.string.ep_no_password), text(center, R.id.tv_password_status));
        assertEquals(host.getString(R.string.ep_authed), text(center, R.id.tv_auth_status));

        click(center, R.id.rl_password);
        DialogFragment reset = dialog(host, "ResetPasswordDialog");
        assertEquals(host.getString(R.string.ep_phone_reset_help, "+86 13800000071"), text(reset, R.id.tv_help));
        // getCode takes the reset screen, its get-code control and the phone; whatever it returns
        // is typed into the code field.
        type(reset, R.id.et_code, getCode(reset, R.id.tv_get_code, "+86 13800000071"));
        type(reset, R.id.et_password, "secret12");
        click(reset, R.id.btn_ensure);

        center = dialog(host, "UserCenterDialog");
        // Back on the user center, the password row has switched to "has password", and the server
        // holds the MD5 of the new password.
        assertEquals(host.getString(R.string.ep_has_password), text(center, R.id.tv_password_status));
        assertEquals(EPEncrypt.md5("secret12"), user.passwordMd5);

        click(center, R.id.tv_logout);
        // Logout reports a second result on the same login callback, with code 50003 rather than
        // 0.
        assertEquals(2, answers.size());
        assertEquals(50003, answers.get(1).getCode());
        // Logout also removes the cached passport token, so the next login cannot be silent.
        assertNull(EPPassportApi.getApi().getCacheToken(game, 1));
        assertTrue(host.isFinishing());
    }
}
