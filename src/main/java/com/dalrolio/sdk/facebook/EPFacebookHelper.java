/*
 * Bridges the SDK's social login, sharing, community and analytics contracts to the Facebook SDK
 * from one lazily created singleton. Login, sharing, friend lists and game requests are passed
 * straight to the FBLogin, FBShare, FBGetFriends and FBGameRequest singletons, so this class keeps
 * no login state itself. The analytics side shares one AppEventsLogger field, which onAppCreate
 * must create before onDeferInit, traceLogin, tracePurchased, tracePaymentStart or traceEvent call
 * it. Consent passed to onDeferInit or updateConsentData is mapped onto the Facebook SDK's
 * event-data and advertiser-ID switches.
 */
package com.dalrolio.sdk.facebook;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.dalrolio.sdk.EPCallback;
import com.dalrolio.sdk.EPPlayer;
import com.dalrolio.sdk.EPUserManager;
import com.dalrolio.sdk.account.EPUser;
import com.dalrolio.sdk.community.ICommunity;
import com.dalrolio.sdk.data.EPAppData;
import com.dalrolio.sdk.event.ConsentData;
import com.dalrolio.sdk.event.EventConfig;
import com.dalrolio.sdk.event.IEventChannel;
import com.dalrolio.sdk.facebook.inner.EPFacebookConfig;
import com.dalrolio.sdk.facebook.inner.FBGameRequest;
import com.dalrolio.sdk.facebook.inner.FBGetFriends;
import com.dalrolio.sdk.facebook.inner.FBLogin;
import com.dalrolio.sdk.facebook.inner.FBShare;
import com.dalrolio.sdk.payment.EPOrder;
import com.dalrolio.sdk.share.EPShareLink;
import com.dalrolio.sdk.share.EPSharePhoto;
import com.dalrolio.sdk.share.IShareChannel;
import com.dalrolio.sdk.social.BaseSocial;
import com.dalrolio.sdk.social.OnGetFriendListener;
import com.dalrolio.sdk.social.SocialAuthListener;
import com.dalrolio.sdk.utils.Convert;
import com.dalrolio.sdk.utils.Logger;
import com.dalrolio.sdk.utils.SPUtil;
import com.dalrolio.sdk.utils.Utils;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EPFacebookHelper implements BaseSocial<EPFacebookConfig>, IShareChannel, ICommunity, IEventChannel<EventConfig> {

    private EPFacebookHelper() {
    }

    public static EPFacebookHelper getInstance() {
        return FBClientHolder.INSTANCE;
    }

    @Override
    public void init(Activity activity, EPFacebookConfig config) {
        // Only the isNeedFriends flag of the config reaches the login helper.
        FBLogin.getInstance().initialize(activity, config.isNeedFriends);
    }

    @Override
    public void login(Activity activity, SocialAuthListener listener) {
        FBLogin.getInstance().login(activity, listener);
    }

    @Override
    public void logout(Activity activity) {
        // Logout clears the login helper's state; the activity argument isn't used.
        FBLogin.getInstance().release();
    }

    @Override
    public boolean isConnected(Activity activity) {
        return FBLogin.getInstance().isConnected();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        FBLogin.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public String getPackageName() {
        // Android package name of the Facebook app, which isInstalled checks for.
        return "com.facebook.katana";
    }

    @Override
    public boolean isInstalled(Context context) {
        return Utils.checkAppInstalled(context, getPackageName());
    }

    @Override
    public void shareLink(Activity activity, EPShareLink content, EPCallback<Object> callback) {
        FBShare.getInstance().shareLink(activity, content, callback);
    }

    @Override
    public void sharePhoto(Activity activity, EPSharePhoto content, EPCallback<Object> callback) {
        FBShare.getInstance().sharePhoto(activity, content, callback);
    }

    @Override
    public void openCommunity(Activity activity, String communityId) {
        // A numeric id is first tried as a page deep link into the Facebook app. If starting that
        // activity throws, for example when no app handles the link, the web page for the id is
        // opened instead. Non-numeric ids, such as a page name, go straight to the web page.
        if (Utils.isNumeric(communityId)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + communityId));
                activity.startActivity(intent);
            } catch (Exception e) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/" + communityId)));
            }
        } else {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/" + communityId)));
        }
    }

    public void findFriends(Activity activity, OnGetFriendListener listener) {
        FBGetFriends.getInstance().getFriends(activity, listener);
    }

    public void gameInvite(final Activity activity, String title, String message, GameRequestListener listener) {
        FBGameRequest.getInstance().invite(activity, title, message, listener);
    }

    public void gameRequest(Activity activity, String title, String message, String data, List<String> toUserIds, int maxRecipients, GameRequestListener listener) {
        FBGameRequest.getInstance().request(activity, title, message, data, toUserIds, maxRecipients, listener);
    }

    public void setAvatarSize(int width, int height) {
        FBLogin.getInstance().setAvatarSize(width, height);
    }

    /**
     * Created in onAppCreate and used by every tracing method below, so onAppCreate has to run
     * before any of them.
     */
    private AppEventsLogger logger;

    @Override
    public void onAppCreate(Application application) {
        this.logger = AppEventsLogger.newLogger(application);
    }

    @Override
    public void onDeferInit(Activity activity, EventConfig config, ConsentData consent) {
        if (consent != null) {
            // Event and data usage is limited when analytics storage is not consented, and
            // advertiser-ID collection follows the ad-user-data consent. With null consent, the
            // SDK's current settings are left as they are.
            FacebookSdk.setLimitEventAndDataUsage(activity, !consent.analyticsStorage);
            FacebookSdk.setAdvertiserIDCollectionEnabled(consent.adUserData);
        }
        // The stored flag defaults to true, so ep_first_launch is logged only on the first
        // deferred init; the flag is cleared before logging, and ep_launch follows on every call.
        if (SPUtil.getBoolean(activity, "fb_first_launch", true)) {
            SPUtil.putBoolean(activity, "fb_first_launch", false);
            logger.logEvent("ep_first_launch");
        }
        logger.logEvent("ep_launch");
    }

    @Override
    public void updateConsentData(Context context, ConsentData consentData) {
        if (consentData != null) {
            FacebookSdk.setLimitEventAndDataUsage(context, !consentData.analyticsStorage);
            FacebookSdk.setAdvertiserIDCollectionEnabled(consentData.adUserData);
        }
    }

    @Override
    public String getAttributionId(Context context) {
        return AppEventsLogger.getAnonymousAppDeviceGUID(context);
    }

    @Override
    public void traceLogin(Context context, EPUser user) {
        Bundle params = new Bundle();
        // Device id and user id are sent as string parameters under the SDK's own keys alongside
        // the standard registration event.
        params.putString("ep_device_id", EPAppData.getDeviceId());
        params.putString("ep_user_id", String.valueOf(user.getUserId()));

        logger.logEvent("fb_mobile_complete_registration", params);
    }

    @Override
    public void enterGame(EPPlayer player) {
    }

    @Override
    public void tracePurchased(EPOrder order) {
        // Sandbox orders are skipped so that test purchases are not reported as revenue.
        if (order.isSandbox()) {
            Logger.d("FacebookHelper", "This is sandbox order, not report purchase event !");
        } else {
            Logger.d("FacebookHelper", "Report purchase event !");
            Bundle params = new Bundle();
            params.putInt("quantity", order.getQuantity());
            params.putString("productId", order.getProductId());
            params.putString("transactionId", order.getTransactionId());

            // Amount and currency come from the order's base values. Currency.getInstance needs an
            // ISO 4217 code and throws IllegalArgumentException for any other string.
            logger.logPurchase(new BigDecimal(order.getBaseAmount()), Currency.getInstance(order.getBaseCurrency()), params);
        }
    }

    @Override
    public void setPushTokenTraceUninstall(Context context, String fcmToken) {

    }

    @Override
    public void tracePaymentStart(Map<String, Object> params) {
        // The params map is converted to a Bundle with Convert.map2Bundle before the checkout
        // event is logged.
        logger.logEvent("fb_mobile_initiated_checkout", Convert.map2Bundle(params));
    }

    @Override
    public void traceEvent(String eventName, Map<String, Object> params) {
        // Null params log the bare event name instead of converting a missing map.
        if (params == null) {
            logger.logEvent(eventName);
        } else {
            logger.logEvent(eventName, Convert.map2Bundle(params));
        }
    }

    @Override
    public Map<String, Object> getBaseAttributes() {
        // The device id is always present, while user and player ids are added only when
        // EPUserManager currently holds them, so the map has one to three entries.
        Map<String, Object> map = new HashMap<>();
        map.put("ep_device_id", EPAppData.getDeviceId());
        if (EPUserManager.getUser() != null) {
            map.put("ep_user_id", String.valueOf(EPUserManager.getUser().getUserId()));
        }
        if (EPUserManager.getPlayer() != null) {
            map.put("ep_player_id", EPUserManager.getPlayer().getPlayerId());
        }
        return map;
    }

    /**
     * Holder idiom: the single instance is created when getInstance first loads this class.
     */
    private static final class FBClientHolder {
        private static final EPFacebookHelper INSTANCE = new EPFacebookHelper();
    }

    @Override
    public String getVersion() {
        return "1.6.6.4";
    }
}
