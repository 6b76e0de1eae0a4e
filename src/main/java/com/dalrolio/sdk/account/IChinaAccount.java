package com.dalrolio.sdk.account;

import android.app.Activity;

/**
 * 国内渠道账号接口：登录、切换、用户中心、登出与退出。结果通过 {@link ChinaAccountListener} 返回。
 */
public interface IChinaAccount {

    /**
     * 登录
     *
     * @param activity  页面上下文
     * @param loginType 登录类型 {@link EPLoginType}
     */
    void login(Activity activity, int loginType);

    /**
     * 切换账号
     *
     * @param activity  页面上下文
     * @param loginType 登录类型 {@link EPLoginType}
     * @param needReset false 时先登出三方账号再授权
     */
    void switchAccount(Activity activity, int loginType, boolean needReset);

    /**
     * 打开用户中心
     */
    void userCenter(Activity activity);

    /**
     * 登出
     */
    void logout(Activity activity);

    /**
     * 退出游戏（渠道退出）
     */
    void exit(Activity activity);
}
