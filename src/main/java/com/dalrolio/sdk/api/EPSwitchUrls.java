/*
 * Builds switch service endpoint URLs as base + "/api/v1/" + method name. The base is
 * EPConfig.serverUrl when it is set. Otherwise EPConfig.env chooses among sandbox, develop and
 * production hosts, and a separate set of hosts is used when EPConfig.region equals CN, ignoring
 * case.
 */
package com.dalrolio.sdk.api;

import android.text.TextUtils;

import com.dalrolio.sdk.EPEnv;
import com.dalrolio.sdk.data.EPConfig;

public class EPSwitchUrls {

    private static final String apiPath = "/api/v1/";

    /**
     * 国际服
     */
    private static final String TestUrl = "https://sandbox-switch.example";
    private static final String DevUrl = "https://develop-switch.example";
    private static final String ProductUrl = "https://switch.example";

    /**
     * 中文服
     */
    private static final String CNTestUrl = "https://sandbox-switch-cn.example";
    private static final String CNDevUrl = "https://switch-test-cn.example";
    private static final String CNProductUrl = "https://switch-cn.example";

    private static String getSwitchUrl() {
        // A non-empty serverUrl overrides both env and region.
        if (!TextUtils.isEmpty(EPConfig.serverUrl)) return EPConfig.serverUrl;
        switch (EPConfig.env) {
            case EPEnv.SANDBOX:
                return EPConfig.region.equalsIgnoreCase("CN") ? CNTestUrl : TestUrl;
            case EPEnv.DEVELOP:
                return EPConfig.region.equalsIgnoreCase("CN") ? CNDevUrl : DevUrl;
            case EPEnv.PRODUCTION:
                return EPConfig.region.equalsIgnoreCase("CN") ? CNProductUrl : ProductUrl;
        }
        // Reached only when env matches none of the three cases.
        return null;
    }

    public static String getUrl(String path) {
        return getUrl(getSwitchUrl(), path);
    }

    public static String getUrl(String rootUrl, String path) {
        // An empty or null root falls back to getSwitchUrl. For example, getUrl(null,
        // Method.GET_SWITCH) in production outside CN gives the production host followed by
        // /api/v1/get_switch.
        if (TextUtils.isEmpty(rootUrl)) {
            rootUrl = getSwitchUrl();
        }
        return rootUrl + apiPath + path;
    }

    public @interface Method {
        String GET_SWITCH = "get_switch";
    }
}
