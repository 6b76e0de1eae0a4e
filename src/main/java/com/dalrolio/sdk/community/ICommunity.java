package com.dalrolio.sdk.community;

import android.app.Activity;
import android.content.Context;

/**
 * 社区插件需要实现的接口，EPCommunity按社区类型保存各插件实例
 */
public interface ICommunity {

    /**
     * 当前手机是否安装了该社区的应用
     */
    boolean isInstalled(Context context);

    /**
     * 打开社区页面
     *
     * @param activity    - 页面上下文
     * @param communityId - 社区（主页、频道）ID
     */
    void openCommunity(Activity activity, String communityId);

    /**
     * 该社区应用的包名
     */
    String getPackageName();
}
