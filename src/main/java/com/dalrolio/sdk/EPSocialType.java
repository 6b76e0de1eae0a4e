/*
 * Source-only annotation that marks int parameters as social types. Its constants reuse the EPType
 * plugin ids, and only TYPE_SYSTEM is given its own value, 0.
 */
package com.dalrolio.sdk;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 社交平台类型（与 EPType 插件 id 相同）
 */
@Retention(RetentionPolicy.SOURCE)
public @interface EPSocialType {
    int TYPE_SYSTEM = 0;
    int TYPE_PHONE = EPType.TYPE_PHONE;
    int TYPE_EMAIL = EPType.TYPE_EMAIL;
    int TYPE_FACEBOOK = EPType.TYPE_FACEBOOK;
    int TYPE_GOOGLE = EPType.TYPE_GOOGLE;
    int TYPE_PLAY_GAMES = EPType.TYPE_PLAY_GAMES;
    int TYPE_VK = EPType.TYPE_VK;
    int TYPE_TWITTER = EPType.TYPE_TWITTER;
}
