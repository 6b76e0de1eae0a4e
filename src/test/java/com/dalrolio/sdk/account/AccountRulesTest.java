/*
 * Checks the rules behind the account jobs of EPPlatform against the fake server's
 * AccountEndpoints. Each job runs through AccountTest.answer, which returns the result delivered
 * to the listener list it is given. calls and last count and read the requests the server received
 * by name, so assertions compare against counts taken just before. Between logins the tests edit
 * server state directly (tokenTimeoutMs, tokens, users and their binds) to steer which path the
 * client takes. Login type 0 reuses the stored login, 1 logs in as guest, and Twitter and
 * PlayGames accounts are set up for 26 and 22.
 */
package com.dalrolio.sdk.account;

import static com.dalrolio.sdk.account.AccountTest.answer;
import static com.dalrolio.sdk.account.AccountTest.calls;
import static com.dalrolio.sdk.account.AccountTest.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.dalrolio.sdk.EPPlatform;
import com.dalrolio.sdk.EPResult;
import com.dalrolio.sdk.EPUserManager;
import com.dalrolio.sdk.SdkTestSupport;
import com.dalrolio.sdk.data.EPConfig;
import com.dalrolio.sdkserver.AccountEndpoints;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.Player;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The rules the account jobs rest on: token timeouts and the answers' error codes. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {
    /**
     * 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms; the leading L keeps the product in long.
     */
    private static final long WEEK = 7L * 24 * 60 * 60 * 1000;
    private final SdkTestSupport.Listener game = SdkTestSupport.listener;
    private EPPlatform platform;
    private Activity activity;
    private AccountEndpoints accounts;

    @Before
    public void setUp() throws Exception {
        platform = SdkTestSupport.init();
        activity = SdkTestSupport.activity;
        accounts = SdkTestSupport.server.account;
    }

    @Test
    public void tokenTimeouts() throws Exception {
        // less than 24 h left: answered from the cache, then the token is renewed in the background
        accounts.tokenTimeoutMs = 60 * 60 * 1000L;
        // The one-hour timeout is below 24 h, so the cached login that follows also renews the
        // token.
        EPUser guest = login(1).getData();
        int tokenLogins = calls("token_login");
        int answers = game.logins.size();
        // The finally block switches the cache off again even when an assertion fails, so other
        // tests log in normally.
        EPConfig.cacheLogin = true;
        try {
            // The answer comes from the cache at once, still carrying the guest's old token.
            assertEquals(guest.getToken(), login(0).getData().getToken());
            // The renewal runs in the background; the test waits until the stored user holds a new
            // token.
            SdkTestSupport.waitFor(() -> !guest.getToken().equals(EPUserManager.getUser().getToken()));
        } finally {
            EPConfig.cacheLogin = false;
        }
        assertEquals(tokenLogins + 1, calls("token_login"));
        // One token_login and one answer: the background renewal adds no second login answer.
        assertEquals(answers + 1, game.logins.size());

        // past its timeout: the cached user is not used, the stored type (guest) logs in anew
        accounts.tokenTimeoutMs = 0;
        // A timeout of 0 stores a token that is already past its timeout.
        login(1);
        // Restored so the guest's fresh token is not expired as well.
        accounts.tokenTimeoutMs = WEEK;
        int guests = calls("guest");
        assertEquals(guest.getUserId(), login(0).getData().getUserId());
        assertEquals(guests + 1, calls("guest"));
        // token_login stays at its earlier count: the expired cached token was never sent.
        assertEquals(tokenLogins + 1, calls("token_login"));

        // the server finds the token expired (10008): the stored login type (Twitter) signs in again
        TwitterAuthClient.setAccount(51, "E", null);
        EPUser twitter = login(26).getData();
        accounts.expire(twitter.getToken());
        int switches = calls("switch");
        // The expired token is sent once, the server answers 10008, and the client signs in again
        // with Twitter.
        EPResult<EPUser> renewed = login(0);
        assertEquals(0, renewed.getCode());
        assertEquals(twitter.getUserId(), renewed.getData().getUserId());
        // The token_login request carried the expired Twitter token.
        assertEquals(twitter.getToken(), last("token_login").json().getString("token"));
        assertEquals(switches + 1, calls("switch"));

        // the server knows the token no more (10010): the stored type is dropped, the guest logs in
        accounts.tokens.remove(renewed.getData().getToken());
        // The guest's id comes back and no switch is made.
        assertEquals(guest.getUserId(), login(0).getData().getUserId());
        assertEquals(switches + 1, calls("switch"));
    }

    @Test
    public void bindAndSwitchErrorCodes() throws Exception {
        TwitterAuthClient.setAccount(61, "O", null);
        // The Twitter login creates the other user; the guest login that follows becomes the
        // current user.
        long other = login(26).getData().getUserId();
        long guest = login(1).getData().getUserId();

        // 11007: bound to another user, whose id comes back; the current user stays
        EPResult<EPUser> taken = answer(game.binds, () -> platform.bindAccount(activity, 26, false));
        assertEquals(11007, taken.getCode());
        assertEquals(other, taken.getData().getUserId());
        assertEquals(guest, EPUserManager.getUser().getUserId());

        // 11004: already bound to this user, taken as the user
        PlayGames.setPlayer(new Player("pg-61", "O", null));
        // The first bind of 22 succeeds, so the repeat below finds it already bound.
        assertEquals(0, answer(game.binds, () -> platform.bindAccount(activity, 22, false)).getCode());
        EPResult<EPUser> again = answer(game.binds, () -> platform.bindAccount(activity, 22, true));
        assertEquals(11004, again.getCode());
        // An 11004 answer still carries the user, with 22 bound.
        assertTrue(again.getData().isBound(22));

        // 11003: switching to a social no user has; the result names the login type
        TwitterAuthClient.setAccount(62, "N", null);
        EPResult<EPUser> none = answer(game.switches, () -> platform.switchAccount(activity, 26, false));
        assertEquals(11003, none.getCode());
        // The user in the answer only carries the login type; the current user is untouched.
        assertEquals(26, none.getData().getLoginType());
        assertEquals(guest, EPUserManager.getUser().getUserId());
    }

    @Test
    public void safeVerifyTypesAndNoUser() throws Exception {
        TwitterAuthClient.setAccount(71, "S", null);
        long id = login(26).getData().getUserId();
        List<EPResult<Object>> verify = new ArrayList<>();

        // 11002: the type is not bound
        platform.safeVerify(activity, 11, true, verify::add);
        assertEquals(11002, verify.get(0).getCode());

        // with useDefault the other bound type is verified instead
        accounts.users.get(id).binds.put(12, new JSONObject().put("bindType", 12).put("id", "e").put("email", "s@mail.example"));
        login(0);
        platform.safeVerify(activity, 11, false, verify::add);
        // Without useDefault, the unbound type fails with 11002 even though 12 is bound.
        assertEquals(11002, verify.get(1).getCode());
        platform.safeVerify(activity, 11, true, verify::add);
        // With useDefault the verify activity starts for 12, read from the "verifyType" int in the
        // "bundle" extra.
        assertEquals(12, shadowOf(activity).getNextStartedActivity().getBundleExtra("bundle").getInt("verifyType"));

        // 50004: a deleted account leaves no user to act on
        assertEquals(0, answer(game.deletes, () -> platform.deleteAccount(activity)).getCode());
        // After the delete there is no current user, so bind, unbind, recover and safeVerify all
        // answer 50004.
        assertEquals(50004, answer(game.binds, () -> platform.bindAccount(activity, 22, false)).getCode());
        assertEquals(50004, answer(game.unbinds, () -> platform.unbindAccount(activity, 26)).getCode());
        assertEquals(50004, answer(game.recovers, () -> platform.recoverAccount(activity)).getCode());
        platform.safeVerify(activity, 12, false, verify::add);
        assertEquals(50004, verify.get(2).getCode());
    }

    private EPResult<EPUser> login(int type) throws InterruptedException {
        // Returns the answer this login delivers to game.logins.
        return answer(game.logins, () -> platform.login(activity, type));
    }
}
