package com.dalrolio.sdk.google.auth;

import com.dalrolio.sdk.social.SocialConfig;

/**
 * Google 登录配置：服务端校验 ID token 所用的 Web client id。
 */
public class EPGoogleConfig extends SocialConfig {
    public String web_client_id;

    public EPGoogleConfig(String webClientId) {
        this.web_client_id = webClientId;
    }
}
