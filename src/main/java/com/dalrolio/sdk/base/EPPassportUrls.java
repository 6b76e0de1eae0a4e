/*
 * Resolves the base URL for the passport API, and each getter appends one endpoint path to it. A
 * non-empty EPConfig.serverUrl plus "/api/v1" always wins and is checked on every call. Otherwise
 * a URL set through setPassportUrl is returned, or one is picked once from EPConfig.env and
 * EPConfig.region and cached. Later changes to env or region do not change the cached URL.
 */
package com.dalrolio.sdk.base;

import android.text.TextUtils;

import com.dalrolio.sdk.EPEnv;
import com.dalrolio.sdk.data.EPConfig;

public class EPPassportUrls {

    private static String mPassportUrl;

    // env: 0 official, 1 test, 2 develop
    private static String getPassportBaseUrl() {
        // The region match ignores case, so "cn" and "CN" both pick the CN host. An env outside
        // the three cases leaves this null.
        String baseUrl = null;
        switch (EPConfig.env) {
            case EPEnv.PRODUCTION:
                baseUrl = EPConfig.region.equalsIgnoreCase("CN") ? passportCNBaseUrl + apiPath : passportBaseUrl + apiPath;
                break;
            case EPEnv.SANDBOX:
                baseUrl = EPConfig.region.equalsIgnoreCase("CN") ? passportCNBaseTestUrl + apiPath : passportBaseTestUrl + apiPath;
                break;
            case EPEnv.DEVELOP:
                baseUrl = EPConfig.region.equalsIgnoreCase("CN") ? passportCNBaseDevUrl + apiPath : passportBaseDevUrl + apiPath;
                break;
        }
        return baseUrl;
    }

    private static final String passportBaseUrl = "https://passport.sdkapp.example";
    private static final String passportBaseDevUrl = "https://develop-passport.sdk.example";
    private static final String passportBaseTestUrl = "https://sandbox-passport.sdk.example";
    private static final String passportCNBaseUrl = "https://passport.sdk-tech.example";
    private static final String passportCNBaseTestUrl = "https://sandbox-passport-cn.sdk-tech.example";
    private static final String passportCNBaseDevUrl = "https://passport-test-zhongtai.sdk-tech.example";
    private static final String apiPath = "/api/v1";

    /**
     * The value is returned as-is by getUrl, without apiPath added, unlike serverUrl. Passing null
     * or an empty string makes the next getUrl call pick a URL from env and region again.
     */
    public static void setPassportUrl(String passportUrl) {
        mPassportUrl = passportUrl;
    }

    public static String getUrl() {
        if (!TextUtils.isEmpty(EPConfig.serverUrl)) return EPConfig.serverUrl + apiPath;
        // Caching happens only when a non-empty value is found, so a null result is worked out
        // again on the next call.
        if (TextUtils.isEmpty(mPassportUrl)) {
            mPassportUrl = getPassportBaseUrl();
        }
        return mPassportUrl;
    }

    @Deprecated
    public static String getPassportAuditLoginUrl() {
        return getUrl() + "/audit_login";
    }

    public static String getPassportAuditRegisterUrl() {
        return getUrl() + "/audit_register";
    }

    public static String getPassportAuditResetPasswordUrl() {
        return getUrl() + "/audit_reset_password";
    }

    public static String getPassportOauthLoginUrl() {
        return getUrl() + "/oauth_login";
    }

    public static String getPassportSendCodeUrl() {
        return getUrl() + "/send_code";
    }

    public static String getPassportCodeLoginUrl() {
        return getUrl() + "/code_login";
    }

    public static String getPassportSetPasswordUrl() {
        return getUrl() + "/set_password";
    }

    public static String getPassportPasswordLoginUrl() {
        return getUrl() + "/password_login";
    }

    public static String getPassportResetPasswordUrl() {
        return getUrl() + "/reset_password";
    }

    public static String getPassportTokenLoginUrl() {
        return getUrl() + "/sub_token_login";
    }

    public static String getPassportAuthenticateUrl() {
        return getUrl() + "/authenticate";
    }

    public static String getUserInfoUrl() {
        return getUrl() + "/get_sub_user_info";
    }

    public static String getBalanceUrl() {
        return getUrl() + "/get_balance";
    }

    public static String getOrderPayUrl() {
        return getUrl() + "/order_pay";
    }

    public static String getRechargeOrderUrl() {
        return getUrl() + "/create_recharge_order";
    }

    public static String getUserOrdersUrl() {
        return getUrl() + "/get_user_orders";
    }
}
