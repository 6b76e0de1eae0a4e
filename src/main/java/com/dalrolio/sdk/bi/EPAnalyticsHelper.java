/*
 * Reports SDK analytics events through GalsaRenAnalyticsSDK from one lazily created singleton.
 * onDeferInit must run first: it builds an encrypted reporting config, turns on auto-tracking,
 * passes device, attribution and store identifiers, sets shared properties and then traces the
 * launch events. Every other trace method ends in traceEvent, which forwards to the shared
 * mAnalytics instance. Attribution ids from optional plugins are fetched by reflection from their
 * singletons, named by class, so there is no direct reference to those plugin classes.
 */
package com.dalrolio.sdk.bi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.ArrayMap;

import com.dalrolio.sdk.EPPlayer;
import com.dalrolio.sdk.EPType;
import com.dalrolio.sdk.EPUserManager;
import com.dalrolio.sdk.account.EPUser;
import com.dalrolio.sdk.data.EPAppData;
import com.dalrolio.sdk.data.EPConfig;
import com.dalrolio.sdk.event.ConsentData;
import com.dalrolio.sdk.event.IAnalyticsChannel;
import com.dalrolio.sdk.payment.EPOrder;
import com.dalrolio.sdk.utils.EPDevice;
import com.dalrolio.sdk.utils.EPJson;
import com.dalrolio.sdk.utils.Logger;
import com.dalrolio.sdk.utils.SPUtil;
import com.dalrolio.sdk.utils.Utils;
import com.galsaren.android.GalsaRenAnalyticsSDK;
import com.galsaren.android.config.GalsaRenConfig;
import com.galsaren.android.encrypt.ElexSecreteKey;
import com.galsaren.android.utils.ElexPresetProperties;
import com.galsaren.android.utils.ElexUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Analytics channel backed by GalsaRenAnalyticsSDK. mAnalytics stays null until onDeferInit runs,
 * so events traced before that are dropped with a warning.
 */
public class EPAnalyticsHelper implements IAnalyticsChannel<EPAnalyticsConfig> {

    private static final String TAG = "BI";
    /**
     * Assigned only in onDeferInit and never reset to null. The trace and attribute methods check
     * it for null first, and the observer lambdas that use it without a check are registered only
     * after it is assigned.
     */
    private GalsaRenAnalyticsSDK mAnalytics;

    /**
     * Private, so instances come only from getInstance.
     */
    private EPAnalyticsHelper() {
    }

    public static EPAnalyticsHelper getInstance() {
        return EPAnalyticsHolder.INSTANCE;
    }

    /**
     * The holder class is loaded on the first getInstance call, and JVM class initialization
     * creates INSTANCE exactly once even when threads race.
     */
    private static class EPAnalyticsHolder {
        private static final EPAnalyticsHelper INSTANCE = new EPAnalyticsHelper();

    }

    @Override
    public void onDeferInit(Activity activity, EPAnalyticsConfig config, ConsentData consentData) {
        // The config must be non-null, because its app id and base URL are read here.
        GalsaRenConfig instance = GalsaRenConfig.getInstance(activity, config.getAppId(), config.getBaseUrl());
        // The key and the encryption flag are set on the config before the config is passed to
        // sharedInstance below.
        ElexSecreteKey elexSecreteKey = new ElexSecreteKey();
        elexSecreteKey.publicKey = EPConfig.biPublicKey;
        elexSecreteKey.version = EPConfig.biPublicKeyVersion;
        instance.setSecretKey(elexSecreteKey);
        instance.enableEncrypt(true);
        // 确保整个生命周期只要一套sdk
        mAnalytics = GalsaRenAnalyticsSDK.sharedInstance(instance);
        GalsaRenAnalyticsSDK.enableTrackLog(EPDevice.isDeviceDebug("bi"));  // 控制log
        // Four event types are auto-tracked: install, start, end and crash.
        List<GalsaRenAnalyticsSDK.AutoTrackEventType> autoTrackEventTypes = new ArrayList<>();
        autoTrackEventTypes.add(GalsaRenAnalyticsSDK.AutoTrackEventType.APP_INSTALL);
        autoTrackEventTypes.add(GalsaRenAnalyticsSDK.AutoTrackEventType.APP_START);
        autoTrackEventTypes.add(GalsaRenAnalyticsSDK.AutoTrackEventType.APP_END);
        autoTrackEventTypes.add(GalsaRenAnalyticsSDK.AutoTrackEventType.APP_CRASH);
        mAnalytics.enableAutoTrack(autoTrackEventTypes); //开启
        mAnalytics.setDeviceId(EPAppData.getDeviceId());

        // Each plugin that Utils.isSupported accepts gets its id through the reflective helper, so
        // a failed lookup sets an empty string, not null.
        if (Utils.isSupported(EPType.EPPlugin.EP_APPSFLYER)) {
            mAnalytics.setAppsFlyerId(getAttributionId(activity, EPType.EPPlugin.EP_APPSFLYER.getPluginClass()));
        }
        if(Utils.isSupported(EPType.EPPlugin.EP_ADJUST)){
            mAnalytics.setAdjustId(getAttributionId(activity, EPType.EPPlugin.EP_ADJUST.getPluginClass()));
        }
        if(Utils.isSupported(EPType.EPPlugin.EP_FACEBOOK)){
            mAnalytics.setFacebookId(getAttributionId(activity, EPType.EPPlugin.EP_FACEBOOK.getPluginClass()));
        }
        if(Utils.isSupported(EPType.EPPlugin.EP_FIREBASE)){
            // The Firebase install id, the Google ad id and the OAID are not read here: they are
            // pushed through observers registered with EPAppData.
            EPAppData.addFireInstallIdObservers(s -> mAnalytics.setFirebaseId(s));
        }
        EPAppData.addGoogleAdIdObservers(s -> mAnalytics.setGoogleAdId(s));
        // OAID has no dedicated setter, so it goes in as a super property, for example {"oaid":
        // s}.
        EPAppData.addOaidObservers(s -> {
            JSONObject jsonObject = new JSONObject();
            EPJson.put(jsonObject, "oaid", s);
            mAnalytics.setSuperProperties(jsonObject);
        });
        // Config and store details are sent as a single JSON super-property object built from this
        // map.
        Map<String, Object> map = new ArrayMap<>();
        map.put("channel", EPConfig.channel);
        map.put("pkgId", EPConfig.pkgId);
        map.put("gameId", EPConfig.gameId);
        map.put("epSdkVersion", EPConfig.globalSDKVersion);
        map.put("epEnv", EPConfig.env);
        map.put("playServicesVersion", EPAppData.getPlayServicesVersion());
        map.put("playStoreVersion", EPAppData.getPlayStoreVersion());
        mAnalytics.setSuperProperties(new JSONObject(map));

        // The flag defaults to true when absent. It is cleared before the event is traced, so
        // ep_first_launch fires again only if the stored flag is lost.
        if(SPUtil.getBoolean(activity, "bi_first_launch", true)) {
            SPUtil.putBoolean(activity, "bi_first_launch", false);
            traceEvent("ep_first_launch", null);
        }
        // Both launch events are traced on every init, each with empty params.
        traceEvent("ep_launch", null);
        traceEvent("Launch", null);
    }

    @Override
    public void updateConsentData(Context context, ConsentData consentData) {

    }

    @Override
    public String getAttributionId(Context context) {
        return ElexUtils.getDeviceID(context);
    }

    @Override
    public void setPushTokenTraceUninstall(Context context, String token) {

    }


    @Override
    public void onAppCreate(Application application) {

    }

    @Override
    public void traceEvent(String event, Map<String, Object> params) {
        // A null map becomes an empty one, so traceEvent("ep_login", null) sends the event with {}
        // as its properties.
        if (params == null) {
            params = new ArrayMap<>();
        }
        if (mAnalytics != null) {
            mAnalytics.track(event, new JSONObject(params));
        } else {
            Logger.w(TAG, "mAnalytics is null !");
        }
    }

    @Override
    public String getVersion() {
        return "1.6.6.4";
    }

    @Override
    public Map<String, Object> getBaseAttributes() {
        // Preset properties are added only after init. deviceId is always added, userId only with
        // a user and playerId only with a player. Before init and with no user, the result is just
        // {deviceId}.
        Map<String, Object> map = new HashMap<>();
        if(mAnalytics != null){
            ElexPresetProperties publicPresetProperties = mAnalytics.getPublicPresetProperties();
            map.put("packageName", publicPresetProperties.packageName);
            map.put("androidId", publicPresetProperties.androidId);
            map.put("googleAdId", publicPresetProperties.googleAdId);
            map.put("platform", publicPresetProperties.platform);
            map.put("appVersion", publicPresetProperties.appVersion);
            map.put("installTime", publicPresetProperties.installTime);
        } else {
            Logger.w(TAG, "getBaseAttributes mAnalytics is null !");
        }
        //上面有可能缺失，所以下面可能部分缺失或是其他新增的属性值
        map.put("deviceId", EPAppData.getDeviceId());
        if (EPUserManager.getUser() != null) {
            // The numeric user id is stored as a string, for example 42 becomes "42".
            map.put("userId", String.valueOf(EPUserManager.getUser().getUserId()));
        }
        if(EPUserManager.getPlayer() != null){
            map.put("playerId", EPUserManager.getPlayer().getPlayerId());
        }

        return map;
    }

    @Override
    public void traceLogin(Context context, EPUser user) {
        // The Elex id is set only once init has run. ep_login is traced either way.
        if (mAnalytics != null) {
            mAnalytics.setElexId(String.valueOf(user.getUserId()));
        }
        traceEvent("ep_login", null);
    }

    @Override
    public void enterGame(EPPlayer player) {
        // Player info is applied first, so uid and server id are already set when ep_enter_game is
        // tracked.
        updatePlayerInfo(player);
        traceEvent("ep_enter_game", null);
    }

    @Override
    public void updatePlayerInfo(EPPlayer player) {
        if (mAnalytics != null) {
            mAnalytics.setUid(player.getPlayerId());
            // A numeric server id is sent as a number, for example "12" becomes 12. A null or
            // non-numeric one is left out, and the event is still sent.
            try {
                mAnalytics.setServerId(Integer.parseInt(player.getServerId()));
            } catch (NumberFormatException e) {
                Logger.w(TAG, "Server id is not a number: " + player.getServerId());
            }
        }
    }

    @Override
    public void tracePaymentStart(Map<String, Object> params) {
        // Params pass through unchanged; traceEvent turns null into an empty map.
        traceEvent("ep_pay_start", params);
    }

    @Override
    public void tracePurchased(EPOrder order) {
        //sandbox支付忽略
        if(order.isSandbox()){
            Logger.d(TAG, "This is sandbox order, not report purchase event !");
            return;
        }
        Logger.d(TAG, "Report purchase event !");
        Map<String, Object> params = new HashMap<>();
        params.put("userId", order.getUserId());
        params.put("playerId", order.getPlayerId());
        params.put("productId", order.getProductId());
        params.put("payload", order.getPayload());
        params.put("orderId", order.getOrderId());
        params.put("transactionId", order.getTransactionId());
        // Revenue and currency are the order's base amount and base currency, not any other
        // amount.
        params.put("revenue", order.getBaseAmount());
        params.put("currency", order.getBaseCurrency());
        params.put("quantity", order.getQuantity());
        traceEvent("ep_purchased", params);
    }

    // 通过反射调用插件单例的getAttributionId，失败时返回空串
    private String getAttributionId(Context context, String className) {
        try {
            // The plugin class is loaded by name, its static getInstance is called and then
            // getAttributionId(Context) is called on the result.
            Class<?> clazz = Class.forName(className);
            // getDeclaredMethod looks only at this class, so a getInstance inherited from a
            // superclass gives NoSuchMethodException and the empty-string result.
            Method getInstance = clazz.getDeclaredMethod("getInstance");
            // For a static method the receiver argument is ignored, so passing clazz here has no
            // effect.
            Object instance = getInstance.invoke(clazz);
            // getMethod also finds public inherited methods, unlike the getInstance lookup above.
            Method getAttributionId = clazz.getMethod("getAttributionId", Context.class);
            return (String) getAttributionId.invoke(instance, context);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException |
                 InvocationTargetException e) {
        }
        return "";
    }
}
