/*
 * Pins the rules the passport screens rely on, at two levels. `contentRules` calls the static
 * `ContentUtils` checks directly with boundary samples for phones, e-mail, codes, passwords,
 * account names and masks. The other two tests go through `EPPlatform.login` with `SdkTestSupport`
 * and `PassportScreens`: one types passports into the main screen and counts `/api/v1/send_code`
 * calls to show a bad number never reaches the server. The other seeds an expired cached token and
 * checks that the database, the token cache and the screen all forget it.
 */
package com.dalrolio.sdk;

import static com.dalrolio.sdk.PassportScreens.account;
import static com.dalrolio.sdk.PassportScreens.click;
import static com.dalrolio.sdk.PassportScreens.dialog;
import static com.dalrolio.sdk.PassportScreens.open;
import static com.dalrolio.sdk.PassportScreens.remember;
import static com.dalrolio.sdk.PassportScreens.text;
import static com.dalrolio.sdk.PassportScreens.toast;
import static com.dalrolio.sdk.PassportScreens.type;
import static com.dalrolio.sdk.PassportScreens.view;
import static com.dalrolio.sdk.utils.ContentUtils.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.DialogFragment;

import com.dalrolio.sdk.base.EPPassportApi;
import com.dalrolio.sdk.db.DBManager;
import com.dalrolio.sdk.passport.R;
import com.dalrolio.sdk.ui.ContainerActivity;
import com.dalrolio.sdk.utils.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the passport jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class PassportRulesTest {

    /** Phone, e-mail, code, password and account-name rules, and how passports are split and masked. */
    @Test
    public void contentRules() {
        // An 11-digit number starting 13 passes. The same length starting 12 fails, and 10 digits
        // fail.
        assertTrue(isPhoneNumber("13800000000"));
        assertFalse(isPhoneNumber("12800000000"));
        assertFalse(isPhoneNumber("1380000000"));
        // Numbers of another region are digits only; a dash makes them fail.
        assertTrue(isForeignPhoneNumber("91234567"));
        assertFalse(isForeignPhoneNumber("9123-4567"));
        // A full phone number is an area code and a number separated by one space; `getAreaCode`
        // and `getPhoneNumber` split it at that space.
        assertTrue(isFullPhoneNumber("+852 91234567"));
        assertFalse(isFullPhoneNumber("91234567"));
        assertEquals("+852", getAreaCode("+852 91234567"));
        assertEquals("91234567", getPhoneNumber("+852 91234567"));

        assertTrue(isEmail("alice.b@mail.example"));
        assertFalse(isEmail("alice@mail"));
        assertFalse(isEmail("alice mail.example"));

        // Codes are exactly six digits, and leading zeros count, so "012345" is kept as text,
        // never parsed.
        assertTrue(isValidAuthCode("012345"));
        assertFalse(isValidAuthCode("12345"));
        assertFalse(isValidAuthCode("12345a"));

        // Passwords of 8 characters pass. 5 characters fail, 21 characters fail, and so does a
        // space.
        assertTrue(isPassword("secret12"));
        assertFalse(isPassword("short"));
        assertFalse(isPassword("secret 12"));
        assertFalse(isPassword("abcdefghij0123456789x"));
        // "tester_01" (9 characters, with underscore) passes, while the 4-character "test" is too
        // short.
        assertTrue(isValidPassport("tester_01"));
        assertFalse(isValidPassport("test"));

        // Phone masks keep the area code, the first three and the last four digits. E-mail masks
        // keep the first and last letter of the local part with three stars ("alice" becomes
        // "a***e"). Other account names are shown whole.
        assertEquals("+86 138****0000", getPassportMask("+86 13800000000"));
        assertEquals("a***e@mail.example", getPassportMask("alice@mail.example"));
        assertEquals("tester01", getPassportMask("tester01"));
    }

    /** The main screen sends a code only for a passport that passes its rules. */
    @Test
    public void mainScreenChecksThePassport() throws Exception {
        // `init` also runs in tests that need no login, so every test method may come first in its
        // JVM.
        SdkTestSupport.init();
        PassportScreens.forgetAll(SdkTestSupport.activity);
        EPPlatform.getInstance().login(SdkTestSupport.activity, 11);
        ContainerActivity host = open();
        DialogFragment main = dialog(host, "LoginMainDialog");
        click(main, R.id.cb_protocol);
        type(main, R.id.et_passport, "12ab");
        // Letters leave the next button disabled, so this passport is refused before any tap is
        // possible.
        assertFalse(view(main, R.id.btn_next).isEnabled());
        // five digits pass as a number of another region, but a phone needs seven
        type(main, R.id.et_passport, "12345");
        // The server's count of `send_code` calls before the tap is kept, so the assertion after
        // the toast proves the tap sent nothing.
        int sent = SdkTestSupport.server.callsTo("/api/v1/send_code").size();
        click(main, R.id.btn_next);
        toast(host.getString(R.string.ep_invalid_phone_toast));
        assertEquals(sent, SdkTestSupport.server.callsTo("/api/v1/send_code").size());
    }

    /** 10008 on a cached token: toast, the token forgotten (also in the history), the full login with the passport. */
    @Test
    public void expiredCachedTokenFallsBackToLogin() throws Exception {
        EPPlatform platform = SdkTestSupport.init();
        Activity game = SdkTestSupport.activity;
        PassportScreens.forgetAll(game);
        // The passport is stored in the history database with a token the server never issued.
        remember(game, account(1, "+86 13800000099", null), "expired");
        // The same token is also put in the SDK's token cache under the key for account type 1,
        // which `getCacheToken(game, 1)` reads below.
        SPUtil.putString(game, "1_passport_token", "expired");
        platform.login(game, 11);

        // No screen is tapped before the toast: with a token in the cache, `login` tries it at
        // once.
        toast(game.getString(R.string.ep_token_invalid_login_failed_toast));
        DialogFragment main = dialog(open(), "LoginMainDialog");
        assertEquals("13800000099", text(main, R.id.et_passport));
        // The failure clears the cache entry and empties the database token, so neither source can
        // retry the refused token.
        assertNull(EPPassportApi.getApi().getCacheToken(game, 1));
        assertEquals("", DBManager.getInstance().queryPassportInfo(game, "+86 13800000099").getToken());
    }
}
