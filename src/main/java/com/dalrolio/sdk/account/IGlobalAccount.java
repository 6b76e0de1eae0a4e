package com.dalrolio.sdk.account;

import android.app.Activity;

import com.dalrolio.sdk.EPCallback;
import com.dalrolio.sdk.EPSocialType;
import com.dalrolio.sdk.share.EPShareChannel;
import com.dalrolio.sdk.share.EPShareLink;
import com.dalrolio.sdk.share.EPSharePhoto;
import com.dalrolio.sdk.social.OnGetFriendListener;

/**
 * 海外账号接口：登录、切换、用户中心、登出，访客重置与三方账号绑定，以及三方社交的分享、社区与好友。结果通过
 * {@link GlobalAccountListener} 或各自的回调返回。
 */
public interface IGlobalAccount {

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
     * 重置访客账号
     */
    void resetAccount(Activity activity);

    /**
     * 绑定三方账号
     *
     * @param accountType 三方类型 {@link EPSocialType}
     * @param keepSession false 时先登出三方账号再授权
     */
    void bindAccount(Activity activity, int accountType, boolean keepSession);

    /**
     * 更新已绑定的三方账号
     */
    void updateBind(Activity activity, int accountType);

    /**
     * 解除绑定
     */
    void unbindAccount(Activity activity, int accountType);

    //---------------------------------------------------------------------
    //------------------ 社交相关接口 ------------------
    //---------------------------------------------------------------------

    /**
     * 三方账号是否已授权
     */
    boolean isConnected(Activity activity, @EPSocialType int socialType);

    /**
     * 登出三方账号
     */
    void disconnect(Activity activity, @EPSocialType int socialType);

    /**
     * 设置三方头像尺寸（Facebook）
     */
    void setAvatarSize(int width, int height);

    /**
     * 获取三方好友（Facebook）
     */
    void friends(Activity activity, @EPSocialType int socialType, OnGetFriendListener listener);

    /**
     * 获取支持的分享渠道
     */
    int[] getAllShareChannel(Activity activity);

    /**
     * 分享链接
     */
    void shareLink(Activity activity, @EPShareChannel int shareChannel, EPShareLink shareLink, EPCallback<Object> callback);

    /**
     * 分享图片
     */
    void sharePhoto(Activity activity, @EPShareChannel int shareChannel, EPSharePhoto sharePhoto, EPCallback<Object> callback);

    /**
     * 获取支持的社区类型
     */
    int[] getAllCommunityType(Activity activity);

    /**
     * 打开社区页面
     */
    void showCommunity(Activity activity, int communityType, String communityId);
}
