/*
 * Bridges the SDK's analytics and push interfaces to Firebase Analytics and push-token reporting,
 * through one shared instance. onAppCreate must run first, because it creates the
 * FirebaseAnalytics object that the event, consent, user-id and property methods all dereference.
 * Push setup stores the platform and token delivered by the parent push class. reportPushToken
 * sends them with game, ad and account data when the token changes and on login, logout and
 * account deletion. Login and game entry choose the analytics user id from either the user or the
 * player, depending on a config flag.
 */
package com.dalrolio.sdk.firebase;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.dalrolio.sdk.EPPlayer;
import com.dalrolio.sdk.EPType;
import com.dalrolio.sdk.EPUserManager;
import com.dalrolio.sdk.account.EPUser;
import com.dalrolio.sdk.crashlytics.EPCrashlyticsHelper;
import com.dalrolio.sdk.data.EPAppData;
import com.dalrolio.sdk.data.EPConfig;
import com.dalrolio.sdk.event.ConsentData;
import com.dalrolio.sdk.event.EventConfig;
import com.dalrolio.sdk.event.IFirebaseChannel;
import com.dalrolio.sdk.firebase.fcm.EPFcmPush;
import com.dalrolio.sdk.payment.EPOrder;
import com.dalrolio.sdk.push.EPPushApi;
import com.dalrolio.sdk.push.IPushChannel;
import com.dalrolio.sdk.push.OnPushTokenListener;
import com.dalrolio.sdk.push.PushConfig;
import com.dalrolio.sdk.utils.Convert;
import com.dalrolio.sdk.utils.Logger;
import com.dalrolio.sdk.utils.SPUtil;
import com.dalrolio.sdk.utils.Utils;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Map;

public class EPFirebaseHelper extends EPFcmPush implements IFirebaseChannel<EventConfig>, IPushChannel<PushConfig> {
    private static final String TAG = "EPFirebaseHelper";


    /**
     * Returns the single instance, which is built when the holder class is first loaded by the
     * first call here.
     */
    public static EPFirebaseHelper getInstance() {
        return EPFirebaseHolder.INSTANCE;
    }

    private static final class EPFirebaseHolder {
        private static final EPFirebaseHelper INSTANCE = new EPFirebaseHelper();
    }

    /**
     * Assigned only in onAppCreate and null until then.
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Filled by the push callback in initPush; a report sent before that callback fires carries
     * platform 0 and a null token.
     */
    private int mPushPlatform;
    private String mPushToken;

    private EPFirebaseHelper() {
    }

    @Override
    public void initPush(Context context, PushConfig config, OnPushTokenListener listener) {
        // The parent push class delivers the platform and token through this callback. The fields
        // are written first because reportPushToken reads the fields, not the callback arguments.
        super.init(context, (platform, pushToken) -> {
            mPushPlatform = platform;
            mPushToken = pushToken;

            // Report push token
            String localPushToken = SPUtil.getString(context, getCachedKey(), "");
            // Compares against the last token cached under getCachedKey(), which defaults to an
            // empty string. The first non-empty token is therefore reported, while an unchanged
            // token on later launches is not. The report carries no user, and the new token is
            // cached only after it has been handed to reportPushToken.
            if (!localPushToken.equals(pushToken)) {
                reportPushToken(context, null);
                SPUtil.putString(context, getCachedKey(), pushToken);
            }

            if (listener != null) {
                listener.onPushToken(platform, pushToken);
            }
        });
    }

    /**
     * Sends the token again, this time with the logged-in user's id and token attached.
     */
    @Override
    public void loginSuccess(Context context, EPUser user) {
        // Report push token
        reportPushToken(context, user);
    }

    @Override
    public void logoutSuccess(Context context) {
        // Reporting without a user sends the device token with no userId or token fields.
        reportPushToken(context, null);
    }

    @Override
    public void deleteAccountSuccess(Context context) {
        reportPushToken(context, null);
    }

    /**
     * Builds one flat map per call: gameId, platform and pushToken first, then persisted
     * attributes from EPPushApi, then userId and token when a user is given. Later puts replace
     * earlier ones, so a persisted attribute with the same key overrides the first three, and the
     * user fields override any persisted userId or token.
     */
    private void reportPushToken(Context context, EPUser user) {
        Map<String, Object> params = new HashMap<>();
        params.put("gameId", EPConfig.gameId);
        params.put("platform", mPushPlatform);
        params.put("pushToken", mPushToken);
        // The gaid entry is written into this same map from the observer callback, so it is
        // included only if that callback has run before EPPushApi uses the map.
        EPAppData.addGoogleAdIdObservers(adId -> {
            params.put("gaid", adId);
        });
        params.putAll(EPPushApi.getPersistenceAttrs(context));
        if (null != user) {
            params.put("userId", String.valueOf(user.getUserId()));
            params.put("token", user.getToken());
        }

        EPPushApi.reportPushToken(params);
    }

    @Override
    public void onAppCreate(Application application) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(application);
        // The app instance id arrives asynchronously and is stored only on success with a
        // non-empty result. Until then, getAttributionId returns whatever EPAppData held before.
        mFirebaseAnalytics.getAppInstanceId().addOnCompleteListener(task -> {
            if (task.isSuccessful() && !TextUtils.isEmpty(task.getResult())) EPAppData.setFireInstallId(task.getResult());
        });
    }

    @Override
    public void onDeferInit(Activity activity, EventConfig channelConfig, ConsentData consentData) {
        // Consent is applied before the launch events below, so those events are logged under the
        // current consent settings.
        updateConsentData(activity, consentData);

        // The flag defaults to true and is cleared before logging. Only the first run logs
        // ep_first_launch along with ep_launch; every later run logs ep_launch alone.
        boolean firstLaunch = SPUtil.getBoolean(activity, "fire_first_launch", true);
        if (firstLaunch) {
            SPUtil.putBoolean(activity, "fire_first_launch", false);
            mFirebaseAnalytics.logEvent("ep_first_launch", new Bundle());
        }
        mFirebaseAnalytics.logEvent("ep_launch", new Bundle());
    }

    @Override
    public void updateConsentData(Context context, ConsentData consentData) {
        // A null consent leaves the current Firebase consent untouched. Otherwise each of the four
        // flags maps true to GRANTED and false to DENIED; for example, analyticsStorage true and
        // adStorage false grant analytics storage and deny ad storage.
        if (null != consentData) {
            Map<FirebaseAnalytics.ConsentType, FirebaseAnalytics.ConsentStatus> consentMap = new HashMap<>();
            consentMap.put(FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE, consentData.analyticsStorage ? FirebaseAnalytics.ConsentStatus.GRANTED : FirebaseAnalytics.ConsentStatus.DENIED);
            consentMap.put(FirebaseAnalytics.ConsentType.AD_STORAGE, consentData.adStorage ? FirebaseAnalytics.ConsentStatus.GRANTED : FirebaseAnalytics.ConsentStatus.DENIED);
            consentMap.put(FirebaseAnalytics.ConsentType.AD_USER_DATA, consentData.adUserData ? FirebaseAnalytics.ConsentStatus.GRANTED : FirebaseAnalytics.ConsentStatus.DENIED);
            consentMap.put(FirebaseAnalytics.ConsentType.AD_PERSONALIZATION, consentData.adPersonalization ? FirebaseAnalytics.ConsentStatus.GRANTED : FirebaseAnalytics.ConsentStatus.DENIED);

            mFirebaseAnalytics.setConsent(consentMap);
        }
    }

    @Override
    public String getAttributionId(Context context) {
        return EPAppData.getFireInstallId();
    }

    @Override
    public void traceEvent(String eventName, Map<String, Object> params) {
        // A null map is logged as an event with no parameters.
        Bundle bundle = params == null ? new Bundle() : Convert.map2Bundle(params);
        mFirebaseAnalytics.logEvent(eventName, bundle);
    }

    @Override
    public Map<String, Object> getBaseAttributes() {
        // The device id is always included; user and player ids are added only when EPUserManager
        // currently holds a user or player.
        Map<String, Object> params = new HashMap<>();
        params.put("ep_device_id", EPAppData.getDeviceId());
        if (EPUserManager.getUser() != null) {
            params.put("ep_user_id", String.valueOf(EPUserManager.getUser().getUserId()));
        }
        if (EPUserManager.getPlayer() != null) {
            params.put("ep_player_id", EPUserManager.getPlayer().getPlayerId());
        }
        return params;
    }

    @Override
    public void traceLogin(Context context, EPUser user) {
        // user id
        if (EPConfig.firebaseUseUserId) {
            // With firebaseUseUserId set, the account user id becomes the analytics user id here
            // and enterGame leaves it alone. With the flag unset, enterGame uses the player id
            // instead.
            mFirebaseAnalytics.setUserId(String.valueOf(user.getUserId()));
        }

        // Crashlytics receives the user id only when Utils reports the Crashlytics plugin as
        // supported.
        if (Utils.isSupported(EPType.EPPlugin.EP_CRASHLYTICS)) {
            EPCrashlyticsHelper.setCrashUserId(String.valueOf(user.getUserId()));
        }

        // The login event always carries the device and user ids, whichever id was chosen above as
        // the analytics user id.
        Bundle bundle = new Bundle();
        bundle.putString("ep_device_id", EPAppData.getDeviceId());
        bundle.putString("ep_user_id", String.valueOf(user.getUserId()));

        mFirebaseAnalytics.logEvent("login", bundle);
    }

    @Override
    public void enterGame(EPPlayer player) {
        // use the player id as analytics user id when the user id is not used
        if (!EPConfig.firebaseUseUserId) {
            mFirebaseAnalytics.setUserId(player.getPlayerId());
        }
    }

    @Override
    public void tracePaymentStart(Map<String, Object> params) {
        mFirebaseAnalytics.logEvent("begin_checkout", Convert.map2Bundle(params));
    }

    @Override
    public void tracePurchased(EPOrder order) {
        // Sandbox orders are only logged locally; real orders become a purchase event. The base
        // amount string is parsed to a double, so "4.99" becomes price 4.99, and a non-numeric
        // string throws before any event is logged.
        if (!order.isSandbox()) {
            Logger.d(TAG, "Report purchase event !");
            Bundle bundle = new Bundle();
            bundle.putDouble("price", Double.parseDouble(order.getBaseAmount()));
            bundle.putString("currency", order.getBaseCurrency());
            bundle.putString("transaction_id", order.getTransactionId());
            bundle.putInt("quantity", order.getQuantity());
            bundle.putString("payment_type", order.getProductType());
            mFirebaseAnalytics.logEvent("purchase", bundle);
            return;
        }

        Logger.d(TAG, "This is sandbox order, not report purchase event !");
    }

    @Override
    public void setPushTokenTraceUninstall(Context context, String pushToken) {

    }

    @Override
    public void setUserProperties(Map<String, Object> params) {
        if (null != params && !params.isEmpty()) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // Each value becomes text through String.valueOf, so 3 becomes "3" and a null
                // value becomes "null".
                mFirebaseAnalytics.setUserProperty(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
    }

    @Override
    public void setSessionTimeoutDuration(long milliseconds) {
        mFirebaseAnalytics.setSessionTimeoutDuration(milliseconds);
    }

    @Override
    public String getVersion() {
        return "1.6.6.4";
    }
}
