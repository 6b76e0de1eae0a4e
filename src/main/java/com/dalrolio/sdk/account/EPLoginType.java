package com.dalrolio.sdk.account;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * These are source-only int constants. Values 11 to 26 are also the plugin keys that
 * EPAccountWrapper.getSocialConfig checks, so renumbering one breaks that mapping.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface EPLoginType {
    //AUTO
    int TYPE_AUTO = 0;
    //GUEST
    int TYPE_GUEST = 1;
    //LAST_ACCOUNT
    int TYPE_LAST_ACCOUNT = 2;
    //CHANNEL
    int TYPE_CHANNEL = 3;
    //ACCOUNT_UI
    int TYPE_ACCOUNT_UI = 5;

    //Phone login
    int TYPE_PHONE = 11;

    //Email login
    int TYPE_EMAIL = 12;

    //Facebook login
    int TYPE_FACEBOOK = 20;

    //Google login
    int TYPE_GOOGLE = 21;

    //PlayGames login
    int TYPE_PLAY_GAMES = 22;

    //VK login
    int TYPE_VK = 25;

    //Twitter Login
    int TYPE_TWITTER = 26;
}
