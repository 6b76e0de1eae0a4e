/*
 * Builds the push token report URL from EPConfig. getPushBaseUrl picks a base host, and
 * pushGuestUrl appends the API path and the endpoint to it. The field is set once, when the class
 * initializes, so later changes to EPConfig do not change it.
 */
package com.dalrolio.sdk.push;

import android.text.TextUtils;

import com.dalrolio.sdk.data.EPConfig;

/**
 * Push server URLs. The base is chosen by EPConfig.env (0 official, 1 sandbox, 2 develop) and
 * region ("CN" in any case picks the CN hosts), or is EPConfig.serverUrl when that is set. It is
 * computed once, when EPPushApi first reports a token, which is after SDKInit loaded the config.
 */
public class EPPushUrls {

    /**
     * Placed between the base host and the endpoint name.
     */
    private static final String apiPath = "/api/v1";

    /**
     * 国际服
     */
    private static final String ProductUrl = "https://push.sdkapp.example";
    private static final String TestUrl = "https://sandbox-push.sdk.example";
    private static final String DevUrl = "https://develop-push.sdk.example";

    /**
     * 中文服
     */
    private static final String CNProductUrl = "https://push.sdk-tech.example";
    private static final String CNTestUrl = "https://sandbox-push-cn.sdk-tech.example";
    private static final String CNDevUrl = "https://push-test-cn.sdk-tech.example";

    /**
     * 上报推送 token（游客与登录用户共用，登录时附带 userId/token）
     */
    public static String pushGuestUrl = getPushBaseUrl() + apiPath + "/report_push_token";

    /**
     * A non-empty EPConfig.serverUrl wins over env and region. For example, env 1 with region "cn"
     * gives CNTestUrl, so pushGuestUrl becomes CNTestUrl + "/api/v1/report_push_token".
     */
    private static String getPushBaseUrl() {
        if (!TextUtils.isEmpty(EPConfig.serverUrl)) return EPConfig.serverUrl;
        switch (EPConfig.env) {
            case 0:
                return EPConfig.region.equalsIgnoreCase("CN") ? CNProductUrl : ProductUrl;
            case 1:
                return EPConfig.region.equalsIgnoreCase("CN") ? CNTestUrl : TestUrl;
            case 2:
                return EPConfig.region.equalsIgnoreCase("CN") ? CNDevUrl : DevUrl;
        }
        return null;
    }
}
