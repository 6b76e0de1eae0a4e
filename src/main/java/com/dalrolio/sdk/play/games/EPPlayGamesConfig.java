/*
 * Holds the single Play Games setting, the web client id that EPPlayGamesHelper reads in init and
 * later passes to the server auth code request in login.
 */
package com.dalrolio.sdk.play.games;

import com.dalrolio.sdk.social.SocialConfig;

/**
 * Play Games 登录配置：请求服务端授权码所用的 Web client id。
 */
public class EPPlayGamesConfig extends SocialConfig {
    public String web_client_id;

    public EPPlayGamesConfig(String webClientId) {
        this.web_client_id = webClientId;
    }
}
