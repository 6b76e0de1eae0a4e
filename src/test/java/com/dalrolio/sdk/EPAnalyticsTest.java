/*
 * Robolectric tests of the analytics, attribution and crash-report channels behind EPPlatform.
 * Each test starts the SDK through SdkTestSupport.init and acts through EPPlatform,
 * PlatformMonitor or the channels themselves. It then reads what the Adjust, Firebase, Facebook,
 * Bugly and Crashlytics classes recorded in their static lists, and what the test server's BI
 * endpoint received. The lists outlive single tests, so tests note their sizes first and judge
 * only what was added. BI uploads run off the calling thread, so BI checks poll with waitFor,
 * while the other channels are checked right after the call.
 */
package com.dalrolio.sdk;

import static com.dalrolio.sdk.SdkTestSupport.listener;
import static com.dalrolio.sdk.SdkTestSupport.server;
import static com.dalrolio.sdk.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.SparseArray;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.dalrolio.sdk.account.EPUser;
import com.dalrolio.sdk.analyze.PlatformMonitor;
import com.dalrolio.sdk.data.EPAppData;
import com.dalrolio.sdk.event.ConsentData;
import com.dalrolio.sdk.event.EPEvent;
import com.dalrolio.sdk.event.EPEventChannelManager;
import com.dalrolio.sdk.event.IEventChannel;
import com.dalrolio.sdk.payment.EPOrder;
import com.dalrolio.sdk.payment.EPPayParams;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.tencent.bugly.crashreport.CrashReport;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Analytics, attribution and crash reports, as the game calls them through EPPlatform. */
@RunWith(RobolectricTestRunner.class)
public class EPAnalyticsTest {

    @Test
    public void sdkInitStartsEveryChannelWithItsConfigConsentAndLaunchEvents() throws Exception {
        SdkTestSupport.init();
        // the player accepted all on the consent screen; init's events are the first ones
        assertEquals("standinadjusttoken", Adjust.config.appToken);
        assertEquals(AdjustConfig.ENVIRONMENT_SANDBOX, Adjust.config.environment);
        // Consent reaches Adjust as third-party sharing under the "google_dma" options, with the
        // accepted ad_user_data given as "1".
        assertEquals("1", Adjust.thirdPartySharings.get(0).granularOptions.get("google_dma").get("ad_user_data"));
        assertEquals("[firstlaunch, launch]", adjustTokens().subList(0, 2).toString());
        assertEquals(FirebaseAnalytics.ConsentStatus.GRANTED, FirebaseAnalytics.consent.get(FirebaseAnalytics.ConsentType.AD_STORAGE));
        assertEquals("[ep_first_launch, ep_launch]", firebaseNames().subList(0, 2).toString());
        assertEquals(Boolean.FALSE, FacebookSdk.limitEventAndDataUsage);
        assertEquals("ep_first_launch", AppEventsLogger.events.get(0).name);
        assertEquals("ep_launch", AppEventsLogger.events.get(1).name);
        // BI: app id of the config, events sent to the server stand-in
        waitFor(() -> !server.bi.eventsNamed("Launch").isEmpty());
        // The first BI call already carries the config's app id in its form.
        assertEquals("stand-in-bi-app", server.callsTo("/bi/track").get(0).form().get("appId"));
        assertFalse(server.bi.eventsNamed("ep_first_launch").isEmpty());
        JSONObject launch = server.bi.eventsNamed("ep_launch").get(0);
        assertEquals(EPAppData.getDeviceId(), launch.getString("deviceId"));
        // BI events keep their own fields, such as deviceId, at the top level, and the game's
        // fields, such as gameId, under properties.
        assertEquals(1001, launch.getJSONObject("properties").getInt("gameId"));
        // Firebase's app instance id answers the attribution query and reaches BI and Adjust
        String fireInstallId = FirebaseAnalytics.getInstance(SdkTestSupport.activity).getAppInstanceId().getResult();
        // Channel 202 answers the attribution query with Firebase's app instance id; the same id
        // is stamped on BI events as firebaseId and given to Adjust as a session callback
        // parameter.
        assertEquals(fireInstallId, SdkTestSupport.init().getAttributionId(SdkTestSupport.activity, 202));
        assertEquals(fireInstallId, launch.getString("firebaseId"));
        assertEquals(fireInstallId, Adjust.sessionCallbackParameters.get("fire_install_id"));
    }

    @Test
    public void traceEventReachesTheNamedChannelAndFirebaseTakesUserSettings() throws Exception {
        EPPlatform platform = SdkTestSupport.init();
        Activity activity = SdkTestSupport.activity;
        int firebaseCount = FirebaseAnalytics.events.size();
        Map<String, Object> params = new HashMap<>();
        params.put("stage", "1-3");
        // Type 203 sends the event to BI only: its parameters land under properties, and
        // Firebase's event count stays as it was.
        platform.traceEvent(203, "stage_clear", params);
        waitFor(() -> !server.bi.eventsNamed("stage_clear").isEmpty());
        assertEquals("1-3", server.bi.eventsNamed("stage_clear").get(0).getJSONObject("properties").getString("stage"));
        assertEquals(firebaseCount, FirebaseAnalytics.events.size());

        Map<String, Object> properties = new HashMap<>();
        properties.put("vip", 3);
        // User property values reach Firebase as text, so 3 becomes "3"; the session timeout
        // passes through in milliseconds.
        platform.setUserProperties(properties);
        platform.setSessionTimeoutDuration(60000);
        assertEquals("3", FirebaseAnalytics.userProperties.get("vip"));
        assertEquals(60000, FirebaseAnalytics.sessionTimeoutDuration);

        // Each channel answers attribution with its own id: 201 with the Adjust adid, 20 with
        // Facebook's anonymous device GUID.
        Adjust.adid = "adid-42";
        assertEquals("adid-42", platform.getAttributionId(activity, 201));
        assertEquals(AppEventsLogger.getAnonymousAppDeviceGUID(activity), platform.getAttributionId(activity, 20));
        // Base attributes of the BI channel include the package name and the SDK's device id.
        Map<String, Object> base = platform.getBaseAttributes(203);
        assertEquals(activity.getPackageName(), base.get("packageName"));
        assertEquals(EPAppData.getDeviceId(), base.get("deviceId"));
    }

    @Test
    public void loginEnterGameAndPurchaseAreReportedToEveryChannelAndTheBiServer() throws Exception {
        EPPlatform platform = SdkTestSupport.init();
        Activity activity = SdkTestSupport.activity;
        int logins = listener.logins.size();
        platform.login(activity, 1);
        // Login answers through the listener later, so the test waits for a result past the count
        // noted before.
        waitFor(() -> listener.logins.size() > logins);
        EPUser user = listener.logins.get(logins).getData();
        String userId = String.valueOf(user.getUserId());
        // A successful login goes to Firebase as "login" with the user id, to Facebook as complete
        // registration and to Adjust as "login", and it sets Bugly's user id.
        assertEquals(userId, lastFirebase("login").params.getString("ep_user_id"));
        assertEquals("fb_mobile_complete_registration", AppEventsLogger.events.get(AppEventsLogger.events.size() - 1).name);
        assertEquals("login", lastAdjust().eventToken);
        assertEquals(userId, CrashReport.userId);

        // Entering the game makes the player id Firebase's user id and an Adjust session
        // parameter.
        platform.enterGame(EPPlayer.newBuilder().setPlayerId("p-7").setServerId("12").build());
        assertEquals("p-7", FirebaseAnalytics.userId);
        assertEquals("p-7", Adjust.sessionCallbackParameters.get("ep_player_id"));

        // the player pays a product that the test's own call makes the store sell and pay
        server.payment.addProduct("gem_60", "60 gems", "1", "0.99", "USD");
        // The store prices the product in micros: 990000 / 1,000,000 = 0.99 USD, matching the 0.99
        // the server sells it for.
        BillingClient.addProductDetails(new ProductDetails("gem_60", BillingClient.ProductType.INAPP, "60 gems", "",
                new ProductDetails.OneTimePurchaseOfferDetails(990000, "USD", "$0.99"), null));
        // The next purchase the billing client makes ends in the PURCHASED state, so the order
        // succeeds with code 0.
        BillingClient.setNextPurchase(Purchase.PurchaseState.PURCHASED);
        int pays = listener.pays.size();
        EPPayParams payParams = new EPPayParams();
        payParams.setProductId("gem_60");
        payParams.setProductType(BillingClient.ProductType.INAPP);
        platform.pay(activity, payParams);
        waitFor(() -> listener.pays.size() > pays);
        assertEquals(0, listener.pays.get(pays).getCode());

        // A pay reports its start (Firebase begin_checkout, Adjust paystart, BI ep_pay_start) and
        // its success (Firebase purchase, Facebook purchase, Adjust payment, BI ep_purchased),
        // each with 0.99 USD.
        assertEquals("gem_60", lastFirebase("begin_checkout").params.getString("productId"));
        assertEquals(0.99, lastFirebase("purchase").params.getDouble("price"), 1e-9);
        AppEventsLogger.Purchase fbPurchase = AppEventsLogger.purchases.get(AppEventsLogger.purchases.size() - 1);
        assertEquals(new BigDecimal("0.99"), fbPurchase.amount);
        assertEquals("USD", fbPurchase.currency.getCurrencyCode());
        assertTrue(adjustTokens().contains("paystart"));
        AdjustEvent adjustPurchase = lastAdjust();
        assertEquals("payment", adjustPurchase.eventToken);
        assertEquals(Double.valueOf(0.99), adjustPurchase.revenue);

        // Waits for the purchase, the last BI event of the flow; the checks after it read earlier
        // BI events on the assumption that they arrived first.
        waitFor(() -> lastBi("ep_purchased") != null
                && "gem_60".equals(lastBi("ep_purchased").optJSONObject("properties").optString("productId")));
        assertEquals(userId, lastBi("ep_login").getString("elexId"));
        JSONObject enter = lastBi("ep_enter_game");
        assertEquals("p-7", enter.getString("uid"));
        // The server id "12", given as text, is sent to BI as the number 12.
        assertEquals(12, enter.getInt("serverId"));
        assertEquals("gem_60", lastBi("ep_pay_start").getJSONObject("properties").getString("productId"));
        JSONObject purchased = lastBi("ep_purchased").getJSONObject("properties");
        // BI keeps revenue as the text "0.99", while Firebase and Adjust take it as a number.
        assertEquals("0.99", purchased.getString("revenue"));
        assertEquals("USD", purchased.getString("currency"));
    }

    @Test
    public void crashKeysAndScriptExceptionsReachCrashlyticsAndBugly() throws Exception {
        EPPlatform platform = SdkTestSupport.init();
        Map<String, Object> keys = new HashMap<>();
        keys.put("scene", "battle");
        keys.put("wave", 4);
        platform.setCrashCustomKeys(keys);
        // Crashlytics keeps the key's value type, so 4 stays an Integer, while Bugly's user data
        // take its text, "4".
        assertEquals("battle", FirebaseCrashlytics.customKeys.get("scene"));
        assertEquals(4, FirebaseCrashlytics.customKeys.get("wave"));
        assertEquals("4", CrashReport.userData.get("wave"));

        // The stack is a JSON array of frames, each with class, method, file and line, with the
        // top frame first.
        String stack = "[{\"class\":\"BattleScene\",\"method\":\"Update\",\"file\":\"BattleScene.cs\",\"line\":88},"
                + "{\"class\":\"GameLoop\",\"method\":\"Tick\",\"file\":\"GameLoop.cs\",\"line\":12}]";
        // For Crashlytics the message becomes a Throwable's message and each frame a
        // StackTraceElement, so the first prints as BattleScene.Update(BattleScene.cs:88); Bugly
        // gets the type, the message and the JSON text unchanged.
        platform.recordException("C#", "NullReferenceException", stack);
        Throwable recorded = FirebaseCrashlytics.exceptions.get(FirebaseCrashlytics.exceptions.size() - 1);
        assertEquals("NullReferenceException", recorded.getMessage());
        assertEquals(2, recorded.getStackTrace().length);
        StackTraceElement top = recorded.getStackTrace()[0];
        assertEquals("BattleScene.Update(BattleScene.cs:88)", top.toString());
        CrashReport.PostedException posted = CrashReport.exceptions.get(CrashReport.exceptions.size() - 1);
        assertEquals("C#", posted.errorType);
        assertEquals("NullReferenceException", posted.errorMsg);
        assertEquals(stack, posted.stack);
    }

    // ---- the rules the jobs rest on ----

    @Test
    public void aLaterDeferredInitSendsLaunchButNotFirstLaunchAndNullConsentKeepsTheChannelsConsent() throws Exception {
        SdkTestSupport.init();
        // this test's app data are new, so the first deferred init here is a first launch again
        deferInitEveryChannel(null);
        int sharings = Adjust.thirdPartySharings.size();
        int firebaseCount = FirebaseAnalytics.events.size();
        int adjustCount = Adjust.events.size();
        int facebookCount = AppEventsLogger.events.size();
        // A second deferred init with null consent sends only the plain launch event to each
        // channel (one more Facebook event), adds no Adjust sharing and leaves the granted consent
        // in place.
        deferInitEveryChannel(null);
        assertEquals("[ep_launch]", firebaseNames().subList(firebaseCount, FirebaseAnalytics.events.size()).toString());
        assertEquals("[launch]", adjustTokens().subList(adjustCount, Adjust.events.size()).toString());
        assertEquals(facebookCount + 1, AppEventsLogger.events.size());
        assertEquals(sharings, Adjust.thirdPartySharings.size());
        assertEquals(FirebaseAnalytics.ConsentStatus.GRANTED, FirebaseAnalytics.consent.get(FirebaseAnalytics.ConsentType.AD_STORAGE));
        assertEquals(Boolean.FALSE, FacebookSdk.limitEventAndDataUsage);
    }

    @Test
    public void namedEventsOfOtherPartsSkipAdjustAndUnloadedChannelsAnswerEmpty() throws Exception {
        EPPlatform platform = SdkTestSupport.init();
        Activity activity = SdkTestSupport.activity;
        platform.updatePlayerInfo(EPPlayer.newBuilder().setPlayerId("p-9").setServerId("7").build());
        int adjustCount = Adjust.events.size();
        // An event traced without a channel type goes to Facebook, Firebase and BI but not to
        // Adjust; BI stamps it with the player id from updatePlayerInfo.
        EPEvent.traceEvent("ep_show_faqs", null);
        assertEquals("ep_show_faqs", AppEventsLogger.events.get(AppEventsLogger.events.size() - 1).name);
        assertNotNull(lastFirebase("ep_show_faqs"));
        assertEquals(adjustCount, Adjust.events.size());
        waitFor(() -> !server.bi.eventsNamed("ep_show_faqs").isEmpty());
        assertEquals("p-9", server.bi.eventsNamed("ep_show_faqs").get(0).getString("uid"));

        // Type 205 has no loaded channel: tracing to it does nothing and its attribution id is
        // empty; type 200 gives empty base attributes too.
        platform.traceEvent(205, "not_loaded", null);
        assertEquals("", platform.getAttributionId(activity, 205));
        assertTrue(platform.getBaseAttributes(200).isEmpty());

        // a server id that is not a number still lets the player enter and the event go out
        platform.enterGame(EPPlayer.newBuilder().setPlayerId("p-8").setServerId("east-1").build());
        // The wait passes only if the ep_enter_game event for p-8 arrives, although "east-1" isn't
        // a number.
        waitFor(() -> lastBi("ep_enter_game") != null && "p-8".equals(lastBi("ep_enter_game").optString("uid")));
    }

    @Test
    public void failedLoginsAndFailedOrSandboxPurchasesAreNotReported() throws Exception {
        SdkTestSupport.init();
        // A new PlatformMonitor is fed results directly, bypassing login and billing, to check
        // which outcomes are reported.
        PlatformMonitor monitor = new PlatformMonitor();
        int firebaseCount = FirebaseAnalytics.events.size();
        int adjustCount = Adjust.events.size();
        int facebookCount = AppEventsLogger.events.size();
        int facebookPurchases = AppEventsLogger.purchases.size();
        // Login error 10000, a successful but sandbox order and payment error 52003 must each
        // leave every channel's count unchanged.
        monitor.loginFinish(SdkTestSupport.activity, 1, null, null, new EPResult<>(10000, "Network error"));
        monitor.paymentFinish(0, "success", order("EP-sandbox", true));
        monitor.paymentFinish(52003, "Payment failed", order("EP-failed", false));
        assertEquals(firebaseCount, FirebaseAnalytics.events.size());
        assertEquals(adjustCount, Adjust.events.size());
        assertEquals(facebookCount, AppEventsLogger.events.size());
        assertEquals(facebookPurchases, AppEventsLogger.purchases.size());

        // Only a successful, non-sandbox order reaches Facebook's purchases and BI.
        monitor.paymentFinish(0, "success", order("EP-paid", false));
        assertEquals(facebookPurchases + 1, AppEventsLogger.purchases.size());
        waitFor(() -> biPurchases().contains("EP-paid"));
        // sent before EP-paid, so they would have arrived by now
        assertFalse(biPurchases().contains("EP-sandbox"));
        assertFalse(biPurchases().contains("EP-failed"));
    }

    @Test
    public void biEventsOfARefusedUploadAreSentAgainWithTheFailure() throws Exception {
        EPPlatform platform = SdkTestSupport.init();
        waitFor(() -> !server.bi.eventsNamed("Launch").isEmpty());
        // The server refuses the next upload only; the count drops to 0 once it is used.
        server.bi.failures.set(1);
        platform.traceEvent(203, "chapter_end", null);
        // The refused events are sent again: chapter_end arrives exactly once, and a SendDataFail
        // event reports the refusal's HTTP status, 500.
        waitFor(() -> !server.bi.eventsNamed("chapter_end").isEmpty());
        assertEquals(0, server.bi.failures.get());
        JSONObject failure = server.bi.eventsNamed("SendDataFail").get(0).getJSONObject("properties");
        assertEquals(500, failure.getInt("code"));
        assertEquals(1, server.bi.eventsNamed("chapter_end").size());
    }

    @Test
    public void crashKeysOfOtherTypesAndMalformedStacks() throws Exception {
        EPPlatform platform = SdkTestSupport.init();
        Map<String, Object> keys = new HashMap<>();
        keys.put("items", Arrays.asList(1, 2));
        platform.setCrashCustomKeys(keys);
        // Crashlytics takes only its value types; Bugly takes any value as text
        assertFalse(FirebaseCrashlytics.customKeys.containsKey("items"));
        assertEquals("[1, 2]", CrashReport.userData.get("items"));

        int recorded = FirebaseCrashlytics.exceptions.size();
        // A stack that isn't a JSON array records nothing in Crashlytics; Bugly still gets the
        // text as given.
        platform.recordException("C#", "IndexOutOfRangeException", "at Bag.Get()");
        assertEquals(recorded, FirebaseCrashlytics.exceptions.size());
        assertEquals("at Bag.Get()", CrashReport.exceptions.get(CrashReport.exceptions.size() - 1).stack);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static void deferInitEveryChannel(ConsentData consentData) {
        SparseArray<IEventChannel> channels = EPEventChannelManager.getEventChannels();
        for (int i = 0; i < channels.size(); i++) {
            channels.valueAt(i).onDeferInit(SdkTestSupport.activity,
                    EPEventChannelManager.getEventChannelConfig(channels.keyAt(i)), consentData);
        }
    }

    /**
     * Builds an order for gem_300 at 4.99 USD, quantity 1; the order id names it and, prefixed
     * with "GPA.", gives its transaction id.
     */
    private static EPOrder order(String orderId, boolean sandbox) {
        EPOrder order = new EPOrder();
        order.setOrderId(orderId);
        order.setProductId("gem_300");
        order.setProductType(BillingClient.ProductType.INAPP);
        order.setTransactionId("GPA." + orderId);
        order.setBaseAmount("4.99");
        order.setBaseCurrency("USD");
        order.setQuantity(1);
        order.setSandbox(sandbox);
        return order;
    }

    /**
     * Newest BI event of that name, or null when none has arrived yet.
     */
    private static JSONObject lastBi(String name) {
        List<JSONObject> events = server.bi.eventsNamed(name);
        return events.isEmpty() ? null : events.get(events.size() - 1);
    }

    /** Order ids of the BI purchase events the server received, oldest first. */
    private static List<String> biPurchases() {
        List<String> orderIds = new ArrayList<>();
        for (JSONObject event : server.bi.eventsNamed("ep_purchased")) {
            orderIds.add(event.optJSONObject("properties").optString("orderId"));
        }
        return orderIds;
    }

    /**
     * Copies the Adjust event tokens in order while holding the list's monitor, so slices by
     * earlier counts stay stable while SDK threads may add events.
     */
    private static List<String> adjustTokens() {
        List<String> tokens = new ArrayList<>();
        synchronized (Adjust.events) {
            for (AdjustEvent event : Adjust.events) {
                tokens.add(event.eventToken);
            }
        }
        return tokens;
    }

    private static AdjustEvent lastAdjust() {
        return Adjust.events.get(Adjust.events.size() - 1);
    }

    /**
     * Same as adjustTokens, for Firebase event names.
     */
    private static List<String> firebaseNames() {
        List<String> names = new ArrayList<>();
        synchronized (FirebaseAnalytics.events) {
            for (FirebaseAnalytics.Event event : FirebaseAnalytics.events) {
                names.add(event.name);
            }
        }
        return names;
    }

    /**
     * Newest Firebase event of the name; fails the test, naming the event, when none was logged.
     */
    private static FirebaseAnalytics.Event lastFirebase(String name) {
        FirebaseAnalytics.Event found = null;
        synchronized (FirebaseAnalytics.events) {
            for (FirebaseAnalytics.Event event : FirebaseAnalytics.events) {
                if (name.equals(event.name)) {
                    found = event;
                }
            }
        }
        assertNotNull(name, found);
        return found;
    }
}
