/*
 * Exercises the SDK's services through `EPPlatform` against library classes the tests can read and
 * set: AIHelp customer service, Firebase push tokens and analytics events, local notifications
 * shown through the notification manager or scheduled as alarms, the in-app web view, and store
 * review. Each test runs after `SdkTestSupport.init`, so `SDKInit` has already run once in the
 * JVM. The tests act through the platform or the FCM service, then read what reached the library
 * statics, the test server's `PushEndpoints`, or Robolectric's shadows of the notification and
 * alarm managers and of started activities. Several library statics persist across tests, so tests
 * read new entries past a count or restore flags in `finally`.
 */
package com.dalrolio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.cyneza.player.MainActivity;
import com.dalrolio.sdk.core.R;
import com.dalrolio.sdk.firebase.fcm.EPFcmMessagingService;
import com.dalrolio.sdk.notification.EPNotificationEntry;
import com.dalrolio.sdk.service.AttachParams;
import com.dalrolio.sdk.service.FaqParams;
import com.dalrolio.sdk.webview.EPWebViewActivity;
import com.dalrolio.sdkserver.PushEndpoints;
import com.facebook.login.LoginManager;
import com.google.android.play.core.review.ReviewManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import net.aihelp.config.enums.ShowConversationMoment;
import net.aihelp.init.AIHelpSupport;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Customer service, push, local notifications, web view and store review, through EPPlatform. */
@RunWith(RobolectricTestRunner.class)
public class ServicePushNotificationTest {

    private EPPlatform platform;
    private MainActivity activity;
    private ShadowActivity shadow;

    @Before
    public void start() throws Exception {
        // FCM hands out a token from SDKInit on
        FirebaseMessaging.token = "fcm-first";
        // The token is set before `init`, because `SDKInit`, which runs only on the first call in
        // the JVM, is where the SDK first reads it.
        platform = SdkTestSupport.init();
        activity = SdkTestSupport.activity;
        // The shadow of the game activity records the activities the SDK starts from it, which the
        // store and web view tests read.
        shadow = shadowOf(activity);
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * Locks the shared event list while it is searched, since events may be added from another
     * thread.
     */
    private static boolean traced(String event) {
        synchronized (FirebaseAnalytics.events) {
            return FirebaseAnalytics.events.stream().anyMatch(e -> e.name.equals(event));
        }
    }

    /**
     * Reports are JSON objects; `optString` gives "" when "pushToken" is missing, so the match
     * never throws.
     */
    private static boolean reported(PushEndpoints push, String token) {
        synchronized (push.reports) {
            return push.reports.stream().anyMatch(r -> token.equals(r.optString("pushToken")));
        }
    }

    private ActivityController<EPWebViewActivity> openedPage() {
        // Builds the web activity from the intent the SDK started last; `getNextStartedActivity`
        // consumes it, so each call sees only the next page.
        return Robolectric.buildActivity(EPWebViewActivity.class, shadow.getNextStartedActivity()).setup();
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void faqOpensWithAndWithoutCustomData() throws Exception {
        platform.showFAQ(AttachParams.newBuilder().entranceId("E1").build());
        // The first `showFAQ` is awaited; the later calls in this test are checked right after
        // they return.
        SdkTestSupport.waitFor(() -> AIHelpSupport.shownEntranceIds.contains("E1"));

        // The player info given here reaches the next FAQ call: the player id becomes the AIHelp
        // user id and the level appears in the custom data.
        platform.updatePlayerInfo(EPPlayer.newBuilder().setPlayerId("p1").setPlayerName("Ann").setServerId("1")
                .setLevel("12").build());
        Map<String, Object> data = new HashMap<>();
        data.put("orderId", "o-9");
        platform.showFAQ(AttachParams.newBuilder().entranceId("E2").tags(new String[]{"vip", "pay"}).customData(data).build());
        assertTrue(AIHelpSupport.shownEntranceIds.contains("E2"));
        assertEquals("p1", AIHelpSupport.userConfig.userId);
        // The tags array is joined with commas into one string.
        assertEquals("vip,pay", AIHelpSupport.userConfig.userTags);
        JSONObject custom = new JSONObject(AIHelpSupport.userConfig.customData);
        assertEquals("o-9", custom.getString("orderId"));
        // The game's own custom data and the SDK's player level are merged into one JSON object,
        // so both keys are present.
        assertEquals("12", custom.getString("playerLevel"));

        platform.showSingleFAQ(FaqParams.newBuilder().setFaqId("F7").setShowConversation(2).build());
        assertEquals("F7", AIHelpSupport.singleFaqId);
        // A `showConversation` value of 2 selects `ALWAYS`.
        assertEquals(ShowConversationMoment.ALWAYS, AIHelpSupport.singleFaqMoment);
        // AIHelp's events reach the registered event channels
        assertTrue(traced("ep_show_faqs_aihelp") && traced("ep_show_single_faq_aihelp"));
    }

    @Test
    public void unreadCountAndPushedServiceMessagesReachTheGame() throws Exception {
        List<Integer> counts = new ArrayList<>();
        // Every count the SDK passes to the game is appended in order.
        platform.setUnreadMessageCountListener(counts::add);
        platform.showFAQ(AttachParams.newBuilder().entranceId("E3").build());
        SdkTestSupport.waitFor(() -> AIHelpSupport.shownEntranceIds.contains("E3"));

        AIHelpSupport.setUnreadMessageCount(3);
        EPFcmMessagingService service = Robolectric.buildService(EPFcmMessagingService.class).create().get();
        // Of the two pushed messages, only the one carrying an "elva" key changes the counts; the
        // one with only a title adds nothing.
        service.onMessageReceived(new RemoteMessage(Map.of("elva", "yes")));
        service.onMessageReceived(new RemoteMessage(Map.of("title", "Event")));
        // Exactly two counts arrive: 3 from AIHelp, then 1 after the "elva" message.
        assertEquals(List.of(3, 1), counts);
    }

    @Test
    public void pushTokenReachesThePushServerAndTheGame() throws Exception {
        PushEndpoints push = SdkTestSupport.server.push;
        // The first token, set before `SDKInit`, must already have been reported to the push
        // server.
        SdkTestSupport.waitFor(() -> reported(push, "fcm-first"));

        List<String> tokens = new ArrayList<>();
        platform.setPushTokenListener((pushPlatform, token) -> tokens.add(pushPlatform + ":" + token));
        // FCM renews the token
        Robolectric.buildService(EPFcmMessagingService.class).create().get().onNewToken("fcm-second");
        SdkTestSupport.waitFor(() -> push.tokensByDevice.containsValue("fcm-second"));
        // The listener gets the push platform number and the token joined by a colon; the report
        // below carries the same platform number, 2.
        assertEquals(List.of("2:fcm-second"), tokens);
        assertEquals(2, push.reports.get(push.reports.size() - 1).getInt("platform"));
    }

    @Test
    public void notificationIsSentNowAndCleared() {
        List<EPNotificationEntry> received = new ArrayList<>();
        platform.setNotificationListener(received::add);
        // A time of 0 sends the notification at once instead of scheduling it. The entry's first
        // value is used as the notification id, read back with `getNotification(1)`.
        platform.sendLocalNotification(activity, new EPNotificationEntry(1, "Energy full", "Come back", 0));
        platform.sendLocalNotification(activity, new EPNotificationEntry(2, "Raid", "Starts now", 0));

        ShadowNotificationManager shown = notifications();
        assertEquals(2, shown.size());
        // The notification uses a custom layout; applying its remote views shows the title and
        // message in their own text views.
        View view = shown.getNotification(1).contentView.apply(activity, null);
        assertEquals("Energy full", ((TextView) view.findViewById(R.id.title)).getText().toString());
        assertEquals("Come back", ((TextView) view.findViewById(R.id.message)).getText().toString());
        // The game's listener receives every notification sent, in order.
        assertEquals(2, received.size());
        assertEquals("Raid", received.get(1).getTitle());

        platform.clearNotifications(activity, new int[]{1});
        // Clearing by id removes only notification 1; `clearAllNotifications` removes the rest.
        assertNull(shown.getNotification(1));
        platform.clearAllNotifications(activity);
        assertEquals(0, shown.size());
    }

    @Test
    public void notificationsAreScheduledAndCancelled() {
        // The first alarm is set one hour ahead (3 600 000 ms), and the others 1 s and 2 s later,
        // so each entry gets its own alarm.
        long at = System.currentTimeMillis() + 3_600_000;
        platform.scheduleLocalNotification(activity, new EPNotificationEntry(11, "Daily", "Reward", at));
        platform.scheduleLocalNotification(activity, new EPNotificationEntry(12, "Boss", "Spawned", at + 1000));
        platform.scheduleLocalNotification(activity, new EPNotificationEntry(13, "Shop", "Restocked", at + 2000));
        assertEquals(3, alarms().getScheduledAlarms().size());
        // The next alarm is the earliest entry, at exactly the requested time.
        assertEquals(at, alarms().peekNextScheduledAlarm().triggerAtTime);

        platform.cancelPendingNotifications(activity, new int[]{12});
        // Cancelling id 12 removes only its alarm.
        assertEquals(2, alarms().getScheduledAlarms().size());
        platform.cancelAllPendingNotifications(activity);
        assertEquals(0, alarms().getScheduledAlarms().size());
        // Scheduling showed nothing, so the notification manager stays empty.
        assertEquals(0, notifications().size());
    }

    @Test
    public void notificationStateAndItsSettingsPage() {
        notifications().setNotificationsEnabled(false);
        assertFalse(platform.notificationEnabled(activity));

        List<Boolean> results = new ArrayList<>();
        platform.openNotificationSetting(activity, results::add);
        // The settings page is opened for a result, with the app's package as an extra.
        Intent settings = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(activity.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        // the player turns them on and comes back
        notifications().setNotificationsEnabled(true);
        // The page returns `RESULT_CANCELED`, yet the callback reports `true`: it passes on the
        // enabled state read after the player returns, not the result code.
        shadow.receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals(List.of(true), results);
        assertTrue(platform.notificationEnabled(activity));
    }

    @Test
    public void webViewOpensInPortraitAndClosingTellsTheGame() {
        int[] closed = {0};
        // `false` asks for portrait; with no JavaScript name, no bridge is added. The callback
        // counts closes.
        platform.showWebView(activity, "https://event.example/notice", false, null, () -> closed[0]++);
        ActivityController<EPWebViewActivity> page = openedPage();
        EPWebViewActivity web = page.get();
        // Portrait follows the sensor, so the page can turn between upright and upside-down.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, web.getRequestedOrientation());
        assertEquals("https://event.example/notice", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        // Portrait shows the open-in-browser button and hides the landscape browser bar.
        assertEquals(View.VISIBLE, web.findViewById(R.id.openByBrowser).getVisibility());
        assertEquals(View.GONE, web.findViewById(R.id.land_layout_browser).getVisibility());

        web.findViewById(R.id.return_app).performClick();
        assertTrue(web.isFinishing());
        // The close callback is only checked after the page has been paused, stopped and
        // destroyed; by then it has run exactly once.
        page.pause().stop().destroy();
        assertEquals(1, closed[0]);
    }

    @Test
    public void webViewOpensInLandscapeAndThePageMayCloseIt() throws Exception {
        int[] closed = {0};
        // `true` asks for landscape, and "GameJs" is the name under which the page reaches the
        // bridge.
        platform.showWebView(activity, "https://event.example/map", true, "GameJs", () -> closed[0]++);
        ActivityController<EPWebViewActivity> page = openedPage();
        EPWebViewActivity web = page.get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, web.getRequestedOrientation());
        assertEquals(View.VISIBLE, web.findViewById(R.id.land_layout_browser).getVisibility());
        assertEquals(View.GONE, web.findViewById(R.id.openByBrowser).getVisibility());

        // window.GameJs.close() from the page
        Object bridge = shadowOf((WebView) web.findViewById(R.id.webView)).getJavascriptInterface("GameJs");
        // The bridge's class is not known here, so its `close` method is looked up and called by
        // reflection, as the page's script would.
        bridge.getClass().getMethod("close").invoke(bridge);
        // The main looper is idled before the check so that any work the bridge posts to it has
        // run.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(web.isFinishing());
        page.pause().stop().destroy();
        assertEquals(1, closed[0]);
    }

    @Test
    public void storeReviewRunsInAppAndStoreDetailsOpensTheStorePage() {
        // The index of the next launched flow is taken first, because the list keeps flows from
        // earlier tests.
        int launched = ReviewManager.launchedFlows.size();
        platform.storeReview(activity);
        assertSame(activity, ReviewManager.launchedFlows.get(launched));
        // With the in-app flow available, no activity is started.
        assertNull(shadow.getNextStartedActivity());

        platform.storeDetails(activity);
        // `storeDetails` opens the store app's details page for the app's package through a
        // `market:` link.
        assertEquals("market://details?id=com.dalrolio.crossgate.tw.gp", shadow.getNextStartedActivity().getDataString());
    }

    // ---------------------------------------------------------------- rules

    @Test
    public void unchangedTokenIsNotReportedAgainAndTokenFollowsLoginAndLogout() throws Exception {
        PushEndpoints push = SdkTestSupport.server.push;
        // One service instance is used for both token calls.
        EPFcmMessagingService service = Robolectric.buildService(EPFcmMessagingService.class).create().get();
        service.onNewToken("fcm-third");
        SdkTestSupport.waitFor(() -> push.tokensByDevice.containsValue("fcm-third"));
        int reports = push.reports.size();
        // The same token is passed again; the count taken before it shows below that this second
        // call added no report.
        service.onNewToken("fcm-third");

        // A Facebook account is prepared before logging in with login type 20.
        LoginManager.setAccount("fb-5", "Dee", null, null);
        int logins = SdkTestSupport.listener.logins.size();
        platform.login(activity, 20);
        SdkTestSupport.waitFor(() -> SdkTestSupport.listener.logins.size() > logins);
        String userId = String.valueOf(SdkTestSupport.listener.logins.get(logins).getData().getUserId());
        // After the login, the push server links the current token to the new user's id.
        SdkTestSupport.waitFor(() -> "fcm-third".equals(push.tokensByUser.get(userId)));
        // only the login's report followed
        assertEquals(reports + 1, push.reports.size());

        platform.logout(activity);
        // Logout removes the user's token link on the push server.
        SdkTestSupport.waitFor(() -> !push.tokensByUser.containsKey(userId));
    }

    @Test
    public void singleFaqMomentAndWelcomeMessage() throws Exception {
        platform.showSingleFAQ(FaqParams.newBuilder().setFaqId("F1").build());
        SdkTestSupport.waitFor(() -> "F1".equals(AIHelpSupport.singleFaqId));
        // With no `setShowConversation`, the single FAQ uses `NEVER`; a value of 4 below selects
        // `AFTER_MARKING_UNHELPFUL`.
        assertEquals(ShowConversationMoment.NEVER, AIHelpSupport.singleFaqMoment);
        platform.showSingleFAQ(FaqParams.newBuilder().setFaqId("F2").setShowConversation(4).build());
        assertEquals(ShowConversationMoment.AFTER_MARKING_UNHELPFUL, AIHelpSupport.singleFaqMoment);

        platform.showFAQ(AttachParams.newBuilder().entranceId("E9").welcomeMessage("Hi Ann").build());
        // The welcome message lands in the last config shown, which the list keeps across tests.
        assertEquals("Hi Ann", AIHelpSupport.shownApiConfigs.get(AIHelpSupport.shownApiConfigs.size() - 1).welcomeMessage);
    }

    @Test
    public void dueNotificationShowsAndTellsTheGameAndRescheduleReplaces() {
        List<EPNotificationEntry> received = new ArrayList<>();
        platform.setNotificationListener(received::add);
        long at = System.currentTimeMillis() + 60_000;
        platform.scheduleLocalNotification(activity, new EPNotificationEntry(21, "Old", "x", at));
        // Scheduling id 21 again replaces the first alarm, so one alarm remains, carrying the
        // second entry's title and time.
        platform.scheduleLocalNotification(activity, new EPNotificationEntry(21, "Harvest", "Crops ready", at + 5000));
        assertEquals(1, alarms().getScheduledAlarms().size());

        alarms().fireAlarm(alarms().peekNextScheduledAlarm());
        // The fired alarm is handled on the main looper, so it is idled before the notification is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Notification shown = notifications().getNotification(21);
        assertEquals("Harvest", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(1, received.size());
        // The game receives the entry with the replaced time, `at + 5000`.
        assertEquals(at + 5000, received.get(0).getTime());
        // a fired notification is no longer pending
        platform.cancelAllPendingNotifications(activity);
        // Cancelling pending notifications does not remove one that is already shown.
        assertEquals(1, notifications().size());
    }

    @Test
    public void webViewToolbarAndMoreSheet() throws Exception {
        platform.showWebView(activity, "https://event.example/a", false, null, null);
        EPWebViewActivity web = openedPage().get();
        WebView view = web.findViewById(R.id.webView);
        // Back starts disabled because the page has no history yet.
        assertFalse(web.findViewById(R.id.backward).isEnabled());
        shadowOf(view).setCanGoBack(true);
        // Refresh reloads the page and refreshes the toolbar, which reads the new `canGoBack`
        // value and enables back.
        web.findViewById(R.id.refresh).performClick();
        assertEquals(1, shadowOf(view).getReloadInvocations());
        assertTrue(web.findViewById(R.id.backward).isEnabled());
        web.findViewById(R.id.backward).performClick();
        assertEquals(1, shadowOf(view).getGoBackInvocations());

        web.findViewById(R.id.more).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        GridView grid = sheet.findViewById(R.id.sheet_grid_view);
        // The grid has not been laid out, so its items are filled in by hand before one is
        // clicked.
        shadowOf(grid).populateItems();
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // Choosing the first item closes the sheet and opens the current page in an external
        // browser with `ACTION_VIEW`.
        assertFalse(sheet.isShowing());
        Intent browser = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://event.example/a", browser.getDataString());
    }

    @Test
    public void storeReviewWithoutPlayOpensTheStoreOrTheWebPage() throws Exception {
        // The flag is static and shared by every test in the JVM, so it is restored in `finally`
        // even when an assertion fails.
        ReviewManager.playStoreAvailable = false;
        try {
            platform.storeReview(activity);
            // Without the in-app review, `storeReview` opens the store page through the `market:`
            // link instead.
            assertEquals("market://details?id=com.dalrolio.crossgate.tw.gp", shadow.getNextStartedActivity().getDataString());
            // no store app: the store's web page
            shadowOf(activity.getApplication()).checkActivities(true);
            IntentFilter browser = new IntentFilter(Intent.ACTION_VIEW);
            browser.addCategory(Intent.CATEGORY_DEFAULT);
            browser.addDataScheme("https");
            ComponentName main = new ComponentName("com.android.browser", "com.android.browser.Main");
            shadowOf(activity.getPackageManager()).addActivityIfNotPresent(main);
            shadowOf(activity.getPackageManager()).addIntentFilterForActivity(main, browser);
            // With the `market:` link now unresolvable, `storeDetails` opens the same page on the
            // store's website instead.
            platform.storeDetails(activity);
            assertEquals("https://play.google.com/store/apps/details?id=com.dalrolio.crossgate.tw.gp",
                    shadow.getNextStartedActivity().getDataString());
        } finally {
            ReviewManager.playStoreAvailable = true;
        }
    }
}
