/*
 * Holds the static registry that maps EPShareChannel type codes to IShareChannel plugins.
 * loadShareChannels adds the Facebook helper when its plugin is supported, and adds the Twitter,
 * Line, Instagram and system helpers together under EP_SHARE. getShareChannel then resolves a
 * type, or logs a warning and falls back to a new DefaultShareChannel. Nothing removes entries, so
 * the load must come first, and a later load only overwrites the same keys.
 */
package com.dalrolio.sdk.share;

import android.content.Context;
import android.util.SparseArray;

import com.dalrolio.sdk.EPType;
import com.dalrolio.sdk.facebook.EPFacebookHelper;
import com.dalrolio.sdk.share.plugin.EPInstagramHelper;
import com.dalrolio.sdk.share.plugin.EPLineHelper;
import com.dalrolio.sdk.share.plugin.EPSystemHelper;
import com.dalrolio.sdk.twitter.EPTwitterHelper;
import com.dalrolio.sdk.utils.Logger;
import com.dalrolio.sdk.utils.Utils;

/**
 * 分享模块的插件注册中心，实现了分享插件的相关操作
 */
public class EPShareManager {

    /**
     * Returned as-is by getShareChannels, so callers share this same mutable array.
     */
    private static final SparseArray<IShareChannel> shareChannels = new SparseArray<>();

    /**
     * 加载分享实例，主要将支持的分享插件添加到SparseArray中保存
     *
     * @param context - Context
     * @return 添加了支持的分享插件的SparseArray
     */
    public static SparseArray<IShareChannel> loadShareChannels(Context context) {

        if (Utils.isSupported(EPType.EPPlugin.EP_FACEBOOK)) {
            shareChannels.put(EPShareChannel.TYPE_FACEBOOK, EPFacebookHelper.getInstance());
        }

        if (Utils.isSupported(EPType.EPPlugin.EP_SHARE)) {
            shareChannels.put(EPShareChannel.TYPE_TWITTER, EPTwitterHelper.getInstance());
            shareChannels.put(EPShareChannel.TYPE_LINE, EPLineHelper.getInstance());
            shareChannels.put(EPShareChannel.TYPE_INSTAGRAM, EPInstagramHelper.getInstance());
            shareChannels.put(EPShareChannel.TYPE_SYSTEM, EPSystemHelper.getInstance());
        }

        return shareChannels;
    }

    /**
     * 获取支持的分享插件的SparseArray
     *
     * @return SparseArray<IShareChannel>
     */
    public static SparseArray<IShareChannel> getShareChannels() {
        return shareChannels;
    }

    /**
     * 根据传进来的渠道类型获取相应的分享插件
     *
     * @param type - 渠道类型
     * @return 分享插件
     */
    public static IShareChannel getShareChannel(int type) {
        // Example: type 222 finds the Line helper once EP_SHARE is supported; before loading, the
        // same call gets an unstored DefaultShareChannel.
        IShareChannel channel = shareChannels.get(type);
        if (channel == null) {
            Logger.w("Not support this share type, type=" + type);
            channel = new DefaultShareChannel();
        }
        return channel;
    }

}
