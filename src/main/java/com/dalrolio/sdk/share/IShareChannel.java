package com.dalrolio.sdk.share;

import android.app.Activity;
import android.content.Context;

import com.dalrolio.sdk.EPCallback;

/**
 * 分享插件需要实现的接口，EPShareManager按渠道类型保存各插件实例
 */
public interface IShareChannel {

    /**
     * 当前手机是否安装了该渠道的应用
     */
    boolean isInstalled(Context context);

    /**
     * 该渠道应用的包名
     */
    String getPackageName();

    /**
     * 分享链接
     */
    void shareLink(Activity activity, EPShareLink link, EPCallback<Object> callback);

    /**
     * 分享图片
     */
    void sharePhoto(Activity activity, EPSharePhoto photo, EPCallback<Object> callback);
}
