/*
 * Carries a single public flag as a SocialConfig for the Facebook channel; the constructor sets
 * it, and the public field can be changed later.
 */
package com.dalrolio.sdk.facebook.inner;

import com.dalrolio.sdk.social.SocialConfig;

/**
 * Facebook 登录配置：是否申请好友列表权限（user_friends）。
 */
public class EPFacebookConfig extends SocialConfig {
    public boolean isNeedFriends;

    public EPFacebookConfig(boolean isNeedFriends) {
        this.isNeedFriends = isNeedFriends;
    }
}
