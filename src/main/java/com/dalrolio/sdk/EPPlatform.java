/*
 * Runs the SDK's startup sequence as a process-wide singleton, then routes game calls to the
 * account, payment, push, customer service, analytics event, share, community, social and
 * crash-report modules. SDKInit loads config, waits for the privacy plugin when present, requests
 * an advertising id by region, defer-inits every event channel and then initializes the account.
 * Only when the account step reports code 0 does initialize set up customer service, push and
 * payment, set mInit and report success to the EPSDKListener. mMonitor, mAccount and mPayment are
 * created along that chain, so the methods that use them need SDKInit to have reached those steps.
 * Per call, Utils.isSupported plugin checks pick which helper runs; other calls use the first
 * valid channel or fall back to the inherited BasePlatform behaviour.
 */
package com.dalrolio.sdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.Toast;

import com.dalrolio.sdk.account.EPAccount;
import com.dalrolio.sdk.account.ui.EPAccountUIHelper;
import com.dalrolio.sdk.aihelp.EPAIHelpConfig;
import com.dalrolio.sdk.analyze.Analyze;
import com.dalrolio.sdk.analyze.PlatformMonitor;
import com.dalrolio.sdk.api.EPSwitchApi;
import com.dalrolio.sdk.bugly.EPBuglyHelper;
import com.dalrolio.sdk.channel.BaseChannel;
import com.dalrolio.sdk.community.ICommunity;
import com.dalrolio.sdk.crashlytics.EPCrashlyticsHelper;
import com.dalrolio.sdk.data.ECode;
import com.dalrolio.sdk.data.EPAppData;
import com.dalrolio.sdk.data.EPConfig;
import com.dalrolio.sdk.event.ConsentData;
import com.dalrolio.sdk.event.EPEventChannel;
import com.dalrolio.sdk.event.EPEventChannelManager;
import com.dalrolio.sdk.event.IEventChannel;
import com.dalrolio.sdk.event.IFirebaseChannel;
import com.dalrolio.sdk.facebook.EPFacebookHelper;
import com.dalrolio.sdk.google.EPReviewHelper;
import com.dalrolio.sdk.payment.EPPayChannel;
import com.dalrolio.sdk.payment.EPPayParams;
import com.dalrolio.sdk.payment.EPPayment;
import com.dalrolio.sdk.payment.EPProduct;
import com.dalrolio.sdk.payment.PayConfig;
import com.dalrolio.sdk.privacy.EPPrivacyHelper;
import com.dalrolio.sdk.push.EPPush;
import com.dalrolio.sdk.push.IPushChannel;
import com.dalrolio.sdk.push.OnPushTokenListener;
import com.dalrolio.sdk.push.PushConfig;
import com.dalrolio.sdk.service.AttachParams;
import com.dalrolio.sdk.service.CustomerServiceConfig;
import com.dalrolio.sdk.service.EPService;
import com.dalrolio.sdk.service.FaqParams;
import com.dalrolio.sdk.service.ICustomerServiceChannel;
import com.dalrolio.sdk.service.UnreadMessageListener;
import com.dalrolio.sdk.share.EPCommunity;
import com.dalrolio.sdk.share.EPShare;
import com.dalrolio.sdk.share.EPShareLink;
import com.dalrolio.sdk.share.EPShareManager;
import com.dalrolio.sdk.share.EPSharePhoto;
import com.dalrolio.sdk.share.IShareChannel;
import com.dalrolio.sdk.social.BaseSocial;
import com.dalrolio.sdk.social.EPSocial;
import com.dalrolio.sdk.social.OnGetFriendListener;
import com.dalrolio.sdk.utils.EPDevice;
import com.dalrolio.sdk.utils.EPJson;
import com.dalrolio.sdk.utils.ImageUtils;
import com.dalrolio.sdk.utils.Logger;
import com.dalrolio.sdk.utils.Utils;
import com.dalrolio.sdk.webview.EPWebViewHelper;
import com.dalrolio.sdk.webview.OnWebViewCloseListener;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * EPPlatform top level api wrapper.
 */
public class EPPlatform extends BasePlatform {

    private static final String TAG = "EPPlatform";
    /** Flag to record whether sdk is initialized or not **/
    private final AtomicBoolean mInit = new AtomicBoolean(false);
    /** Flag to record whether SDKInit has already been called **/
    private static boolean mSDKInit = false;

    /** SDK init result listener **/
    private EPSDKListener mSDKListener;
    /**
     * Created in initPending and shared with account, account UI and payment init; enterGame and
     * updatePlayerInfo also forward player data to it.
     */
    private PlatformMonitor mMonitor;
    /**
     * Assigned only in initPending, before account init starts; login, bind, logout, pay and
     * safeVerify dereference it, so they need that step to have run.
     */
    private EPAccount mAccount;
    /**
     * Assigned only in initialize, which runs only after account init reported code 0; enterGame,
     * localizedProducts, getProductDetails and pay depend on it.
     */
    private EPPayment mPayment;
    /**
     * Read inside each push channel's init callback when it fires, so a listener set after SDKInit
     * but before a token arrives still receives that token.
     */
    private OnPushTokenListener mPushTokenListener;

    /**
     * Holder idiom: the JVM initializes this nested class on the first getInstance call, so
     * INSTANCE is created lazily and exactly once.
     */
    private static final class EPPlatformHolder {
        private static final EPPlatform INSTANCE = new EPPlatform();
    }

    /**
     * Private so the holder's INSTANCE is the only object ever built.
     */
    private EPPlatform() {
    }

    public static EPPlatform getInstance() {
        return EPPlatformHolder.INSTANCE;
    }

    @Override
    public void SDKInit(Activity activity, EPInitParams initParams, final EPSDKListener sdkListener) {
        // Static guard: a second call only logs and returns, so its activity, params and listener
        // are never stored or notified.
        if (mSDKInit) {
            Logger.d(TAG, "Sdk already init");
            return;
        }
        // Set before any asynchronous work starts, so a repeat call made while init is still
        // pending is rejected too; nothing resets it.
        mSDKInit = true;
        mSDKListener = sdkListener;
        EPConfig.globalSDKVersion = getSDKVersion();
        EPConfig.loadConfig(activity, initParams);
        // Reads channel, pkgId and keepGuest, which loadConfig on the previous line fills in from
        // initParams, so these two calls must stay in this order.
        EPAppData.onInitData(activity.getApplication(), getSDKVersion(), EPConfig.channel, EPConfig.pkgId,
                EPConfig.keepGuest);
        Logger.d(TAG, "Default Config: " + EPConfig.getConfigContent());
        Logger.d(TAG, "Final Config: " + EPConfig.getFinalConfigContent());
        Logger.i(TAG, "BaseLibrary Version: " + getBaseLibraryVersion() + ", SDK Version: " + getSDKVersion());
        Logger.d(TAG, "SDK Use Env=" + EPConfig.env + ", explain: 0-product, 1-sandbox, 2-develop");

        // With the privacy plugin, startup continues only when the privacy helper calls back,
        // using the consent data from that result; without it, the inherited mConsentData is used,
        // which setConsentData may have filled before SDKInit.
        if (Utils.isSupported(EPType.EPPlugin.EP_PRIVACY)) {
            EPPrivacyHelper.getInstance().init(activity, result -> initStart(activity, result.getData()));
        } else {
            initStart(activity, mConsentData);
        }
        // Runs right away, without waiting for privacy or account init to finish.
        showDebugTool(activity);
    }

    @Override
    public void openPrivacy(Activity activity, EPCallback<ConsentData> listener) {
        Logger.d(TAG, "Call openPrivacy. activity=" + activity);
        if (Utils.isSupported(EPType.EPPlugin.EP_PRIVACY)) {
            // Without the privacy plugin the listener is never called; only an error is logged.
            EPPrivacyHelper.getInstance().show(activity, listener);
        } else {
            Logger.e(TAG, "Not find privacy plugin, call openPrivacy() failed !");
        }
    }

    /**
     * Always stores the consent so a later SDKInit without the privacy plugin uses it. It is
     * forwarded to event channels only once mInit is true, which initialize sets at its very end;
     * before that the value is only stored.
     */
    public void setConsentData(Context context, ConsentData consentData) {
        mConsentData = consentData;
        Logger.d(TAG, "Call setConsentData method ! init=" + mInit.get() + ", consentData=" + consentData);
        if (mInit.get()) {
            SparseArray<IEventChannel<?>> eventChannels = EPEventChannelManager.getEventChannels();
            // SparseArray is walked by index and keyAt, so each registered channel type gets the
            // update exactly once.
            for (int i = 0; i < eventChannels.size(); i++) {
                eventChannels.get(eventChannels.keyAt(i)).updateConsentData(context, consentData);
            }
        }
    }

    private void initStart(final Activity activity, final ConsentData consentData) {
        // Region is matched without case, so "cn" or "CN" selects the OAID lookup; any other
        // region uses the Google advertising id.
        if (EPConfig.region.equalsIgnoreCase("CN")) {
            // Both id lookups finish in callbacks, while initPending below runs at once, so an id
            // may be stored only after later init steps have run. TextUtils.isEmpty treats null
            // and "" alike, so neither overwrites a stored id.
            EPDevice.getOaId(activity, id -> {
                Logger.d(TAG, "Acquire oaId finish ! id=" + id);
                if (!TextUtils.isEmpty(id)) {
                    EPAppData.setOaId(id);
                }
            });
        } else {
            EPDevice.getGoogleAdId(activity, id -> {
                Logger.d(TAG, "Acquire gaId finish ! id=" + id);
                if (!TextUtils.isEmpty(id)) {
                    EPAppData.setGaId(id);
                }
            });
        }
        initPending(activity, consentData);
    }

    private void initPending(Activity activity, ConsentData consentData) {
        // getVersions returns a JSON string, which printJsonString reformats for the log.
        Logger.i("SDK Library Version: " + EPJson.printJsonString(getVersions()));
        // 有使用到eventChannel 需要在这里 onDeferInit
        SparseArray<IEventChannel<?>> eventChannels = EPEventChannelManager.getEventChannels();
        // Each event channel receives its own config and the consent data before the account is
        // initialized.
        for (int i = 0; i < eventChannels.size(); i++) {
            int type = eventChannels.keyAt(i);
            eventChannels.get(type).onDeferInit(activity, EPEventChannelManager.getEventChannelConfig(type), consentData);
        }
        // Created before either account path, because both receive the monitor and the SDK
        // listener.
        mMonitor = new PlatformMonitor();
        mAccount = new EPAccount();
        // The account UI plugin, when present, owns account init; both paths share the same result
        // handling.
        if (Utils.isSupported(EPType.EPPlugin.EP_ACCOUNT_UI)) {
            EPAccountUIHelper.getInstance().init(activity, mAccount, mMonitor, mSDKListener,
                    epResult -> {
                        // Code 0 means success, matching the 0 that initialize passes to
                        // onSDKInitFinish; any other code ends startup, and mInit stays false.
                        if (epResult.getCode() == 0) {
                            initialize(activity);
                        } else {
                            Logger.d(TAG, "Account init failed ! code=" + epResult.getCode() + ", message=" + epResult.getMessage());
                            if (mSDKListener != null) {
                                mSDKListener.onSDKInitFinish(epResult.getCode(), epResult.getMessage());
                            }
                        }
                    });
        } else {
            // Same callback contract as the UI path: initialize on code 0, otherwise the account's
            // code and message go to onSDKInitFinish.
            mAccount.init(activity, mMonitor, mSDKListener, epResult -> {
                if (epResult.getCode() == 0) {
                    initialize(activity);
                } else {
                    Logger.d(TAG, "Account init failed ! code=" + epResult.getCode() + ", message=" + epResult.getMessage());
                    if (mSDKListener != null) {
                        mSDKListener.onSDKInitFinish(epResult.getCode(), epResult.getMessage());
                    }
                }
            });
        }
    }

    private void initialize(final Activity activity) {
        Logger.d(TAG, "Execute initialize method ! ");
        // Loads all service channels, but only those whose init callback fires are registered as
        // valid; showFAQ, showSingleFAQ and getUnreadMessageListener read only that valid list.
        SparseArray<ICustomerServiceChannel<?>> customerServiceChannels = EPService.loadServiceChannels(activity);
        for (int i = 0; i < customerServiceChannels.size(); i++) {
            int type = customerServiceChannels.keyAt(i);
            // type is a per-iteration local, so each callback registers its own channel; the
            // callback registers on any result, since it never reads result.
            customerServiceChannels.get(type).init(activity, getCustomerServiceConfig(type), result ->
                    EPService.putValidServiceChannel(type, customerServiceChannels.get(type)));
        }
        // Every push channel starts with a default PushConfig; its callback marks it valid, traces
        // the token and then forwards code and token to mPushTokenListener if one is set.
        SparseArray<IPushChannel<? extends PushConfig>> pushChannels = EPPush.loadPushChannels(activity);
        for (int i = 0; i < pushChannels.size(); i++) {
            int type = pushChannels.keyAt(i);
            pushChannels.get(type).initPush(activity, new PushConfig(), (code, token) -> {
                EPPush.putValidPushChannel(type, pushChannels.get(type));
                Analyze.tracePushToken(activity, code, token);
                if (mPushTokenListener != null) {
                    mPushTokenListener.onPushToken(code, token);
                }
            });
        }
        mPayment = new EPPayment();
        // Payment config comes from gameId, env and channel loaded in SDKInit; monitor and
        // listener are shared with the account module.
        mPayment.init(activity, new PayConfig(EPConfig.gameId, EPConfig.env, EPConfig.channel), mMonitor, mSDKListener);
        // Missing meta-data gives null, which becomes false, so the toast shows by default outside
        // production. Example: env SANDBOX and no meta-data prints "The app run sandbox
        // environment !"; any other non-production env is labelled "develop".
        Boolean toastDisabled = (Boolean) Utils.getAppMetaData(activity, "sandbox.toast.disabled");
        toastDisabled = toastDisabled == null ? false : toastDisabled;
        if (EPConfig.env != EPEnv.PRODUCTION && !toastDisabled) {
            // Posted with runOnUiThread because this method may run inside an account callback off
            // the UI thread.
            activity.runOnUiThread(() -> Toast.makeText(activity,
                    String.format(Locale.ENGLISH, "The app run %s environment !", EPConfig.env == EPEnv.SANDBOX ? "sandbox" : "develop"),
                    Toast.LENGTH_LONG).show());
        }
        // Set before the listener is told, so setConsentData called from onSDKInitFinish is
        // forwarded to the channels. The returned old value is ignored.
        mInit.getAndSet(true);
        // Success is reported without waiting for the service or push init callbacks, so those
        // channels may not be valid yet.
        if (mSDKListener != null)
            mSDKListener.onSDKInitFinish(0, "SDK Init successful.");
    }

    /**
     * AIHelp gets an EPAIHelpConfig built from the EC-suffixed config fields; every other type
     * gets a plain CustomerServiceConfig. T is inferred from the channel's init parameter, so the
     * unchecked cast is not verified here.
     */
    @SuppressWarnings("unchecked")
    private <T extends CustomerServiceConfig> T getCustomerServiceConfig(int type) {
        if (type == EPType.TYPE_AIHELP) {
            return (T) new EPAIHelpConfig(EPConfig.appKey_EC, EPConfig.domain_EC, EPConfig.appId_EC);
        }
        return (T) new CustomerServiceConfig();
    }

    @Override
    public void login(Activity activity, final int loginType) {
        Logger.d(TAG, "Call login. loginType=" + loginType);
        // TYPE_ACCOUNT_UI only opens the plugin's login dialog; without the plugin it just logs
        // and no listener is called. Every other type goes to mAccount unchanged.
        if (loginType == EPType.TYPE_ACCOUNT_UI) {
            if (Utils.isSupported(EPType.EPPlugin.EP_ACCOUNT_UI)) {
                EPAccountUIHelper.getInstance().showLoginDialog();
            } else {
                Logger.d(TAG, "Account ui not support");
            }
        } else {
            mAccount.login(activity, loginType);
        }
    }

    @Override
    public void resetAccount(Activity activity) {
        Logger.d(TAG, "Call resetAccount. activity=" + activity);
        // Forwards to mAccount, which initPending creates, so this needs SDKInit to have reached
        // the account step.
        mAccount.resetAccount(activity);
    }

    @Override
    public void switchAccount(final Activity activity, final int type, final boolean needReset) {
        Logger.d(TAG, "Call switchAccount. socialType=" + type + ", silent=" + needReset);
        // mAccount is called with null in its second argument; type and needReset are passed
        // through unchanged.
        mAccount.switchAccount(activity, null, type, needReset);
    }

    @Override
    public void bindAccount(Activity activity, int type, boolean keepSession) {
        Logger.d(TAG, "Call bindAccount. socialType=" + type + ", silent=" + keepSession);
        // Forwards type and keepSession to mAccount unchanged.
        mAccount.bindAccount(activity, type, keepSession);
    }

    @Override
    public void updateBind(Activity activity, int type) {
        Logger.d(TAG, "Call updateBind. socialType=" + type);
        // Forwards type to mAccount; all binding changes need the account created in initPending.
        mAccount.updateBind(activity, type);
    }

    @Override
    public void unbindAccount(Activity activity, int type) {
        Logger.d(TAG, "Call unbindAccount. socialType=" + type);
        // Forwards type to mAccount unchanged.
        mAccount.unbindAccount(activity, type);
    }

    public void deleteAccount(Activity activity) {
        Logger.d(TAG, "Call deleteAccount. activity=" + activity);
        // Forwards to mAccount, which must already have been created by SDKInit.
        mAccount.deleteAccount(activity);
    }

    public void recoverAccount(Activity activity) {
        Logger.d(TAG, "Call recoverAccount. activity=" + activity);
        // Forwards to mAccount, which must already have been created by SDKInit.
        mAccount.recoverAccount(activity);
    }

    @Override
    public void enterGame(EPPlayer player) {
        Logger.d(TAG, "Call enterGame. player=" + player);
        // The base class records the player first, then payment and monitor are told; the switch
        // config request passes a null callback, so its result is not delivered here.
        super.enterGame(player);
        mPayment.enterGame();
        mMonitor.enterGame(player);
        EPSwitchApi.getApi().getSwitchConfig(null);
    }

    @Override
    public void updatePlayerInfo(EPPlayer player) {
        Logger.d(TAG, "Call updatePlayerInfo. player=" + player);
        super.updatePlayerInfo(player);
        // Base class first, then the monitor; payment is not told of player updates.
        mMonitor.updatePlayerInfo(player);
    }

    @Override
    public void localizedProducts(List<String> consumableProductIds,
                                  List<String> autoRenewableSubscriptionProductIds) {
        Logger.d(TAG, "Call localizedProducts. consumableIds=" + consumableProductIds + ", autoRenewableIds"
                + autoRenewableSubscriptionProductIds);
        // Forwards both id lists to mPayment, which exists only after initialize.
        mPayment.localizedProducts(consumableProductIds, autoRenewableSubscriptionProductIds);
    }

    @Override
    public void getProductDetails(EPCallback<List<EPProduct>> callback) {
        Logger.d(TAG, "Call getProductDetails method !");
        // Forwards the callback to mPayment, which exists only after initialize.
        mPayment.getProductDetails(callback);
    }

    public void pay(Activity activity, EPPayParams payParams) {
        Logger.d(TAG, "Call pay method, payParams=" + payParams);
        // The current user comes from the account module at call time, so payment always uses
        // whoever is logged in now.
        mPayment.pay(activity, mAccount.getCurrentUser(), payParams);
    }

    @Override
    public void setGameInfo(EPGameInfo gameInfo) {
        Logger.d(TAG, "Call setGameInfo method, gameInfo=" + gameInfo);
        // Only logs and then defers to the base class.
        super.setGameInfo(gameInfo);
    }

    @Override
    public void userCenter(Activity activity) {
        Logger.d(TAG, "Call userCenter method, activity=" + activity);
        // The account UI plugin takes over and returns early. Without it, only a BaseChannel
        // social registered as TYPE_CHANNEL has a user center.
        if (Utils.isSupported(EPType.EPPlugin.EP_ACCOUNT_UI)) {
            EPAccountUIHelper.getInstance().showAccountManagerDialog();
            return;
        }
        BaseSocial social = EPSocial.getSocial(EPType.TYPE_CHANNEL);
        if (social instanceof BaseChannel) {
            ((BaseChannel) social).userCenter(activity);
        } else {
            Logger.e(TAG, "Only CN Channel support userCenter function !");
            // Unlike the toast in initialize, this one is not posted with runOnUiThread, so the
            // caller must be on the UI thread.
            Toast.makeText(activity, "Only CN Channel support userCenter function !", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void logout(Activity activity) {
        Logger.d(TAG, "Call logout method, activity=" + activity);
        // Local account first, then the channel social; success code 0 is reported without waiting
        // for either result.
        mAccount.logout(activity);
        EPSocial.getSocial(EPType.TYPE_CHANNEL).logout(activity);
        if (mSDKListener != null)
            mSDKListener.onLogoutFinish(new EPResult<>(0, "Logout success !"));
    }

    @Override
    public void exit(Activity activity) {
        Logger.d(TAG, "Call exit method, activity=" + activity);
        BaseSocial social = EPSocial.getSocial(EPType.TYPE_CHANNEL);
        if (social instanceof BaseChannel) {
            ((BaseChannel) social).exit(activity, exitResult -> {
                if (mSDKListener != null)
                    mSDKListener.onExitFinish(new EPResult<>(0, exitResult.getMessage()));
            });
        } else {
            Logger.e(TAG, "Only CN Channel support exit function !");
            Toast.makeText(activity, "Only CN Channel support exit function !", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showFAQ(AttachParams attachParams) {
        Logger.d(TAG, "Call showFAQ method, params=" + attachParams);
        SparseArray<ICustomerServiceChannel<?>> validServiceChannels = EPService.getValidServiceChannels();
        if (validServiceChannels.size() > 0) {
            // SparseArray keeps keys ascending, so valueAt(0) is the valid channel with the lowest
            // type; with several channels the others are never used here.
            validServiceChannels.valueAt(0).showFAQ(attachParams);
        } else {
            Logger.e(TAG, "No valid customer services channel, showFAQ failed !");
        }
    }

    @Override
    public void showSingleFAQ(FaqParams faqParams) {
        Logger.d(TAG, "Call showSingleFAQ method, params=" + faqParams);
        SparseArray<ICustomerServiceChannel<?>> validServiceChannels = EPService.getValidServiceChannels();
        if (validServiceChannels.size() > 0) {
            // Same choice as showFAQ: the valid channel with the lowest type key handles the
            // request.
            validServiceChannels.valueAt(0).showSingleFAQ(faqParams);
        } else {
            Logger.e(TAG, "No valid customer services channel, showFAQ failed !");
        }
    }

    @Override
    public void setUnreadMessageCountListener(UnreadMessageListener unreadMessageListener) {
        Logger.d(TAG, "Call setUnreadMessageCountListener method, unreadMessageListener=" + unreadMessageListener);
        // Reads every loaded channel, not only validated ones, so a listener can be set before a
        // channel's init callback has fired.
        SparseArray<ICustomerServiceChannel<?>> customerServiceChannels = EPService.getServiceChannels();
        if (customerServiceChannels.size() > 0) {
            customerServiceChannels.valueAt(0).setUnreadMessageCountListener(unreadMessageListener);
        } else {
            Logger.e(TAG, "No valid customer services channel, set unreadMessageListener failed !");
        }
    }

    @Override
    public UnreadMessageListener getUnreadMessageListener() {
        // Returns null when no channel has been validated yet.
        SparseArray<ICustomerServiceChannel<?>> validServiceChannels = EPService.getValidServiceChannels();
        UnreadMessageListener listener = null;
        if (validServiceChannels.size() > 0) {
            listener = validServiceChannels.valueAt(0).getUnreadMessageListener();
        } else {
            Logger.e(TAG, "No valid customer services channel, showFAQ failed !");
        }
        return listener;
    }

    @Override
    public void showWebView(Activity activity, String url, boolean landscape, String jscName, OnWebViewCloseListener listener) {
        Logger.d(TAG, "Call showWebView method, url=" + url + ", hiddenToolbar=" + landscape);
        // All arguments, including jscName and the close listener, go to the helper unchanged.
        EPWebViewHelper.showWebView(activity, url, landscape, jscName, listener);
    }

    @Override
    public void storeReview(Activity activity) {
        Logger.d(TAG, "Call storeReview method, activity=" + activity);
        // The Firebase plugin's presence decides whether the review helper or the base class
        // handles this.
        if (Utils.isSupported(EPType.EPPlugin.EP_FIREBASE)) {
            EPReviewHelper.storeReview(activity);
        } else {
            super.storeReview(activity);
        }
    }

    @Override
    public void storeDetails(Activity activity) {
        Logger.d(TAG, "Call storeDetails method, activity=" + activity);
        // Same plugin check as storeReview.
        if (Utils.isSupported(EPType.EPPlugin.EP_FIREBASE)) {
            EPReviewHelper.storeDetails(activity);
        } else {
            super.storeDetails(activity);
        }
    }

    @Override
    public String getAttributionId(Context context, int type) {
        Logger.d(TAG, "Call getAttributionId method, channel=" + type);
        IEventChannel<?> channel = getEventChannel(type);
        // An unsupported type or an absent channel gives "" instead of null.
        return channel != null ? channel.getAttributionId(context) : "";
    }

    @Override
    public Map<String, Object> getBaseAttributes(int type) {
        Logger.d(TAG, "Call getBaseAttributes method, channel=" + type);
        IEventChannel<?> channel = getEventChannel(type);
        // Returns a new empty map rather than null when no channel matches.
        return channel != null ? channel.getBaseAttributes() : new HashMap<>();
    }

    /**
     * Allows only six known channel types; any other value is logged and gives null without asking
     * the manager. Example: an unlisted type gives null, so getAttributionId returns "".
     */
    private IEventChannel<?> getEventChannel(int type) {
        IEventChannel<?> channel = null;
        switch (type) {
            case EPEventChannel.TYPE_FACEBOOK:
                channel = EPEventChannelManager.getEventChannel(EPEventChannel.TYPE_FACEBOOK);
                break;
            case EPEventChannel.TYPE_APPSFLYER:
                channel = EPEventChannelManager.getEventChannel(EPEventChannel.TYPE_APPSFLYER);
                break;
            case EPEventChannel.TYPE_ADJUST:
                channel = EPEventChannelManager.getEventChannel(EPEventChannel.TYPE_ADJUST);
                break;
            case EPEventChannel.TYPE_FIREBASE:
                channel = EPEventChannelManager.getEventChannel(EPEventChannel.TYPE_FIREBASE);
                break;
            case EPEventChannel.TYPE_BI:
                channel = EPEventChannelManager.getEventChannel(EPEventChannel.TYPE_BI);
                break;
            case EPEventChannel.TYPE_HUGE_ENGINE:
                channel = EPEventChannelManager.getEventChannel(EPEventChannel.TYPE_HUGE_ENGINE);
                break;
            default:
                Logger.e(String.format(Locale.US, "Not support %d event channel !", type));
                break;
        }
        return channel;
    }

    @Override
    public void traceEvent(int type, String event, Map<String, Object> params) {
        // Unlike getEventChannel, any type is passed straight to the manager, and the result is
        // used with no null check, so type must be a channel the manager holds.
        IEventChannel<?> channel = EPEventChannelManager.getEventChannel(type);
        channel.traceEvent(event, params);
    }

    @Override
    public void setUserProperties(Map<String, Object> userProperties) {
        Logger.d(TAG, "Call setUserProperties method, properties=" + userProperties);
        IEventChannel<?> channel = EPEventChannelManager.getEventChannel(EPEventChannel.TYPE_FIREBASE);
        // User properties only reach a Firebase channel that implements IFirebaseChannel;
        // otherwise the base class handles them.
        if (channel instanceof IFirebaseChannel) {
            ((IFirebaseChannel) channel).setUserProperties(userProperties);
        } else {
            super.setUserProperties(userProperties);
        }
    }

    @Override
    public void setSessionTimeoutDuration(long duration) {
        Logger.d(TAG, "Call setSessionTimeoutDuration method, interval=" + duration);
        IEventChannel<?> channel = EPEventChannelManager.getEventChannel(EPEventChannel.TYPE_FIREBASE);
        // Same rule as setUserProperties: only an IFirebaseChannel gets the duration.
        if (channel instanceof IFirebaseChannel) {
            ((IFirebaseChannel) channel).setSessionTimeoutDuration(duration);
        } else {
            super.setSessionTimeoutDuration(duration);
        }
    }

    @Override
    public int[] getAllShareChannel(Activity activity) {
        Logger.d(TAG, "Call getAllShareChannel method, activity=" + activity);
        // The share channels load lazily on first use and are reused after that; if none load, an
        // empty array is returned.
        SparseArray<IShareChannel> shareChannels = EPShareManager.getShareChannels();
        if (shareChannels.size() == 0) {
            shareChannels = EPShareManager.loadShareChannels(activity);
        }
        int[] shareTypes = new int[shareChannels.size()];
        for (int i = 0; i < shareChannels.size(); i++) {
            // Keys come out in ascending order, the order SparseArray keeps.
            shareTypes[i] = shareChannels.keyAt(i);
        }
        return shareTypes;
    }

    @Override
    public void shareLink(Activity activity, int shareType, EPShareLink shareLink, final EPCallback<Object> listener) {
        Logger.d(TAG, "Call shareLink method, shareChannel=" + shareType + ", shareLink=" + shareLink);
        SparseArray<IShareChannel> shareChannels = EPShareManager.getShareChannels();
        if (shareChannels.size() == 0) {
            shareChannels = EPShareManager.loadShareChannels(activity);
        }
        // indexOfKey is used because get alone cannot tell a missing key from a stored null.
        if (shareChannels.indexOfKey(shareType) >= 0) {
            shareChannels.get(shareType).shareLink(activity, shareLink, listener);
        } else {
            Logger.w(TAG, String.format("Not support %s platform share !", EPType.getTypeName(shareType)));
            // An unsupported type reaches the listener as CHANNEL_NOT_SUPPORT, but only if a
            // listener was given.
            if (listener != null)
                listener.onComplete(new EPResult<>(ECode.CHANNEL_NOT_SUPPORT, String.format("Not support %s platform share !", EPType.getTypeName(shareType))));
        }
    }

    @Override
    public void sharePhoto(Activity activity, int shareType, EPSharePhoto sharePhoto, final EPCallback<Object> listener) {
        Logger.d(TAG, "Call sharePhoto method, shareChannel=" + shareType + ", sharePhoto=" + sharePhoto);
        SparseArray<IShareChannel> shareChannels = EPShareManager.getShareChannels();
        if (shareChannels.size() == 0) {
            shareChannels = EPShareManager.loadShareChannels(activity);
        }
        if (shareChannels.indexOfKey(shareType) >= 0) {
            // Checked only after the type is supported, so an unsupported type reports
            // CHANNEL_NOT_SUPPORT even when sharePhoto is null. A null photo or an unreadable
            // image gives PARAMETER_ERROR and stops here.
            if (sharePhoto == null || !ImageUtils.isFileRead(activity, sharePhoto.getImageUri())) {
                Logger.w(TAG, "Params is not valid sharePhoto is null or file unreadable");
                if (listener != null)
                    listener.onComplete(new EPResult<>(ECode.PARAMETER_ERROR, "Params is not valid sharePhoto is null or file unreadable"));
                return;
            }
            shareChannels.get(shareType).sharePhoto(activity, sharePhoto, listener);
        } else {
            Logger.w(TAG, String.format("Not support %s platform share !", EPType.getTypeName(shareType)));
            if (listener != null)
                listener.onComplete(new EPResult<>(ECode.CHANNEL_NOT_SUPPORT, String.format("Not support %s platform share !", EPType.getTypeName(shareType))));
        }
    }

    @Override
    public int[] getAllCommunityType(Activity activity) {
        Logger.d(TAG, "Call getAllCommunityType method, activity=" + activity);
        // Loaded lazily, like the share channels, when nothing is cached yet.
        SparseArray<ICommunity> communities = EPCommunity.getCommunities();
        if (communities.size() == 0) {
            communities = EPCommunity.loadCommunities(activity);
        }
        int[] types = new int[communities.size()];
        for (int i = 0; i < communities.size(); i++) {
            types[i] = communities.keyAt(i);
        }
        return types;
    }

    @Override
    public void showCommunity(Activity activity, int communityType, String groupId) {
        Logger.d(TAG, "Call showCommunity method, communityType=" + communityType + ", communityId=" + groupId);
        SparseArray<ICommunity> communities = EPCommunity.getCommunities();
        if (communities.size() == 0) {
            communities = EPCommunity.loadCommunities(activity);
        }
        // An unknown community type only logs a warning; the caller gets no callback.
        if (communities.indexOfKey(communityType) >= 0) {
            communities.get(communityType).openCommunity(activity, groupId);
        } else {
            Logger.w(TAG, String.format("Not support %s community !", EPType.getTypeName(communityType)));
        }
    }

    @Override
    @Deprecated
    public boolean isConnected(Activity activity, int type) {
        // getSocial's result is used directly, so type must be a registered social type.
        return EPSocial.getSocial(type).isConnected(activity);
    }

    @Override
    @Deprecated
    public void disconnect(Activity activity, int type) {
        // Disconnect is the social's logout for the given type.
        EPSocial.getSocial(type).logout(activity);
    }

    @Override
    public void setAvatarSize(int width, int height) {
        // Facebook only
        BaseSocial social = EPSocial.getSocial(EPType.TYPE_FACEBOOK);
        // Silently does nothing if the Facebook social is absent or is not an EPFacebookHelper.
        if (social instanceof EPFacebookHelper) {
            ((EPFacebookHelper) social).setAvatarSize(width, height);
        }
    }

    @Override
    public void friends(Activity activity, int type, OnGetFriendListener listener) {
        // Facebook only
        Logger.d(TAG, "Call friends method, socialType=" + type);
        // type is only logged; the request always goes to the Facebook helper.
        EPFacebookHelper.getInstance().findFriends(activity, listener);
    }

    @Override
    public String getConfigAttrs() {
        // Returns the default config content, not the final one that SDKInit also logs.
        return EPConfig.getConfigContent();
    }

    @Override
    public EPPackageInfo getPackageInfo() {
        // Returns the package info that EPConfig holds.
        return EPConfig.packageInfo;
    }

    @Override
    public String getSDKVersion() {
        // SDKInit stores this value in EPConfig.globalSDKVersion and passes it to EPAppData.
        return "1.6.6.4";
    }

    @Override
    public void setCrashCustomKeys(Map<String, Object> customKvs) {
        // Both crash plugins can be present, and each then gets the same keys; with neither, the
        // call does nothing.
        if (Utils.isSupported(EPType.EPPlugin.EP_CRASHLYTICS)) {
            EPCrashlyticsHelper.setCrashCustomKeys(customKvs);
        }
        if (Utils.isSupported(EPType.EPPlugin.EP_BUGLY)) {
            EPBuglyHelper.getInstance().setCrashCustomKeys(customKvs);
        }
    }

    @Override
    public void recordException(String crashName, String message, String stackTrace) {
        // Same rule: every present crash plugin records the exception, and with none nothing
        // happens.
        if (Utils.isSupported(EPType.EPPlugin.EP_CRASHLYTICS)) {
            EPCrashlyticsHelper.recordException(crashName, message, stackTrace);
        }
        if (Utils.isSupported(EPType.EPPlugin.EP_BUGLY)) {
            EPBuglyHelper.getInstance().recordException(crashName, message, stackTrace);
        }
    }

    @Override
    public void setPushTokenListener(OnPushTokenListener listener) {
        // Takes effect for push tokens delivered after this call, since the callback reads the
        // field when it fires.
        mPushTokenListener = listener;
    }

    public String getVersions() {
        Map<String, Object> map = new HashMap<>();
        // Merged with putAll, so on a duplicate key the module merged later wins.
        map.putAll(EPEventChannelManager.getVersions());
        map.putAll(EPSocial.getVersions());
        map.putAll(EPPayChannel.getVersions());
        map.putAll(EPService.getVersions());
        map.putAll(EPPush.getVersions());
        // Plugin versions are added only for plugins that are present, so their keys are absent
        // otherwise.
        if (Utils.isSupported(EPType.EPPlugin.EP_ACCOUNT_UI)) {
            map.put("AccountUI", EPAccountUIHelper.getVersion());
        }
        if (Utils.isSupported(EPType.EPPlugin.EP_SHARE)) {
            map.put("Share", EPShare.getVersion());
        }
        if (Utils.isSupported(EPType.EPPlugin.EP_CRASHLYTICS)) {
            map.put("Crashlytics", EPCrashlyticsHelper.getVersion());
        }
        if (Utils.isSupported(EPType.EPPlugin.EP_BUGLY)) {
            map.put("Bugly", EPBuglyHelper.getVersion());
        }
        return EPJson.toJsonString(map);
    }

    public void safeVerify(Activity activity, int type, boolean force, final EPCallback<Object> callback) {
        Logger.d(TAG, "Call safeVerify method, verifyType=" + type + ", canOtherVerify=" + force);
        // type, force and callback go to mAccount unchanged.
        mAccount.safeVerify(activity, type, force, callback);
    }

    private void showDebugTool(final Activity activity) {
        // Never shown in production, even when the debug plugin is present.
        if (Utils.isSupported(EPType.EPPlugin.EP_DEBUG) && EPConfig.env != EPEnv.PRODUCTION) {
            try {
                // Reflection keeps the debug plugin out of compile-time dependencies;
                // showFloatView is invoked as a static method with a null receiver, and any
                // failure, such as a missing class or method, is silently ignored.
                Class<?> cls = Class.forName(EPType.EPPlugin.EP_DEBUG.getPluginClass());
                Method method = cls.getMethod("showFloatView", Activity.class);
                method.invoke(null, activity);
            } catch (Exception ignore) {
            }
        }
    }
}
