/*
 * Drives the SDK's account jobs the way a game does, calling EPPlatform and reading the answers
 * the shared listener collects, while the in-process SdkServer records every request and holds the
 * account state the assertions inspect. Each job is started, then `answer` waits on the matching
 * listener list and returns the first new entry, so each answer is paired with the call that
 * caused it. Screen-based flows (phone and e-mail login, safe verification) build the
 * ContainerActivity the game's activity started and drive its fragments by tag. Helpers `calls`
 * and `last` count and fetch server requests per endpoint, letting tests prove that a request was
 * or was not made.
 */
package com.dalrolio.sdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.credentials.CredentialManager;
import androidx.fragment.app.Fragment;

import com.dalrolio.sdk.EPPlatform;
import com.dalrolio.sdk.EPPlayer;
import com.dalrolio.sdk.EPResult;
import com.dalrolio.sdk.EPType;
import com.dalrolio.sdk.EPUserManager;
import com.dalrolio.sdk.SdkTestSupport;
import com.dalrolio.sdk.data.EPConfig;
import com.dalrolio.sdk.ui.ContainerActivity;
import com.dalrolio.sdkserver.AccountEndpoints;
import com.dalrolio.sdkserver.SdkServer;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.Player;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.vk.api.sdk.VK;
import com.vk.api.sdk.auth.VKAccessToken;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The account jobs, as the game calls them through EPPlatform. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * The listener is shared through SdkTestSupport, so its lists keep growing across calls; tests
     * compare sizes before and after rather than absolute counts.
     */
    private final SdkTestSupport.Listener game = SdkTestSupport.listener;
    private EPPlatform platform;
    private Activity activity;
    private AccountEndpoints accounts;

    @Before
    public void setUp() throws Exception {
        // Re-initialises the SDK and the test server before every test; activity and the account
        // endpoints are read only after init has set them.
        platform = SdkTestSupport.init();
        activity = SdkTestSupport.activity;
        accounts = SdkTestSupport.server.account;
    }

    @Test
    public void guestAutomaticAndClearLogin() throws Exception {
        // Type 1 is the guest login; its user id is the identity the later automatic logins must
        // reach again.
        EPResult<EPUser> guest = answer(game.logins, () -> platform.login(activity, 1));
        assertEquals(0, guest.getCode());
        long id = guest.getData().getUserId();
        // Entering the game stores the player, which later requests carry as Player-Id and
        // Server-Id headers (checked on the token login below).
        platform.enterGame(EPPlayer.newBuilder().setPlayerId("p-7").setServerId("2").build());

        // from the cached user, without asking the server
        int tokenLogins = calls("token_login");
        // cacheLogin is a static flag, so it is reset in finally; left on, every later automatic
        // login would skip the server and the token_login counts below would not move.
        EPConfig.cacheLogin = true;
        try {
            assertEquals(id, answer(game.logins, () -> platform.login(activity, 0)).getData().getUserId());
        } finally {
            EPConfig.cacheLogin = false;
        }
        // An unchanged token_login count is how the test proves the cached user answered without a
        // request.
        assertEquals(tokenLogins, calls("token_login"));

        // by token, as the shipped config asks; the requests name the player that entered the game
        EPResult<EPUser> byToken = answer(game.logins, () -> platform.login(activity, 0));
        assertEquals(id, byToken.getData().getUserId());
        SdkServer.Call call = last("token_login");
        assertEquals(guest.getData().getToken(), call.json().getString("token"));
        assertEquals("p-7", call.header("Player-Id"));
        assertEquals("2", call.header("Server-Id"));

        // the server knows the token no more: back to the device's guest
        accounts.tokens.remove(byToken.getData().getToken());
        int guests = calls("guest");
        EPResult<EPUser> fallback = answer(game.logins, () -> platform.login(activity, 0));
        assertEquals(0, fallback.getCode());
        assertEquals(id, fallback.getData().getUserId());
        assertEquals(guests + 1, calls("guest"));

        // clear and login: the cached token is not used
        tokenLogins = calls("token_login");
        // Type 2 goes straight to the guest endpoint: token_login stays put while guest calls
        // reach guests + 2 (one from the fallback above, one here).
        EPResult<EPUser> cleared = answer(game.logins, () -> platform.login(activity, 2));
        assertEquals(id, cleared.getData().getUserId());
        assertEquals(tokenLogins, calls("token_login"));
        assertEquals(guests + 2, calls("guest"));
    }

    @Test
    public void phoneAndEmailLoginThroughThePassportScreens() throws Exception {
        passportLogin(11, "912345678");
        passportLogin(12, "player@mail.example");
    }

    @Test
    public void socialSignInsReachSocialLogin() throws Exception {
        // Each provider is given an account before the loop, so each social login type in the loop
        // finds one to sign in with.
        AccessToken.setCurrentAccessToken(null);
        CredentialManager.setCredential(new GoogleIdTokenCredential("g@mail.example", "g-token", "G", null));
        LoginManager.setAccount("fb-1", "F", "f@mail.example", null);
        PlayGames.setPlayer(new Player("pg-1", "P", null));
        TwitterAuthClient.setAccount(1, "T", "t@mail.example");
        VK.setAccount(new VKAccessToken(5, "vk-token", "v@mail.example"));
        // types and ids are parallel arrays: type 21 is checked by the Google credential's e-mail,
        // the others by the provider's id, with Twitter's numeric 1 and VK's 5 compared as the
        // strings "1" and "5".
        int[] types = {21, 20, 22, 26, 25};
        String[] ids = {"g@mail.example", "fb-1", "pg-1", "1", "5"};
        for (int i = 0; i < types.length; i++) {
            int type = types[i];
            EPResult<EPUser> result = answer(game.logins, () -> {
                platform.login(activity, type);
                // VK's login starts an activity for a result; until answerVk delivers that result
                // no answer reaches the game and `answer` would keep waiting.
                if (type == 25) {
                    answerVk(Activity.RESULT_OK);
                }
            });
            assertEquals(EPType.getTypeName(type), 0, result.getCode());
            // The last social_login request must carry the bind info for this type, so the
            // assertions tie each result to the request it made.
            JSONObject bindInfo = last("social_login").json().getJSONObject("bindInfo");
            assertEquals(type, bindInfo.getInt("bindType"));
            assertEquals(ids[i], bindInfo.getString(type == 21 ? "email" : "id"));
            assertTrue(result.getData().isBound(type));
        }

        // With no Google credential, and with VK cancelled, the login answers 51002 and no
        // social_login request is sent, which the unchanged count confirms.
        CredentialManager.setCredential(null);
        int socialLogins = calls("social_login");
        assertEquals(51002, answer(game.logins, () -> platform.login(activity, 21)).getCode());
        assertEquals(51002, answer(game.logins, () -> {
            platform.login(activity, 25);
            answerVk(Activity.RESULT_CANCELED);
        }).getCode());
        assertEquals(socialLogins, calls("social_login"));
    }

    @Test
    public void switchAccountKeepingOrRenewingTheSession() throws Exception {
        AccessToken.setCurrentAccessToken(null);
        LoginManager.setAccount("fb-s", "S", null, null);
        // A Facebook login (type 20) creates the user that the switch must return to; the guest
        // login after it makes a guest the current user first.
        long id = answer(game.logins, () -> platform.login(activity, 20)).getData().getUserId();
        answer(game.logins, () -> platform.login(activity, 1));

        // Facebook's logout count and permission requests are the evidence of whether the switch
        // reused the Facebook session or signed in again.
        int logouts = LoginManager.logoutCount;
        int signIns = LoginManager.requestedPermissions.size();
        // Switching with true keeps the Facebook session: same user, no logout and no new sign-in
        // request.
        EPResult<EPUser> kept = answer(game.switches, () -> platform.switchAccount(activity, 20, true));
        assertEquals(0, kept.getCode());
        assertEquals(id, kept.getData().getUserId());
        assertEquals(logouts, LoginManager.logoutCount);
        assertEquals(signIns, LoginManager.requestedPermissions.size());

        // Switching with false renews it: one logout and one new sign-in, yet the same user, as
        // the switch request's bind id shows.
        EPResult<EPUser> renewed = answer(game.switches, () -> platform.switchAccount(activity, 20, false));
        assertEquals(0, renewed.getCode());
        assertEquals(id, renewed.getData().getUserId());
        assertEquals(logouts + 1, LoginManager.logoutCount);
        assertEquals(signIns + 1, LoginManager.requestedPermissions.size());
        assertEquals("fb-s", last("switch").json().getJSONObject("bindInfo").getString("id"));
    }

    @Test
    public void bindUpdateBindAndUnbind() throws Exception {
        long id = answer(game.logins, () -> platform.login(activity, 1)).getData().getUserId();
        // The Twitter account id here (21) is only the provider's id; it shows up as "21" in the
        // bind info for type 26.
        TwitterAuthClient.setAccount(21, "B1", null);
        EPResult<EPUser> bound = answer(game.binds, () -> platform.bindAccount(activity, 26, false));
        assertEquals(0, bound.getCode());
        assertEquals(id, bound.getData().getUserId());
        assertEquals("21", bound.getData().getBindInfo(26).id);

        TwitterAuthClient.setAccount(22, "B2", null);
        EPResult<EPUser> updated = answer(game.binds, () -> platform.updateBind(activity, 26));
        assertEquals(0, updated.getCode());
        assertEquals("22", updated.getData().getBindInfo(26).id);
        // The update is checked on both sides: the answer to the game and the user record on the
        // server.
        assertEquals("22", accounts.users.get(id).binds.get(26).getString("id"));

        // Unbinding VK (25), never bound to this user, is refused with 11005.
        assertEquals(11005, answer(game.unbinds, () -> platform.unbindAccount(activity, 25)).getCode());

        // Play Games is bound before Twitter is unbound, so the user still has a bind after the
        // unbind.
        PlayGames.setPlayer(new Player("pg-b", "B", null));
        assertEquals(0, answer(game.binds, () -> platform.bindAccount(activity, 22, false)).getCode());
        EPResult<EPUser> unbound = answer(game.unbinds, () -> platform.unbindAccount(activity, 26));
        assertEquals(0, unbound.getCode());
        assertFalse(unbound.getData().isBound(26));
        assertFalse(accounts.users.get(id).binds.containsKey(26));
    }

    @Test
    public void resetGuestAndLogout() throws Exception {
        long id = answer(game.logins, () -> platform.login(activity, 1)).getData().getUserId();
        // with the account UI plugin the reset is not answered to the game (EPAccountUIHelper, on purpose)
        platform.resetAccount(activity);
        // The reset is not answered to the game here, so the test waits until the current user
        // carries a different id.
        SdkTestSupport.waitFor(() -> EPUserManager.getUser() != null && EPUserManager.getUser().getUserId() != id);
        long newId = EPUserManager.getUser().getUserId();
        // The server keeps guests by device id; the reset request's Device-Id must now map to the
        // new user.
        assertEquals(Long.valueOf(newId), accounts.guests.get(last("reset_guest").header("Device-Id")));

        int logouts = LoginManager.logoutCount;
        // Logout also logs out of Facebook, one more in its count.
        assertEquals(0, answer(game.logouts, () -> platform.logout(activity)).getCode());
        assertEquals(logouts + 1, LoginManager.logoutCount);
        // logged out: the automatic login does not reuse the session
        int tokenLogins = calls("token_login");
        // After logout the automatic login reaches the new guest without a token login, so the old
        // session is not reused.
        assertEquals(newId, answer(game.logins, () -> platform.login(activity, 0)).getData().getUserId());
        assertEquals(tokenLogins, calls("token_login"));
    }

    @Test
    public void deleteThenRecover() throws Exception {
        TwitterAuthClient.setAccount(31, "D", null);
        long id = answer(game.logins, () -> platform.login(activity, 26)).getData().getUserId();
        assertEquals(0, answer(game.deletes, () -> platform.deleteAccount(activity)).getCode());
        // Deleting only marks the server's user as STATUS_DELETING; the user record itself stays.
        assertEquals(AccountEndpoints.STATUS_DELETING, accounts.users.get(id).status);

        // logging in again finds the account being deleted; the player chooses to recover it
        Dialog before = ShadowDialog.getLatestDialog();
        platform.login(activity, 26);
        SdkTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        // tv_confirm on that dialog is the recover choice; clicking it answers through the
        // recovers list and sets the server status back to STATUS_NORMAL.
        View recover = ShadowDialog.getLatestDialog().findViewById(com.dalrolio.sdk.account.ui.R.id.tv_confirm);
        EPResult<EPUser> recovered = answer(game.recovers, recover::performClick);
        assertEquals(0, recovered.getCode());
        assertEquals(id, recovered.getData().getUserId());
        assertEquals(AccountEndpoints.STATUS_NORMAL, accounts.users.get(id).status);
    }

    @Test
    public void safeVerifyByPhoneAndEmail() throws Exception {
        TwitterAuthClient.setAccount(41, "V", null);
        long id = answer(game.logins, () -> platform.login(activity, 26)).getData().getUserId();
        // The phone and e-mail binds are written straight into the server's user, and the
        // automatic login after it makes the SDK take in that bind info.
        accounts.users.get(id).binds.put(11, new JSONObject().put("bindType", 11).put("id", "p").put("name", "****5678"));
        accounts.users.get(id).binds.put(12, new JSONObject().put("bindType", 12).put("id", "e").put("email", "verify@mail.example"));
        answer(game.logins, () -> platform.login(activity, 0));
        safeVerify(id, 11, "****5678");
        safeVerify(id, 12, "ve***@mail.example");
    }

    /** Code screen, code sent, a wrong code refused, the right code accepted. */
    private void safeVerify(long id, int type, String sentTo) throws Exception {
        List<EPResult<Object>> results = new ArrayList<>();
        // safeVerify answers through the callback, so results collects the answers instead of a
        // listener list.
        platform.safeVerify(activity, type, false, results::add);
        ContainerActivity screen = startedScreen();
        TextView help = screen(screen, "CodeVerifyDialog").findViewById(R.id.tv_help);
        // The help text becomes visible once the code is sent, and shows where it went: the masked
        // phone, or the e-mail masked as "ve***@mail.example".
        SdkTestSupport.waitFor(() -> help.getVisibility() == View.VISIBLE);
        assertTrue(help.getText().toString().contains(sentTo));
        String code = accounts.safeCode(id, type);

        View view = screen(screen, "CodeVerifyDialog");
        EditText input = view.findViewById(R.id.et_code);
        // Changes only the sixth character so the code is always wrong: "123450" becomes "123451",
        // "123456" becomes "123450"; it assumes the code has at least six characters.
        input.setText(code.substring(0, 5) + (code.charAt(5) == '0' ? '1' : '0'));
        view.findViewById(R.id.btn_verify).performClick();
        String refused = activity.getString(R.string.ep_toast_verify_failed_invalid);
        SdkTestSupport.waitFor(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
        // A refused code shows the toast but sends no answer, so the screen stays for another try.
        assertTrue(results.isEmpty());

        input.setText(code);
        answer(results, view.findViewById(R.id.btn_verify)::performClick);
        assertEquals(0, results.get(0).getCode());
        // The right code answers 0 and finishes the verification screen.
        assertTrue(screen.isFinishing());
    }

    /** Phone (11) or e-mail (12) login: the passport screens ask for the passport, then the code sent. */
    private void passportLogin(int type, String passport) throws Exception {
        // Size before the login starts, so the wait below detects this login's answer.
        int n = game.logins.size();
        platform.login(activity, type);
        ContainerActivity screen = startedScreen();
        View main = screen(screen, "LoginMainDialog");
        ((EditText) main.findViewById(com.dalrolio.sdk.passport.R.id.et_passport)).setText(passport);
        ((CompoundButton) main.findViewById(com.dalrolio.sdk.passport.R.id.cb_protocol)).setChecked(true);
        String area = ((TextView) main.findViewById(com.dalrolio.sdk.passport.R.id.et_area)).getText().toString().trim();
        // The server keys passport users by account text: an e-mail as typed, a phone as area plus
        // number, e.g. an empty area field gives "+86 912345678".
        String account = type == 12 ? passport : (area.isEmpty() ? "+86" : area) + " " + passport;
        main.findViewById(com.dalrolio.sdk.passport.R.id.btn_next).performClick();
        // Waits for both the sent code on the server and the code screen, since the code can only
        // be typed once that fragment exists.
        SdkTestSupport.waitFor(() -> SdkTestSupport.server.passport.lastCode(account) != null
                && screen.getSupportFragmentManager().findFragmentByTag("CodeLoginDialog") != null);
        View code = screen(screen, "CodeLoginDialog");
        ((EditText) code.findViewById(com.dalrolio.sdk.passport.R.id.et_code))
                .setText(SdkTestSupport.server.passport.lastCode(account));
        code.findViewById(com.dalrolio.sdk.passport.R.id.btn_login).performClick();
        SdkTestSupport.waitFor(() -> game.logins.size() > n);

        EPResult<EPUser> result = game.logins.get(game.logins.size() - 1);
        assertEquals(0, result.getCode());
        // Phone and e-mail logins reach social_login with the passport user's id as the bind id,
        // so the id is matched against the passport server's user.
        JSONObject bindInfo = last("social_login").json().getJSONObject("bindInfo");
        assertEquals(type, bindInfo.getInt("bindType"));
        assertEquals(result.getData().getBindInfo(type).id, bindInfo.getString("id"));
        assertEquals(String.valueOf(SdkTestSupport.server.passport.users.get(account).userId), bindInfo.getString("id"));
    }

    /** Runs the call and waits until the list gets an answer; returns that answer. */
    static <T> T answer(List<T> answers, Runnable call) throws InterruptedException {
        // The size is read before the call so that an answer arriving during run() is still
        // counted; element n is the first answer after the call, even if more arrive.
        int n = answers.size();
        call.run();
        SdkTestSupport.waitFor(() -> answers.size() > n);
        return answers.get(n);
    }

    /** VK's authorization answers the login started for a result. */
    private void answerVk(int resultCode) {
        ShadowActivity shadow = shadowOf(activity);
        // Takes the VK authorization activity started for a result and answers it with the given
        // code and an empty intent.
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        shadow.receiveResult(started.intent, resultCode, new Intent());
    }

    /** The SDK screen the game's activity started, launched. */
    private ContainerActivity startedScreen() throws InterruptedException {
        ShadowActivity shadow = shadowOf(activity);
        SdkTestSupport.waitFor(() -> shadow.peekNextStartedActivity() != null);
        // Builds and sets up the ContainerActivity from the intent the game's activity started
        // last, consuming that intent.
        return Robolectric.buildActivity(ContainerActivity.class, shadow.getNextStartedActivity()).setup().get();
    }

    private static View screen(ContainerActivity screen, String name) throws InterruptedException {
        // Fragments are added asynchronously, so the lookup waits for the tag before requireView,
        // which would throw for a fragment without a view.
        SdkTestSupport.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag(name) != null);
        Fragment fragment = screen.getSupportFragmentManager().findFragmentByTag(name);
        return fragment.requireView();
    }

    static int calls(String endpoint) {
        // Counts only requests whose path is "/api/v1/" plus the endpoint name.
        return SdkTestSupport.server.callsTo("/api/v1/" + endpoint).size();
    }

    static SdkServer.Call last(String endpoint) {
        // Fails with an index error when the endpoint was never called.
        List<SdkServer.Call> calls = SdkTestSupport.server.callsTo("/api/v1/" + endpoint);
        return calls.get(calls.size() - 1);
    }
}
