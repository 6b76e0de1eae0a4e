/*
 * Connects the Adjust SDK to the SDK's IEventChannel, using one instance created through a holder
 * class. onAppCreate registers app-wide callbacks that forward resume and pause, and starts
 * EPAdjustWrapper for deep links. onDeferInit sends consent, builds the AdjustConfig from
 * EPAdjustConfig, adds session callback parameters, starts Adjust and sends the launch events.
 * Later calls either add session parameters or send events through traceEvent. The login, payment
 * and launch events are skipped with a warning when their EPConfig token is empty.
 */
package com.dalrolio.sdk.adjust;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.AdjustThirdPartySharing;
import com.adjust.sdk.LogLevel;
import com.dalrolio.sdk.EPPlayer;
import com.dalrolio.sdk.EPType;
import com.dalrolio.sdk.EPUserManager;
import com.dalrolio.sdk.account.EPUser;
import com.dalrolio.sdk.data.EPAppData;
import com.dalrolio.sdk.data.EPConfig;
import com.dalrolio.sdk.event.ConsentData;
import com.dalrolio.sdk.event.IEventChannel;
import com.dalrolio.sdk.payment.EPOrder;
import com.dalrolio.sdk.utils.EPDevice;
import com.dalrolio.sdk.utils.Logger;
import com.dalrolio.sdk.utils.SPUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class EPAdjustHelper implements IEventChannel<EPAdjustConfig> {
    private static final String TAG = "EPAdjustHelper";

    /**
     * The holder idiom creates INSTANCE on the first getInstance call, and the JVM's class
     * initialisation makes that creation thread-safe.
     */
    private static final class EPAdjustHolder {
        private static final EPAdjustHelper INSTANCE = new EPAdjustHelper();
    }

    private EPAdjustHelper() {
    }

    public static EPAdjustHelper getInstance() {
        return EPAdjustHelper.EPAdjustHolder.INSTANCE;
    }

    /**
     * Registered for the whole application, so Adjust.onResume and onPause run on every activity's
     * resume and pause; all other callbacks do nothing.
     */
    private static final class AdjustLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            Logger.d(TAG, "onActivityResumed");
            Adjust.onResume();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Logger.d(TAG, "onActivityPaused");
            Adjust.onPause();
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    @Override
    public void onAppCreate(Application app) {
        // 监听生命周期
        app.registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());
        // 初始化 Adjust 深链接处理
        EPAdjustWrapper.initialize();
    }

    @Override
    public void onDeferInit(Activity activity, EPAdjustConfig eventConfig, ConsentData consentData) {
        // Consent is sent before Adjust.onCreate, and a null consent sends nothing. The "eea"
        // option is always "1", and each boolean becomes "1" or "0".
        if (consentData != null) {
            AdjustThirdPartySharing sharing = new AdjustThirdPartySharing(null);
            sharing.addGranularOption("google_dma", "eea", "1");
            sharing.addGranularOption("google_dma", "ad_personalization", consentData.adPersonalization ? "1" : "0");
            sharing.addGranularOption("google_dma", "ad_user_data", consentData.adUserData ? "1" : "0");
            Adjust.trackThirdPartySharing(sharing);
        }

        // The sandbox flag picks the Adjust environment, and the SDK device id becomes Adjust's
        // external device id.
        AdjustConfig adjustConfig = new AdjustConfig(activity, eventConfig.getAppToken(), eventConfig.isSandbox() ? AdjustConfig.ENVIRONMENT_SANDBOX : AdjustConfig.ENVIRONMENT_PRODUCTION);
        adjustConfig.setExternalDeviceId(EPAppData.getDeviceId());

        if (EPDevice.isDeviceDebug("adjust")) {
            adjustConfig.setLogLevel(LogLevel.DEBUG);
        }
        // 设置 FacebookAppId
        int fbAppIdResourceId = activity.getResources().getIdentifier("facebook_app_id", "string", activity.getPackageName());
        if (fbAppIdResourceId != 0) {
            String fbAppId = activity.getResources().getString(fbAppIdResourceId);
            if (!TextUtils.isEmpty(fbAppId)) {
                adjustConfig.setFbAppId(fbAppId);
            }
        }

        // 设置回调监听
        adjustConfig.setOnEventTrackingSucceededListener(adjustEventSuccess -> Logger.i(TAG, "Event success callback called ! data: " + adjustEventSuccess.toString()));
        adjustConfig.setOnEventTrackingFailedListener(adjustEventFailure -> Logger.i(TAG, "Event failure callback called ! data: " + adjustEventFailure.toString()));
        adjustConfig.setOnSessionTrackingSucceededListener(adjustSessionSuccess -> Logger.i(TAG, "Session success callback called ! data: " + adjustSessionSuccess.toString()));
        adjustConfig.setOnSessionTrackingFailedListener(adjustSessionFailure -> Logger.i(TAG, "Session failure callback called ! data: " + adjustSessionFailure.toString()));
        adjustConfig.setOnAttributionChangedListener(adjustAttribution -> Logger.i(TAG, "Attribution callback called! data: " + adjustAttribution.toString()));

        // Added before Adjust.onCreate. The apx id comes by reflection from the EP_BI plugin class
        // and is "" when that lookup fails. fire_install_id is added whenever EPAppData notifies
        // its observers.
        Adjust.addSessionCallbackParameter("ep_device_id", EPAppData.getDeviceId());
        Adjust.addSessionCallbackParameter("apx_device_id", getAttributionId(activity, EPType.EPPlugin.EP_BI.getPluginClass()));
        EPAppData.addFireInstallIdObservers(fireInstallId -> Adjust.addSessionCallbackParameter("fire_install_id", fireInstallId));
        // 初始化
        Adjust.onCreate(adjustConfig);
        // The lifecycle callbacks react only to later resume events, so this call covers the
        // current activity, whose resume may have happened before Adjust was created.
        Adjust.onResume();

        // Adjust adid
        EPAppData.setAdjustId(() -> getAttributionId(null));

        // 上报启动事件，只 firstLaunch 只上报一次
        if (SPUtil.getBoolean(activity, "adjust_first_launch", true)) {
            SPUtil.putBoolean(activity, "adjust_first_launch", false);
            if (!TextUtils.isEmpty(EPConfig.firstLaunchToken_ADJ)) {
                traceEvent(EPConfig.firstLaunchToken_ADJ, null);
            } else {
                Logger.w(TAG, "Not config firstLaunch token on 'SDKConfig_Android.json' file. Skip firstLaunch event !");
            }
        }

        // 上报启动事件
        if (!TextUtils.isEmpty(EPConfig.launchToken_ADJ)) {
            traceEvent(EPConfig.launchToken_ADJ, null);
        } else {
            Logger.w(TAG, "Not config launch token on 'SDKConfig_Android.json' file. Skip launch event !");
        }
    }

    @Override
    public void updateConsentData(Context context, ConsentData consentData) {
        if (consentData != null) {
            AdjustThirdPartySharing sharing = new AdjustThirdPartySharing(null);
            sharing.addGranularOption("google_dma", "eea", "1");
            sharing.addGranularOption("google_dma", "ad_personalization", consentData.adPersonalization ? "1" : "0");
            sharing.addGranularOption("google_dma", "ad_user_data", consentData.adUserData ? "1" : "0");
            Adjust.trackThirdPartySharing(sharing);
        }
    }

    @Override
    public String getAttributionId(Context context) {
        return Adjust.getAdid();
    }

    @Override
    public void traceLogin(Context context, EPUser user) {
        // 设置玩家登陆回调参数
        Adjust.addSessionCallbackParameter("ep_user_id", String.valueOf(user.getUserId()));
        // 上报登录事件
        if (!TextUtils.isEmpty(EPConfig.loginToken_ADJ)) {
            traceEvent(EPConfig.loginToken_ADJ, null);
        } else {
            Logger.w(TAG, "Not config login token on 'SDKConfig_Android.json' file. Skip login event !");
        }
    }

    @Override
    public void enterGame(EPPlayer player) {
        // 设置游戏角色回调参数
        Adjust.addSessionCallbackParameter("ep_player_id", player.getPlayerId());
    }

    @Override
    public void tracePaymentStart(Map<String, Object> eventAttributes) {
        if (!TextUtils.isEmpty(EPConfig.paymentStartToken)) {
            traceEvent(EPConfig.paymentStartToken, eventAttributes);
        } else {
            Logger.w(TAG, "Not config paymentStart token on 'SDKConfig_Android.json' file. Skip paymentStart event !");
        }
    }

    @Override
    public void tracePurchased(EPOrder order) {
        // Sandbox orders are never reported. Revenue comes from Double.parseDouble of the base
        // amount, so a non-numeric amount throws NumberFormatException. The transaction id serves
        // as both a callback parameter and the order id, and the SDK order id becomes the callback
        // id.
        if (!TextUtils.isEmpty(EPConfig.paymentToken)) {
            if (!order.isSandbox()) {
                Logger.d(TAG, "Adjust event token: " + EPConfig.paymentToken);
                AdjustEvent purchaseEvent = new AdjustEvent(EPConfig.paymentToken);
                purchaseEvent.addCallbackParameter("transactionId", order.getTransactionId());
                purchaseEvent.setOrderId(order.getTransactionId());
                purchaseEvent.setRevenue(Double.parseDouble(order.getBaseAmount()), order.getBaseCurrency());
                purchaseEvent.setProductId(order.getProductId());
                purchaseEvent.setPurchaseToken(order.getPurchaseToken());
                purchaseEvent.setCallbackId(order.getOrderId());
                Adjust.trackEvent(purchaseEvent);
            } else {
                Logger.d(TAG, "This is sandbox order, not report purchase event !");
            }
        } else {
            Logger.w(TAG, "Not config payment token on 'SDKConfig_Android.json' file. Skip payment event !");
        }
    }

    @Override
    public void setPushTokenTraceUninstall(Context context, String pushToken) {
        Adjust.setPushToken(pushToken, context);
    }

    @Override
    public void traceEvent(String eventToken, Map<String, Object> eventAttributes) {
        // Does no token check itself, since callers check. Each attribute value is stringified
        // with String.valueOf, so a null value is sent as "null".
        Logger.d(TAG, "Adjust event token: " + eventToken);
        AdjustEvent adjustEvent = new AdjustEvent(eventToken);
        if (eventAttributes != null) {
            for (String key : eventAttributes.keySet()) {
                adjustEvent.addCallbackParameter(key, String.valueOf(eventAttributes.get(key)));
            }
        }
        Adjust.trackEvent(adjustEvent);
    }

    @Override
    public Map<String, Object> getBaseAttributes() {
        // When attribution exists, all nine attribution keys are present, with empty or null
        // fields stored as "". When it is null, none of those keys appear. The device and fire
        // install ids are always added; the user and player ids are added only when set.
        AdjustAttribution attribution = Adjust.getDefaultInstance().getAttribution();
        Map<String, Object> attributionMap = new HashMap<>();
        if (attribution != null) {
            attributionMap.put("trackerToken", TextUtils.isEmpty(attribution.trackerToken) ? "" : attribution.trackerToken);
            attributionMap.put("trackerName", TextUtils.isEmpty(attribution.trackerName) ? "" : attribution.trackerName);
            attributionMap.put("network", TextUtils.isEmpty(attribution.network) ? "" : attribution.network);
            attributionMap.put("campaign", TextUtils.isEmpty(attribution.campaign) ? "" : attribution.campaign);
            attributionMap.put("adgroup", TextUtils.isEmpty(attribution.adgroup) ? "" : attribution.adgroup);
            attributionMap.put("creative", TextUtils.isEmpty(attribution.creative) ? "" : attribution.creative);
            attributionMap.put("clickLabel", TextUtils.isEmpty(attribution.clickLabel) ? "" : attribution.clickLabel);
            attributionMap.put("adid", TextUtils.isEmpty(attribution.adid) ? "" : attribution.adid);
            attributionMap.put("fbInstallReferrer", TextUtils.isEmpty(attribution.fbInstallReferrer) ? "" : attribution.fbInstallReferrer);
        }
        attributionMap.put("ep_device_id", EPAppData.getDeviceId());
        attributionMap.put("fire_install_id", EPAppData.getFireInstallId());
        if (EPUserManager.getUser() != null) {
            attributionMap.put("ep_user_id", String.valueOf(EPUserManager.getUser().getUserId()));
        }
        if (EPUserManager.getPlayer() != null) {
            attributionMap.put("ep_player_id", EPUserManager.getPlayer().getPlayerId());
        }
        return attributionMap;
    }

    /**
     * Loads the class by name and invokes its static getInstance; the receiver passed is ignored
     * for a static method. It then calls getAttributionId(Context) on the instance. Any of the
     * four caught reflection failures yields "".
     */
    private String getAttributionId(Context context, String className) {
        String attributionId;
        try {
            Class<?> gotClass = Class.forName(className);
            Method getInstanceMethod = gotClass.getDeclaredMethod("getInstance");
            Object instance = getInstanceMethod.invoke(gotClass);
            Method getIdMethod = gotClass.getMethod("getAttributionId", Context.class);
            attributionId = (String) getIdMethod.invoke(instance, context);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException |
                 InvocationTargetException e) {
            attributionId = "";
        }
        return attributionId;
    }

    @Override
    public String getVersion() {
        return "1.6.6.4";
    }
}
