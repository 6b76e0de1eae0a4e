/*
 * Carries the two Twitter app credentials a Twitter sign-in channel needs; the constructor sets
 * both together.
 */
package com.dalrolio.sdk.twitter.auth;

import com.dalrolio.sdk.social.SocialConfig;

/**
 * Twitter 登录配置：应用的 consumer key 与 consumer secret。
 */
public class EPTwitterConfig extends SocialConfig {
    public String consumerKey;
    public String consumerSecret;

    public EPTwitterConfig(String consumerKey, String consumerSecret) {
        this.consumerKey = consumerKey;
        this.consumerSecret = consumerSecret;
    }
}
