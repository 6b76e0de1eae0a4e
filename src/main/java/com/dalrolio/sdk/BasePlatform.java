/*
 * Base for a platform adapter that the game reaches through the game, account, push, event,
 * customer-service and extension interfaces. Subclasses must supply SDK initialization, package
 * info, configuration attributes and the privacy screen. Most other calls default to logging a
 * warning and returning, so a subclass overrides only the features its platform offers. The
 * remaining defaults forward to shared process-wide helpers: the user manager for player data, the
 * deep-link, headset, screen-change and permission wrappers, the notification manager, the web
 * view helper and store utilities. Game info sits in a static field shared by every instance.
 */
package com.dalrolio.sdk;

import android.app.Activity;
import android.content.Context;

import com.dalrolio.sdk.account.IChinaAccount;
import com.dalrolio.sdk.account.IGlobalAccount;
import com.dalrolio.sdk.base.BaseAppLifecycle;
import com.dalrolio.sdk.base.IGame;
import com.dalrolio.sdk.data.EPAppData;
import com.dalrolio.sdk.deeplink.DeepLinkWrapper;
import com.dalrolio.sdk.deeplink.OnDeepLinkListener;
import com.dalrolio.sdk.event.ConsentData;
import com.dalrolio.sdk.event.IEvent;
import com.dalrolio.sdk.extend.HeadsetWrapper;
import com.dalrolio.sdk.extend.IExtend;
import com.dalrolio.sdk.extend.PermissionWrapper;
import com.dalrolio.sdk.extend.ScreenChangeWrapper;
import com.dalrolio.sdk.notification.EPNotificationEntry;
import com.dalrolio.sdk.notification.EPNotificationManager;
import com.dalrolio.sdk.notification.NotificationPermissionListener;
import com.dalrolio.sdk.notification.OnReceivedNotificationListener;
import com.dalrolio.sdk.payment.EPProduct;
import com.dalrolio.sdk.push.IPush;
import com.dalrolio.sdk.push.OnPushTokenListener;
import com.dalrolio.sdk.service.ICustomerService;
import com.dalrolio.sdk.share.EPShareChannel;
import com.dalrolio.sdk.share.EPShareLink;
import com.dalrolio.sdk.share.EPSharePhoto;
import com.dalrolio.sdk.social.OnGetFriendListener;
import com.dalrolio.sdk.utils.Logger;
import com.dalrolio.sdk.utils.Utils;
import com.dalrolio.sdk.webview.OnWebViewCloseListener;
import com.dalrolio.sdk.webview.WebViewHelper;

import java.util.List;
import java.util.Map;

public abstract class BasePlatform extends BaseAppLifecycle implements IGame, IChinaAccount, IGlobalAccount, IPush, IEvent, ICustomerService, IExtend {

    /**
     * Held for subclasses; nothing in this class reads or writes it.
     */
    protected ConsentData mConsentData;
    /**
     * Static so that getGameInfo works without a platform instance; the last setGameInfo call on
     * any instance wins.
     */
    private static EPGameInfo mGameInfo;

    /**
     * 初始化SDK
     *
     * @param activity 上下文
     * @param params SDK初始化参数
     * @param epSDKListener SDK初始化回调
     */
    public abstract void SDKInit(Activity activity, EPInitParams params, EPSDKListener epSDKListener);

    /**
     * 获取SDK依赖库版本号
     *
     * @return SDK依赖库版本号
     */
    public String getBaseLibraryVersion() {
        // The base library version is fixed in code here, not read from build configuration.
        return "1.6.6.4";
    }

    //---------------------------------------------------------------------
    //------------------ 游戏相关的接口 ------------------
    //---------------------------------------------------------------------

    /**
     * 获取游戏包信息
     *
     * @return 游戏包信息
     */
    public abstract EPPackageInfo getPackageInfo();

    // account
    @Override
    public void userCenter(Activity activity) {
        // This is the default pattern repeated below: log a warning and do nothing, so an
        // unsupported call from the game never throws. A platform that supports the feature
        // overrides the method.
        Logger.w("'userCenter()' method not implement !");
    }

    @Override
    public void logout(Activity activity) {
        Logger.w("'logout()' method not implement !");
    }

    @Override
    public void exit(Activity activity) {
        Logger.w("'exit()' method not implement !");
    }

    @Override
    public void bindAccount(Activity activity, int accountType, boolean keepSession) {
        Logger.w("'bindAccount(int socialType, boolean silent)' method not implement !");
    }

    @Override
    public void updateBind(Activity activity, int accountType) {
        Logger.w("'updateBind(int socialType)' method not implement !");
    }

    @Override
    public void unbindAccount(Activity activity, int accountType) {
        Logger.w("'unbindAccount(int socialType)' method not implement !");
    }

    @Override
    public void resetAccount(Activity activity) {
        Logger.w("'resetAccount()' method not implement !");
    }

    /**
     * 获取本地化商品信息
     * @param inappPids inapp商品ID
     * @param subPids   sub商品ID
     */
    public void localizedProducts(List<String> inappPids, List<String> subPids) {
        Logger.w("'localizedProducts(List<String> consumableIds, List<String> autoRenewableIds)' method not implement !");
    }

    public void getProductDetails(EPCallback<List<EPProduct>> callback) {
        // This default never invokes the callback, so a caller waiting on it receives nothing
        // unless a subclass overrides the method.
        Logger.w("'getProductDetails(EPCallback<List<EPProduct>> callback)' method not implement !");
    }

    /**
     * 登入游戏
     *
     * @param player 玩家信息
     */
    public void enterGame(EPPlayer player) {
        // Entering the game and updating player info both store the player in the user manager
        // singleton. The two behave differently only if a subclass overrides one of them.
        EPUserManager.getInstance().updatePlayer(player);
    }

    /**
     * 更新玩家信息
     *
     * @param player 玩家信息
     */
    public void updatePlayerInfo(EPPlayer player) {
        EPUserManager.getInstance().updatePlayer(player);
    }

    public void setGameInfo(EPGameInfo gameInfo) {
        mGameInfo = gameInfo;
    }

    public static EPGameInfo getGameInfo() {
        // When nothing has been set, each call returns a new empty EPGameInfo that is not stored,
        // so changes made to it are lost. Call setGameInfo to keep the data.
        return mGameInfo == null ? new EPGameInfo(): mGameInfo;
    }

    //---------------------------------------------------------------------
    //------------------ event ------------------
    //---------------------------------------------------------------------

    @Override
    public void setUserProperties(Map<String, Object> properties) {
        Logger.w("'setUserProperties(Map<String, Object> properties)' method not implement !");
    }

    @Override
    public void setSessionTimeoutDuration(long millisecond) {
        Logger.w("'setSessionTimeoutDuration(long interval)' method not implement !");
    }
    @Override
    public void traceEvent(int channel, String name, Map<String, Object> properties) {
        Logger.w("'traceEvent(int channel, String eventName, Map<String, object> params)' method not implement !");
    }


    @Override
    public void showWebView(Activity activity, String url, boolean landscape, String jscName, OnWebViewCloseListener listener) {
        Logger.w("'showWebView(String url, boolean hiddenToolbar, String backgroundColor, WebViewListener webViewListener)' method not implement !");
        // After logging, the page is still opened through WebViewHelper, so this default works
        // without an override.
        WebViewHelper.showWebView(activity, url, landscape, jscName, listener);
    }

    //---------------------------------------------------------------------
    //------------------ 商店管理 ------------------
    //---------------------------------------------------------------------

    @Override
    public void storeReview(Activity activity) {
        // Store review and store details both go through Utils.storeReview with the given
        // activity.
        Utils.storeReview(activity);
    }

    @Override
    public void storeDetails(Activity activity) {
        Utils.storeReview(activity);
    }

    //---------------------------------------------------------------------
    //------------------ 社区相关接口 ------------------
    //---------------------------------------------------------------------

    @Override
    public void shareLink(Activity activity, @EPSocialType int type, EPShareLink shareLink, EPCallback<Object> callback) {
        Logger.w("'shareLink(Activity activity, @EPSocialType int socialType, EPShareLink shareLink, EPCallback callback)' method not implement !");
    }

    @Override
    public void sharePhoto(Activity activity, @EPShareChannel int type, EPSharePhoto sharePhoto, EPCallback<Object> callback) {
        Logger.w("'sharePhoto(Activity activity, @EPShareChannel int shareChannel, EPSharePhoto sharePhoto, EPCallback callback)' method not implement !");
    }

    @Override
    public void showCommunity(Activity activity, int socialType, String url) {
        Logger.w("'showCommunity(int communityType, String communityId)' method not implement !");
    }

    @Override
    public void disconnect(Activity activity, int type) {
        Logger.w("'disconnect(int socialType)' method not implement !");
    }

    @Override
    public boolean isConnected(Activity activity, int socialType) {
        // Reports no connection by default, so callers see every social type as disconnected.
        return false;
    }

    @Override
    public void setAvatarSize(int width, int height) {
        Logger.w("'setAvatarSize(int width, int height)' method not implement !");
    }

    @Override
    public void friends(Activity activity, int type, OnGetFriendListener listener) {
        Logger.w("'friends(int socialType, FriendListener listener)' method not implement !");
    }

    @Override
    public int[] getAllShareChannel(Activity activity) {
        // Returns an empty array rather than null, so callers can iterate without a null check;
        // getAllCommunityType does the same.
        return new int[0];
    }

    @Override
    public int[] getAllCommunityType(Activity activity) {
        return new int[0];
    }

    //---------------------------------------------------------------------
    //------------------ 客服管理基础接口 ------------------
    //---------------------------------------------------------------------

    public String getAppVersionName(Context context) {
        // Version name and code are read through Utils from the context passed in, not from a
        // cached value.
        return Utils.getAppVersionName(context);
    }

    public int getAppVersionCode(Context context) {
        return Utils.getAppVersionCode(context);
    }

    @Override
    public String getDeviceId(Activity activity) {
        // The activity is not used; the id comes from EPAppData.
        return EPAppData.getDeviceId();
    }

    @Override
    public void setCrashCustomKeys(Map<String, Object> keys) {
        Logger.w("'setCrashCustomKeys(Map<String, Object> keys)' method not implement !");
    }

    @Override
    public void recordException(String crashName, String message, String stackTrace) {
        Logger.w("'recordException(String name, String reason, String stackTrace)' method not implement !");
    }

    //---------------------------------------------------------------------
    //------------------ 基础配置相关接口 ------------------
    //---------------------------------------------------------------------

    /**
     * 获取游戏配置参数
     *
     * @return 游戏配置参数
     */
    public abstract String getConfigAttrs();

    /**
     * 打开隐私设置
     *
     * @param activity 页面上下文
     * @param callback 隐私授权结果回调
     */
    public abstract void openPrivacy(Activity activity, EPCallback<ConsentData> callback);

    //---------------------------------------------------------------------
    //------------------ 推送相关接口 ------------------
    //---------------------------------------------------------------------

    @Override
    public void setDeeplinkListener(OnDeepLinkListener listener) {
        // The listener is stored in the deep-link wrapper that BaseApplication initializes at
        // process start.
        DeepLinkWrapper.setDeepLinkListener(listener);
    }

    @Override
    public void setPushTokenListener(OnPushTokenListener listener) {
        Logger.w("'setPushTokenListener(OnPushTokenListener listener)' method not implement !");
    }

    @Override
    public void setNotificationListener(OnReceivedNotificationListener listener) {
        // All notification calls below forward to the single notification manager, so listeners
        // and scheduled entries are shared across platform instances.
        EPNotificationManager.getManager().setNotificationListener(listener);
    }

    @Override
    public boolean notificationEnabled(Context context) {
        return EPNotificationManager.getManager().isNotificationEnabled(context);
    }

    @Override
    public void openNotificationSetting(Activity activity, NotificationPermissionListener listener) {
        EPNotificationManager.getManager().openNotificationSetting(activity, listener);
    }

    @Override
    public void sendLocalNotification(Context context, EPNotificationEntry entry) {
        EPNotificationManager.getManager().sendLocalNotification(context, entry);
    }

    @Override
    public void scheduleLocalNotification(Context context, EPNotificationEntry entry) {
        EPNotificationManager.getManager().scheduleLocalNotification(context, entry);
    }

    @Override
    public void clearNotifications(Context context, int[] id) {
        EPNotificationManager.getManager().clearNotifications(context, id);
    }

    @Override
    public void clearAllNotifications(Context context) {
        EPNotificationManager.getManager().clearAllNotifications(context);
    }

    @Override
    public void cancelPendingNotifications(Context context, int[] id) {
        EPNotificationManager.getManager().cancelPendingNotifications(context, id);
    }

    /**
     * The list overload forwards to the manager's matching list method, as the array form does
     * with its array.
     */
    @Override
    public void cancelPendingNotifications(Context context, List<Integer> idList) {
        EPNotificationManager.getManager().cancelPendingNotifications(context, idList);
    }

    @Override
    public void cancelAllPendingNotifications(Context context) {
        EPNotificationManager.getManager().cancelAllPendingNotifications(context);
    }

    //---------------------------------------------------------------------
    //------------------ 外设相关接口 ------------------
    //---------------------------------------------------------------------

    /**
     * 耳机连接状态回调
     *
     * @param listener OnHeadsetConnectStateListener监听器
     */
    @Override
    public void setHeadsetConnectListener(HeadsetWrapper.OnHeadsetConnectStateListener listener) {
        // Headset and screen listeners are stored in wrappers that BaseApplication.onCreate
        // initializes.
        HeadsetWrapper.setHeadsetConnectListener(listener);
    }

    /**
     * 屏幕旋转回调
     *
     * @param listener OnScreenChangeListener监听器
     */
    @Override
    public void setScreenChangeListener(ScreenChangeWrapper.OnScreenChangeListener listener) {
        ScreenChangeWrapper.setScreenChangeListener(listener);
    }

    //---------------------------------------------------------------------
    //------------------ 权限管理接口 ------------------
    //---------------------------------------------------------------------

    /**
     * 是否有权限
     *
     * @param permission  权限类型
     * @param resultListener 结果监听器
     * @param activity 页面上下文
     */
    @Override
    public void hasPermission(Activity activity, int permission, PermissionWrapper.PermissionResultListener resultListener) {
        // The integer permission type is passed unchanged to PermissionWrapper, and the result
        // arrives through the listener rather than as a return value.
        PermissionWrapper.hasPermission(activity, permission, resultListener);
    }

    /**
     * 请求权限
     *
     * @param permission  权限类型
     * @param resultListener 结果监听器
     * @param activity 页面上下文
     */
    @Override
    public void requestPermission(Activity activity, int permission, PermissionWrapper.PermissionResultListener resultListener) {
        // Requesting follows the same path as checking: the activity, type and listener go
        // straight to PermissionWrapper.
        PermissionWrapper.requestPermission(activity, permission, resultListener);
    }
}
