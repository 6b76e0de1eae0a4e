/*
 * Drives the EPPlatform facade the way the game does after SDKInit and checks each result against
 * the in-process SdkServer, the static state on FirebaseMessaging and Adjust, and Robolectric's
 * shadows. Most tests start with SdkTestSupport.init and then wait with waitFor, because answers
 * come back asynchronously. The covered areas are init, the config getters, log upload on
 * enterGame, player info on later requests, the signed switch request with its failure path, and
 * deeplink, headset, screen and permission listeners. The push-token listener is set in a @Before,
 * since it must be in place before init hands out the FCM token.
 */
package com.dalrolio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Looper;

import com.adjust.sdk.Adjust;
import com.cyneza.player.MainActivity;
import com.dalrolio.sdk.api.EPSwitchApi;
import com.dalrolio.sdk.data.EPAppData;
import com.dalrolio.sdk.data.EPConfig;
import com.dalrolio.sdk.encrypt.EPEncrypt;
import com.dalrolio.sdk.event.EPEventChannel;
import com.dalrolio.sdk.extend.PermissionWrapper;
import com.dalrolio.sdk.push.EPPush;
import com.dalrolio.sdk.service.EPService;
import com.dalrolio.sdk.utils.SPUtil;
import com.dalrolio.sdkserver.BiEndpoints;
import com.dalrolio.sdkserver.PlatformEndpoints;
import com.dalrolio.sdkserver.SdkServer;
import com.google.firebase.messaging.FirebaseMessaging;


import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** SDKInit and the facade's calls, as the game makes them. */
@RunWith(RobolectricTestRunner.class)
public class EPPlatformTest {

    /** The push tokens the game's listener got (platform, token). */
    private static final List<String> pushTokens = Collections.synchronizedList(new ArrayList<>());

    /**
     * Runs before every test, so the FCM token and the listener are always in place before
     * SDKInit.
     */
    @Before
    public void beforeInit() {
        // what FCM hands out here, and the game's token listener, both there before SDKInit
        FirebaseMessaging.token = "fcm-token-7";
        // The listener joins platform and token with ":", and the init test later checks only the
        // token after the colon.
        EPPlatform.getInstance().setPushTokenListener((platform, token) -> pushTokens.add(platform + ":" + token));
    }

    @Test
    public void sdkInitFinishesWithEveryPartInitialised() throws Exception {
        EPPlatform platform = SdkTestSupport.init();
        // Init code 0 means init finished without error.
        assertEquals(Integer.valueOf(0), SdkTestSupport.listener.initCode);
        // event channels: deferred init with their config (Adjust), BI's launch events at the server
        assertEquals("standinadjusttoken", Adjust.config.appToken);
        // BI's launch event arrives at the server asynchronously, so the test polls for an
        // "ep_launch" event.
        SdkTestSupport.waitFor(() -> !SdkTestSupport.server.bi.eventsNamed("ep_launch").isEmpty());
        // customer service: AIHelp is valid once its init answered (the first run defers AIHelp's own init)
        assertEquals(1, EPService.getValidServiceChannels().size());
        // push: FCM's token reaches the game's listener
        SdkTestSupport.waitFor(() -> !pushTokens.isEmpty());
        // Only the suffix is checked, because the platform name before the colon comes from the
        // push part.
        assertTrue(pushTokens.get(0).endsWith(":fcm-token-7"));
        assertEquals(1, EPPush.getValidPushChannels().size());
        // account and payment: a guest login and a product query answer
        platform.login(SdkTestSupport.activity, 1);
        SdkTestSupport.waitFor(() -> !SdkTestSupport.listener.logins.isEmpty());
        assertEquals(0, SdkTestSupport.listener.logins.get(0).getCode());
        List<EPResult<?>> products = new ArrayList<>();
        // Only the arrival of a product-details answer is checked, not what it contains.
        platform.getProductDetails(products::add);
        SdkTestSupport.waitFor(() -> !products.isEmpty());
    }

    @Test
    public void gettersAnswerFromTheConfigAndTheApp() throws Exception {
        EPPlatform platform = SdkTestSupport.init();
        Activity activity = SdkTestSupport.activity;
        EPPackageInfo info = platform.getPackageInfo();
        // Game id, region and channel are read from the package config, and the raw config JSON is
        // checked to carry Adjust's app token.
        assertEquals(1001, info.getGameId());
        assertEquals("TW", info.getRegion());
        assertEquals("googleplay", info.getChannel());
        JSONObject config = new JSONObject(platform.getConfigAttrs());
        assertEquals("standinadjusttoken", config.getJSONObject("adjust").getString("appToken"));
        assertEquals("1.6.6.4", platform.getSDKVersion());
        JSONObject versions = new JSONObject(platform.getVersions());
        // The whole JSON is passed as the failure message, so a missing key shows what was
        // actually there.
        assertTrue(versions.toString(), versions.has("Adjust") && versions.has("AccountUI"));
        assertEquals("1.1.0.1", platform.getAppVersionName(activity));
        assertEquals(101020, platform.getAppVersionCode(activity));
        String deviceId = platform.getDeviceId(activity);
        // The device id must be non-empty and the same on a second call.
        assertFalse(deviceId.isEmpty());
        assertEquals(deviceId, platform.getDeviceId(activity));
        EPGameInfo game = new EPGameInfo();
        platform.setGameInfo(game);
        // setGameInfo keeps the very instance passed in.
        assertSame(game, EPPlatform.getGameInfo());
        // Passing null does not leave getGameInfo returning null.
        platform.setGameInfo(null);
        assertNotNull(EPPlatform.getGameInfo());
    }

    /**
     * Checks that enterGame fetches the switch config, stores the cashier part and uploads the
     * day's log only when the upload version changes.
     */
    @Test
    public void enterGameUploadsTheLogWhenTheSwitchAsksOncePerVersion() throws Exception {
        EPPlatform platform = SdkTestSupport.init();
        PlatformEndpoints server = SdkTestSupport.server.platform;
        // The cashier JSON returned by the switch endpoint is stored locally under "ECoinConfig",
        // and the round number tells one enterGame's answer from the next.
        server.cashier = new JSONObject().put("round", 1);
        // A logUpload section with version 3 asks for an upload; the appId and secret are used
        // below to check the signature.
        server.logUpload = new JSONObject().put("appId", "log-app").put("secret", "log-secret").put("version", 3);
        EPPlayer player = EPPlayer.newBuilder().setPlayerId("p-77").setServerId("3").setPlayerName("Hero").build();
        platform.enterGame(player);
        // Exactly one upload is awaited before the stored cashier config is checked.
        SdkTestSupport.waitFor(() -> server.uploads.size() == 1);
        assertEquals("{\"round\":1}", SPUtil.getString(EPAppData.getAppContext(), "ECoinConfig"));

        PlatformEndpoints.Upload upload = server.uploads.get(0);
        // The expected day is built with Locale.US so the digits in "yyyyMMdd" match those of the
        // upload, for example "20240105".
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        assertEquals("log-app", upload.query.get("a"));
        // The signature s is the MD5 of appId, then the timestamp t from the same query, then the
        // secret, concatenated with no separators.
        assertEquals(md5("log-app" + upload.query.get("t") + "log-secret"), upload.query.get("s"));
        assertEquals("p-77", upload.query.get("u"));
        assertEquals("3", upload.query.get("server_id"));
        assertEquals(day, upload.fields.get("day"));
        assertEquals(day + ".zip", upload.fileName);
        List<String> entries = new ArrayList<>();
        // The uploaded bytes are read as a zip, and every entry name is collected to check that
        // the day's log is inside.
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(upload.file))) {
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                entries.add(entry.getName());
            }
        }
        // The log sits under "ep_log/" and is named after the same day as the zip file.
        assertTrue(entries.toString(), entries.contains("ep_log/" + day + ".log"));

        // the same version again uploads nothing; a newer one uploads again
        server.cashier = new JSONObject().put("round", 2);
        platform.enterGame(player);
        SdkTestSupport.waitFor(() -> "{\"round\":2}".equals(SPUtil.getString(EPAppData.getAppContext(), "ECoinConfig")));
        // Raising the version to 4 must cause exactly one more upload.
        server.logUpload.put("version", 4);
        platform.enterGame(player);
        SdkTestSupport.waitFor(() -> server.uploads.size() >= 2);
        // The wait only proves at least two uploads, so the short sleep gives time for an extra
        // upload to show before the exact count of 2 is checked.
        Thread.sleep(200);
        assertEquals(2, server.uploads.size());
    }

    @Test
    public void updatePlayerInfoReachesBiEventsAndTheNextRequests() throws Exception {
        EPPlatform platform = SdkTestSupport.init();
        SdkServer server = SdkTestSupport.server;
        // updatePlayerInfo must reach both later BI events and the headers of later requests.
        platform.updatePlayerInfo(EPPlayer.newBuilder().setPlayerId("p-88").setServerId("9").setPlayerName("Mage").build());
        // A BI event sent with null params still carries the player fields set above.
        platform.traceEvent(EPEventChannel.TYPE_BI, "ep_player_check", null);
        SdkTestSupport.waitFor(() -> !server.bi.eventsNamed("ep_player_check").isEmpty());
        JSONObject event = server.bi.eventsNamed("ep_player_check").get(0);
        assertEquals("p-88", event.getString("uid"));
        // The server id given as the string "9" comes back in the event as the integer 9.
        assertEquals(9, event.getInt("serverId"));
        // The count of switch calls is taken before the new request, so index sent picks exactly
        // the call made after updatePlayerInfo.
        int sent = server.callsTo("/api/v1/get_switch").size();
        // A null callback is allowed here; only the request the server records is checked.
        EPSwitchApi.getApi().getSwitchConfig(null);
        SdkTestSupport.waitFor(() -> server.callsTo("/api/v1/get_switch").size() > sent);
        assertEquals("p-88", server.callsTo("/api/v1/get_switch").get(sent).header("playerId"));
    }

    @Test
    public void switchRequestGoesSignedAndComesBackParsedOnTheUiThread() throws Exception {
        SdkTestSupport.init();
        // The cashier value set on the server must come back in the parsed answer under "cashier".
        SdkTestSupport.server.platform.cashier = new JSONObject().put("rate", 10);
        List<EPResult<JSONObject>> answers = new ArrayList<>();
        List<Thread> threads = new ArrayList<>();
        // The callback records both the result and the thread it ran on, so the final check can
        // compare threads.
        EPSwitchApi.getApi().getSwitchConfig(result -> {
            answers.add(result);
            threads.add(Thread.currentThread());
        });
        SdkTestSupport.waitFor(() -> answers.size() == 1);
        assertEquals(0, answers.get(0).getCode());
        assertEquals(10, answers.get(0).getData().getJSONObject("cashier").getInt("rate"));
        List<SdkServer.Call> calls = SdkTestSupport.server.callsTo("/api/v1/get_switch");
        SdkServer.Call call = calls.get(calls.size() - 1);
        // The request is signed with the SwitchConfig key, and gameId 1001 is sent both as a
        // header and in the JSON body.
        assertTrue(call.signedWith(EPEncrypt.SwitchConfig));
        assertEquals("1001", call.header("gameId"));
        assertEquals(1001, call.json().getInt("gameId"));

        // no server there: the failure answers 10000, on the UI thread too
        SdkServer gone = SdkServer.start();
        gone.stop();
        String serverUrl = EPConfig.serverUrl;
        // The facade reads EPConfig.serverUrl for its requests, so swapping it sends this request
        // to the dead server.
        EPConfig.serverUrl = gone.url();
        try {
            EPSwitchApi.getApi().getSwitchConfig(result -> {
                answers.add(result);
                threads.add(Thread.currentThread());
            });
            SdkTestSupport.waitFor(() -> answers.size() == 2);
        } finally {
            // The URL is restored in finally, so a failed wait does not leave later tests pointing
            // at the stopped server.
            EPConfig.serverUrl = serverUrl;
        }
        assertEquals(10000, answers.get(1).getCode());
        // Both the success answer and the failure answer are delivered on the main looper's
        // thread.
        assertEquals(List.of(Looper.getMainLooper().getThread(), Looper.getMainLooper().getThread()), threads);
    }

    @Test
    public void deviceListenersAndPermissionsAnswerThroughTheirListeners() throws Exception {
        EPPlatform platform = EPPlatform.getInstance();
        List<Object> got = new ArrayList<>();
        // All three listeners add to one list, so the final check also fixes the order in which
        // the events arrived.
        platform.setDeeplinkListener(got::add);
        platform.setHeadsetConnectListener(got::add);
        platform.setScreenChangeListener(got::add);
        // The launching intent carries the first deep link; setup runs the activity through its
        // start-up lifecycle, which delivers it.
        ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("crossgate://event/12"))).setup();
        // A later VIEW intent delivered through newIntent is reported as a second deep link.
        game.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("crossgate://gift/7")));
        MainActivity activity = game.get();
        // Headset state 1 is reported as true and state 0 as false, each awaited by list size
        // because the broadcasts are handled asynchronously.
        activity.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        SdkTestSupport.waitFor(() -> got.size() == 3);
        activity.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        SdkTestSupport.waitFor(() -> got.size() == 4);
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Rotating to landscape reports the orientation constant, not a boolean.
        game.configurationChange(landscape);
        assertEquals(List.of("crossgate://event/12", "crossgate://gift/7", true, false, Configuration.ORIENTATION_LANDSCAPE), got);

        // the player's answer reaches the listener, though MainActivity drops permission results
        List<Boolean> answers = new ArrayList<>();
        PermissionWrapper.PermissionResultListener listener = (permission, granted) -> answers.add(granted);
        // Checking before any grant answers false.
        platform.hasPermission(activity, PermissionWrapper.PERMISSION_CAMERA, listener);
        // The request starts the system permission screen for result, which answerPermission then
        // answers.
        platform.requestPermission(activity, PermissionWrapper.PERMISSION_CAMERA, listener);
        // The grant is recorded in the shadow application, so that the later hasPermission call
        // also sees it.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        answerPermission(activity, Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
        // After the grant, hasPermission answers true without starting any screen.
        platform.hasPermission(activity, PermissionWrapper.PERMISSION_CAMERA, listener);
        platform.requestPermission(activity, PermissionWrapper.PERMISSION_RECORD_AUDIO, listener);
        // A denied result for record audio is the fourth answer, false, giving the order false,
        // true, true, false.
        answerPermission(activity, Manifest.permission.RECORD_AUDIO, PackageManager.PERMISSION_DENIED);
        assertEquals(List.of(false, true, true, false), answers);
    }

    /** The player answers the system's permission screen that the activity started. */
    private static void answerPermission(Activity activity, String permission, int result) {
        // Takes the most recent activity the test activity started for result, which here is the
        // permission request.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // The reply carries the permission names and results under the platform's
        // request-permission extras, one entry each, as the system screen would return them.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{permission})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result}));
    }

    private static String md5(String text) throws Exception {
        // MD5 over the UTF-8 bytes, matching the server-side signature check on the upload query.
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        // A BigInteger with signum 1 keeps the digest positive, and %032x pads to 32 hex digits,
        // so a digest beginning with byte 0x0f prints as "0f…" rather than losing its leading
        // zero.
        return String.format("%032x", new BigInteger(1, digest));
    }
}
