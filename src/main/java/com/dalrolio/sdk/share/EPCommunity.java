/*
 * Keeps a static registry that maps community type codes to ICommunity plugins. loadCommunities
 * adds the singleton helper for each plugin that Utils.isSupported reports. getCommunities hands
 * out the live array, and getCommunity looks up one plugin by type. Nothing clears the registry,
 * so loadCommunities must run before lookups, or every type falls back to a DefaultCommunity.
 */
package com.dalrolio.sdk.share;

import android.content.Context;
import android.util.SparseArray;

import com.dalrolio.sdk.EPType;
import com.dalrolio.sdk.community.DefaultCommunity;
import com.dalrolio.sdk.community.ICommunity;
import com.dalrolio.sdk.community.plugin.EPYouTubeHelper;
import com.dalrolio.sdk.facebook.EPFacebookHelper;
import com.dalrolio.sdk.share.plugin.EPInstagramHelper;
import com.dalrolio.sdk.twitter.EPTwitterHelper;
import com.dalrolio.sdk.utils.Logger;
import com.dalrolio.sdk.utils.Utils;

/**
 * 分享模块的插件注册中心，实现了社区插件注册的相关操作
 */
public class EPCommunity {

    /**
     * Shared by every caller and returned directly, so edits made through the returned array
     * change the registry itself.
     */
    private static final SparseArray<ICommunity> communities = new SparseArray<>();

    /**
     * 加载社区实例
     *
     * @param context - Context
     * @return 添加了支持的社区插件的SparseArray
     */
    public static SparseArray<ICommunity> loadCommunities(Context context) {
        if (Utils.isSupported(EPType.EPPlugin.EP_FACEBOOK)) {
            communities.put(EPType.TYPE_FACEBOOK, EPFacebookHelper.getInstance());
        }

        if (Utils.isSupported(EPType.EPPlugin.EP_TWITTER)) {
            communities.put(EPType.TYPE_TWITTER, EPTwitterHelper.getInstance());
        }

        // Instagram here and YouTube below are both gated by the EP_SHARE flag. Because put
        // overwrites by key, a repeat call still leaves one entry per type.
        if (Utils.isSupported(EPType.EPPlugin.EP_SHARE)) {
            communities.put(EPType.TYPE_INSTAGRAM, EPInstagramHelper.getInstance());
        }

        if (Utils.isSupported(EPType.EPPlugin.EP_SHARE)) {
            communities.put(EPType.TYPE_YOUTUBE, EPYouTubeHelper.getInstance());
        }

        return communities;
    }

    /**
     * 获取支持的社区插件的SparseArray
     *
     * @return SparseArray<ICommunity>
     */
    public static SparseArray<ICommunity> getCommunities() {
        return communities;
    }

    /**
     * 根据传进来的社区类型获取相应的社区
     *
     * @param type - 社区类型
     * @return 社区插件实例
     */
    public static ICommunity getCommunity(int type) {
        // A miss yields a new DefaultCommunity that is not stored, so each unknown type gets its
        // own instance.
        ICommunity channel = communities.get(type);
        if (channel == null) {
            Logger.w("Not support this community type, type=" + type);
            channel = new DefaultCommunity();
        }
        return channel;
    }

}
