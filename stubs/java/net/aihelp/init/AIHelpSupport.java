// Stand-in for AIHelp's customer service SDK (AIHelpSupport): the AIHelp service is not reachable here.
// It keeps everything the SDK hands it in public static fields a test can read back, reports init
// (posted to the main looper, as the service answers later) with initSucceeds, and passes on the
// unread message count a test gives with setUnreadMessageCount.
package net.aihelp.init;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import net.aihelp.config.ApiConfig;
import net.aihelp.config.UserConfig;
import net.aihelp.config.enums.PublishCountryOrRegion;
import net.aihelp.config.enums.PushPlatform;
import net.aihelp.config.enums.ShowConversationMoment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AIHelpSupport {

    public interface OnAIHelpInitializedCallback {
        void onAIHelpInitialized(boolean isSuccess, String message);
    }

    public interface OnMessageCountArrivedCallback {
        void onMessageCountArrived(int unreadCount);
    }

    /** The init result the stand-in reports; a test may set false. */
    public static volatile boolean initSucceeds = true;

    public static volatile boolean loggingEnabled;
    public static final List<PublishCountryOrRegion> additionalSupport = Collections.synchronizedList(new ArrayList<>());
    public static volatile int initCount;
    public static volatile String appKey;
    public static volatile String domain;
    public static volatile String appId;
    /** The last user info handed over. */
    public static volatile UserConfig userConfig;
    public static volatile int resetUserInfoCount;
    public static volatile String sdkLanguage;
    /** Entrance ids opened with show(String), oldest first. */
    public static final List<String> shownEntranceIds = Collections.synchronizedList(new ArrayList<>());
    /** Configs opened with show(ApiConfig), oldest first. */
    public static final List<ApiConfig> shownApiConfigs = Collections.synchronizedList(new ArrayList<>());
    public static volatile String singleFaqId;
    public static volatile ShowConversationMoment singleFaqMoment;
    public static volatile String pushToken;
    public static volatile PushPlatform pushPlatform;

    private static OnAIHelpInitializedCallback sInitializedCallback;
    private static boolean sInitPending;
    private static OnMessageCountArrivedCallback sUnreadCallback;
    private static Integer sUnreadCount;

    private AIHelpSupport() {
    }

    /**
     * A fixed value here; AIHelp returns its SDK version.
     */
    public static String getSDKVersion() {
        return "stand-in";
    }

    public static void enableLogging(boolean enable) {
        loggingEnabled = enable;
    }

    public static void additionalSupportFor(PublishCountryOrRegion countryOrRegion) {
        additionalSupport.add(countryOrRegion);
    }

    public static synchronized void init(Context context, String appKey, String domain, String appId) {
        AIHelpSupport.appKey = appKey;
        AIHelpSupport.domain = domain;
        AIHelpSupport.appId = appId;
        initCount++;
        sInitPending = true;
        reportInitialized();
    }

    public static synchronized void setOnAIHelpInitializedCallback(OnAIHelpInitializedCallback callback) {
        sInitializedCallback = callback;
        reportInitialized();
    }

    /** One answer per init, once both the init and a callback are there. */
    private static void reportInitialized() {
        final OnAIHelpInitializedCallback callback = sInitializedCallback;
        if (!sInitPending || callback == null) {
            return;
        }
        sInitPending = false;
        final boolean success = initSucceeds;
        new Handler(Looper.getMainLooper()).post(() ->
                callback.onAIHelpInitialized(success, success ? "AIHelp initialized" : "AIHelp init failed"));
    }

    /**
     * AIHelp's SDK polls the service for this count; here the count comes from
     * setUnreadMessageCount, delivered on the caller's thread.
     */
    public static void startUnreadMessageCountPolling(OnMessageCountArrivedCallback callback) {
        Integer count;
        synchronized (AIHelpSupport.class) {
            sUnreadCallback = callback;
            count = sUnreadCount;
        }
        if (callback != null && count != null) {
            callback.onMessageCountArrived(count);
        }
    }

    /** Test hook: the unread count the service answers; the polling callback gets it at once. */
    public static void setUnreadMessageCount(int count) {
        OnMessageCountArrivedCallback callback;
        synchronized (AIHelpSupport.class) {
            sUnreadCount = count;
            callback = sUnreadCallback;
        }
        if (callback != null) {
            callback.onMessageCountArrived(count);
        }
    }

    public static void updateUserInfo(UserConfig config) {
        userConfig = config;
    }

    public static void resetUserInfo() {
        userConfig = null;
        resetUserInfoCount++;
    }

    public static void updateSDKLanguage(String language) {
        sdkLanguage = language;
    }

    /**
     * Records the entrance only; AIHelp opens its support screen.
     */
    public static void show(String entranceId) {
        shownEntranceIds.add(entranceId);
    }

    public static void show(ApiConfig config) {
        shownApiConfigs.add(config);
    }

    /**
     * Records the FAQ only; AIHelp opens the FAQ page.
     */
    public static void showSingleFAQ(String faqId, ShowConversationMoment moment) {
        singleFaqId = faqId;
        singleFaqMoment = moment;
    }

    public static void setPushTokenAndPlatform(String token, PushPlatform platform) {
        pushToken = token;
        pushPlatform = platform;
    }
}
