/*
 * Connects the SDK's customer-service channel interface to the AIHelp library through a lazily
 * created singleton. init starts AIHelp only if a FAQ was opened within the last seven days.
 * Otherwise the first showFAQ or showSingleFAQ call starts it behind a progress dialog, records
 * the time, and then opens the page. The player stored by updateUserInfo is shared by the FAQ,
 * user-profile and event-report paths, and logout clears it. Once AIHelp is initialized, unread
 * counts from its polling and from push messages reach the registered UnreadMessageListener.
 */
package com.dalrolio.sdk.aihelp;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.dalrolio.sdk.EPCallback;
import com.dalrolio.sdk.EPPlayer;
import com.dalrolio.sdk.EPResult;
import com.dalrolio.sdk.data.EPConfig;
import com.dalrolio.sdk.event.EPEvent;
import com.dalrolio.sdk.push.PushMessageManager;
import com.dalrolio.sdk.service.AttachParams;
import com.dalrolio.sdk.service.FaqParams;
import com.dalrolio.sdk.service.ICustomerServiceChannel;
import com.dalrolio.sdk.service.UnreadMessageListener;
import com.dalrolio.sdk.utils.DateUtils;
import com.dalrolio.sdk.utils.EPDevice;
import com.dalrolio.sdk.utils.Logger;
import com.dalrolio.sdk.utils.ProgressHelper;
import com.dalrolio.sdk.utils.SPUtil;

import java.util.HashMap;
import java.util.Map;

import net.aihelp.config.ApiConfig;
import net.aihelp.config.UserConfig;
import net.aihelp.config.enums.PublishCountryOrRegion;
import net.aihelp.config.enums.PushPlatform;
import net.aihelp.config.enums.ShowConversationMoment;
import net.aihelp.init.AIHelpSupport;

import org.json.JSONObject;

public class EPAIHelpHelper implements ICustomerServiceChannel<EPAIHelpConfig> {
    private final static String TAG = "EPAIHelpHelper";
    /**
     * Preference key for the time, in milliseconds, of the last forced initialization; init reads
     * it to decide whether to start AIHelp.
     */
    private final static String SP_INIT_TIME = "aihelp_init_time";

    private Activity mActivity;
    private EPAIHelpConfig mEPAIHelpConfig;
    private UnreadMessageListener mUnreadMessageListener;
    /**
     * Set to true as soon as executeInit asks AIHelp to initialize, before AIHelp reports the
     * outcome. It guards updateUserInfo, logout and the push-token call, and it decides whether
     * FAQ calls must initialize first.
     */
    private boolean mIsInit;
    /**
     * The last player passed to updateUserInfo, kept even before initialization; it is null until
     * then and again after an initialized logout.
     */
    private EPPlayer mPlayer;

    private EPAIHelpHelper() {}

    /**
     * Double-checked locking: the first unsynchronized read avoids the lock once the instance
     * exists, and the second check inside the lock stops two threads from each building an
     * instance.
     */
    public static EPAIHelpHelper getInstance() {
        if (_instance == null) {
            synchronized (EPAIHelpHelper.class) {
                if (_instance == null) {
                    _instance = new EPAIHelpHelper();
                }
            }
        }
        return _instance;

    }

    /**
     * Declared volatile so that a thread seeing a non-null reference also sees the fully
     * constructed object.
     */
    private static volatile EPAIHelpHelper _instance;

    @Override
    public void init(Activity activity, EPAIHelpConfig entity, EPCallback<Object> callback) {
        Logger.d(TAG, "AIHelp sdk version=" + AIHelpSupport.getSDKVersion());
        mActivity = activity;
        mEPAIHelpConfig = entity;
        // Defaults to 0 when nothing is stored, so a fresh install never initializes here: 0 plus
        // seven days is far below the current time.
        long cacheTime = SPUtil.getLong(activity, SP_INIT_TIME, 0);
        Logger.d(TAG, "cacheTime:" + DateUtils.format(cacheTime));
        // Seven days is 604,800,000 ms, which still fits in an int before being added to the long.
        // Example: a time stored on day 0 and checked on day 5 gives true, so AIHelp starts;
        // checked on day 8 it gives false, and the callback gets code 50000.
        boolean isNeedInit = cacheTime + 7 * 24 * 3600 * 1000 > System.currentTimeMillis();
        if (isNeedInit) {
            executeInit(activity, entity, false, callback);
        } else {
            Logger.d(TAG, "Customer service has not opened in last 7 days, Skip initialize !");
            if (callback != null) {
                callback.onComplete(new EPResult<>(50000, "Customer service has not opened in last 7 days, Skip initialize !"));
            }
        }
    }

    private void executeInit(Activity activity, EPAIHelpConfig entity, boolean isForce, EPCallback<Object> callback) {
        // Only FAQ-triggered starts refresh the timestamp, so the seven-day window counts from the
        // last time support was opened, not from app launches.
        if (isForce) {
            SPUtil.putLong(activity, SP_INIT_TIME, System.currentTimeMillis());
        }
        AIHelpSupport.enableLogging(EPDevice.isDeviceDebug("aihelp"));
        if (EPConfig.region.equalsIgnoreCase("CN")) {
            AIHelpSupport.additionalSupportFor(PublishCountryOrRegion.CN);
        }
        AIHelpSupport.init(activity, entity.appKey, entity.domain, entity.appId);
        // Runs when AIHelp finishes initializing. Polling and the push listener are registered
        // only on success, but the callback gets code 0 with AIHelp's message either way.
        AIHelpSupport.setOnAIHelpInitializedCallback((isSuccess, message) -> {
            Logger.d(TAG, "initialized: " + isSuccess + ", message: " + message);
            if (isSuccess) {
                AIHelpSupport.startUnreadMessageCountPolling((unreadCount) -> {
                    Logger.d("Unread message count: " + unreadCount);
                    if (mUnreadMessageListener != null) {
                        mUnreadMessageListener.onMessageCountArrived(unreadCount);
                    }
                });
                PushMessageManager.addPushMessageListener(map -> {
                    // A push payload whose elva value is "yes" counts as one new support message;
                    // the listener receives 1, not a polled count.
                    if ("yes".equals(map.get("elva"))) {
                        if (mUnreadMessageListener != null) {
                            mUnreadMessageListener.onMessageCountArrived(1);
                        }
                    }
                });
            }
            if (callback != null) {
                callback.onComplete(new EPResult<>(0, message));
            }
        });
        // Set without waiting for AIHelp's callback, so a FAQ call made before AIHelp finishes
        // goes straight to the show path.
        mIsInit = true;
    }

    @Override
    public void showFAQ(AttachParams params) {
        EPEvent.traceEvent("ep_show_faqs", getReportInfo());
        if (mIsInit) {
            showInnerFAQ(params);
        } else {
            ProgressHelper.show(mActivity);
            // This lambda runs from AIHelp's initialized callback, so the progress dialog stays up
            // until then and the page is opened whatever the result.
            executeInit(mActivity, mEPAIHelpConfig, true, result -> {
                ProgressHelper.dismiss();
                showInnerFAQ(params);
            });
        }
    }

    private void showInnerFAQ(AttachParams attachParams) {
        // User info is sent to AIHelp here only when a player is known and the caller supplied
        // tags or custom data.
        if (mPlayer != null && (attachParams.getTags() != null || attachParams.getCustomData() != null)) {
            UserConfig.Builder builder = getUserConfigBuilder();
            if (attachParams.getTags() != null) {
                // Tags are joined with commas: ["vip", "new"] builds "vip,new," and the trailing
                // comma is cut to give "vip,new"; an empty list sets no tags.
                StringBuilder tags = new StringBuilder();
                for (String tag : attachParams.getTags()) {
                    tags.append(tag).append(",");
                }
                // drop the trailing separator
                if (tags.length() > 0) {
                    builder.setUserTags(tags.substring(0, tags.length() - 1));
                }
            }
            Map<String, Object> map = new HashMap<>();
            if (!TextUtils.isEmpty(mPlayer.getLevel())) {
                map.put("playerLevel", mPlayer.getLevel());
            }
            if (!TextUtils.isEmpty(mPlayer.getVipLevel())) {
                map.put("vipLevel", mPlayer.getVipLevel());
            }
            // Added after the player levels, so caller keys named playerLevel or vipLevel replace
            // them.
            if (attachParams.getCustomData() != null) {
                map.putAll(attachParams.getCustomData());
            }
            builder.setCustomData(new JSONObject(map).toString());
            AIHelpSupport.updateUserInfo(builder.build());
        }
        EPEvent.traceEvent("ep_show_faqs_aihelp", getReportInfo());
        // Without a welcome message the entrance id alone is passed; with one, both go through an
        // ApiConfig.
        if (TextUtils.isEmpty(attachParams.getWelcomeMessage())) {
            AIHelpSupport.show(attachParams.getEntranceId());
        } else {
            AIHelpSupport.show(new ApiConfig.Builder().setEntranceId(attachParams.getEntranceId()).setWelcomeMessage(attachParams.getWelcomeMessage()).build());
        }
    }

    @Override
    public void showSingleFAQ(FaqParams faqParams) {
        EPEvent.traceEvent("ep_show_single_faq", getReportInfo());
        if (mIsInit) {
            showInnerSingleFAQ(faqParams);
        } else {
            ProgressHelper.show(mActivity);
            executeInit(mActivity, mEPAIHelpConfig, true, result -> {
                ProgressHelper.dismiss();
                showInnerSingleFAQ(faqParams);
            });
        }
    }

    private void showInnerSingleFAQ(FaqParams faqParams) {
        ShowConversationMoment showConversationMoment;
        // Maps the SDK's own moment constants onto AIHelp's enum; any value not listed becomes
        // NEVER.
        switch (faqParams.getShowConversation()) {
            case FaqParams.ShowConversationMoment.ONLY_IN_ANSWER_PAGE : showConversationMoment = ShowConversationMoment.ONLY_IN_ANSWER_PAGE;break;
            case FaqParams.ShowConversationMoment.AFTER_MARKING_UNHELPFUL : showConversationMoment = ShowConversationMoment.AFTER_MARKING_UNHELPFUL;break;
            case FaqParams.ShowConversationMoment.ALWAYS : showConversationMoment = ShowConversationMoment.ALWAYS; break;
            default: showConversationMoment = ShowConversationMoment.NEVER; break;
        }
        EPEvent.traceEvent("ep_show_single_faq_aihelp", getReportInfo());
        AIHelpSupport.showSingleFAQ(faqParams.getFaqId(), showConversationMoment);
    }

    @Override
    public void setUnreadMessageCountListener(UnreadMessageListener listener) {
        mUnreadMessageListener = listener;
    }

    @Override
    public UnreadMessageListener getUnreadMessageListener() {
        return mUnreadMessageListener;
    }

    @Override
    public void updateUserInfo(EPPlayer player, String tags, Map<String, Object> customData) {
        mPlayer = player;
        // The player is stored before this check, so a player given before initialization is still
        // used by later FAQ calls and event reports.
        if (!mIsInit) {
            Logger.w(TAG, "No initialize, Skip update user data !");
            return;
        }
        UserConfig.Builder builder = getUserConfigBuilder();
        if (!TextUtils.isEmpty(tags)) {
            builder.setUserTags(tags);
        }
        if (customData != null) {
            builder.setCustomData(new JSONObject(customData).toString());
        }
        AIHelpSupport.updateUserInfo(builder.build());

        // The language is changed only when the player has one; player is read directly here, so
        // it must be non-null.
        if (!TextUtils.isEmpty(player.getLanguage())) {
            AIHelpSupport.updateSDKLanguage(player.getLanguage());
        }
    }

    @Override
    public void logout(Context context) {
        // Before initialization this returns before clearing mPlayer, so the stored player is
        // kept.
        if (!mIsInit) {
            Logger.w(TAG, "No initialize, Skip reset user data !");
            return;
        }
        mPlayer = null;
        AIHelpSupport.resetUserInfo();
    }

    @Override
    public void setPushTokenAndPlatform(int platformId, String token) {
        if (!mIsInit) {
            Logger.w(TAG, "No initialize, Skip set push token !");
            return;
        }
        // Platform ids: 2 is Firebase, 5 is Huawei and 3 is JPush; any other id is logged and the
        // token is not passed on.
        switch (platformId) {
            case 2: AIHelpSupport.setPushTokenAndPlatform(token, PushPlatform.FIREBASE); break;
            case 5: AIHelpSupport.setPushTokenAndPlatform(token, PushPlatform.HUAWEI); break;
            case 3: AIHelpSupport.setPushTokenAndPlatform(token, PushPlatform.JPUSH); break;
            default: Logger.w("AIHelp not support push platform. Not set push token !"); break;
        }
    }

    /**
     * A fresh builder on every call; with no player it carries no id, name or server, only what
     * the caller adds.
     */
    private UserConfig.Builder getUserConfigBuilder() {
        UserConfig.Builder builder = new UserConfig.Builder();
        if (mPlayer != null) {
            builder.setUserId(mPlayer.getPlayerId())
                    .setUserName(mPlayer.getPlayerName())
                    .setServerId(mPlayer.getServerId());
        }
        return builder;
    }

    /**
     * Returns null rather than an empty map when no player is known, so traceEvent then receives
     * null.
     */
    private Map<String, Object> getReportInfo() {
        Map<String, Object> map = null;
        if (mPlayer != null) {
            map = new HashMap<>();
            map.put("playerId", mPlayer.getPlayerId());
            map.put("playerName", mPlayer.getPlayerName());
            map.put("serverId", mPlayer.getServerId());
            map.put("level", mPlayer.getLevel());
            map.put("vipLevel", mPlayer.getVipLevel());
            map.put("castleLevel", mPlayer.getCastleLevel());
        }
        return map;
    }

    @Override
    public String getVersion() {
        return "1.6.6.4";
    }
}
