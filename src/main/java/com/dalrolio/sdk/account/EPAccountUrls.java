/*
 * Resolves account-service addresses from the global configuration and holds the preference keys
 * and endpoint names used by EPAccountAssistant. The base address is EPConfig.serverUrl when set;
 * otherwise env 0, 1 or 2 together with whether region is CN picks one of the fixed hosts. getUrl
 * then appends the API path and an endpoint name, and getDomains lists the host names for the same
 * env and region.
 */
package com.dalrolio.sdk.account;

import android.text.TextUtils;

import com.dalrolio.sdk.data.EPConfig;
import com.dalrolio.sdk.utils.UrlUtils;

public class EPAccountUrls {

    /**
     * Preference keys: the cached user JSON, the remembered login type, the base address, and the
     * flag marking the cached user as cleared.
     */
    public static final String EP_ACCOUNT_USER = "account_user";
    public static final String EP_ACCOUNT_TYPE = "type";
    public static final String EP_ACCOUNT_BASE_URL = "account_base_url";
    public static final String EP_ACCOUNT_USER_CLEAR = "account_user_clear";

    /*Environment Base Url*/
    private static final String accountUrl = "https://account.vendor.example";
    private static final String accountBackupUrl1 = "https://account.vendor-mobile.example";
    private static final String accountBackupUrl2 = "https://account.vendor-app.example";

    private static final String accountBaseTestUrl = "https://sandbox-account.vendor.example";

    private static final String accountDevUrl = "https://develop-account.vendor.example";

    private static final String accountCNUrl = "https://account.vendor-cn.example";
    private static final String accountCNDevUrl = "https://account-test.vendor-cn.example";
    private static final String accountCNTestUrl = "https://sandbox-account.vendor-cn.example";

    private static final String apiPath = "/api/v1/";

    /**
     * A non-empty serverUrl wins over env and region. Region is compared ignoring case, so cn and
     * CN pick the same hosts, and an env outside 0 to 2 leaves the result null.
     */
    private static String getAccountBaseUrl() {
        if (!TextUtils.isEmpty(EPConfig.serverUrl)) return EPConfig.serverUrl;
        String url = null;
        switch (EPConfig.env) {
            case 0:
                url = EPConfig.region.equalsIgnoreCase("CN") ? accountCNUrl : accountUrl;
                break;
            case 1:
                url = EPConfig.region.equalsIgnoreCase("CN") ? accountCNTestUrl : accountBaseTestUrl;
                break;
            case 2:
                url = EPConfig.region.equalsIgnoreCase("CN") ? accountCNDevUrl : accountDevUrl;
                break;
        }
        return url;
    }

    /**
     * Only the env 0 non-CN case lists the two backup hosts besides the main one. serverUrl is not
     * considered here, and an unknown env gives an empty array.
     */
    public static String[] getDomains() {
        String[] domains;
        switch (EPConfig.env) {
            case 0:
                if(EPConfig.region.equalsIgnoreCase("CN"))
                    domains = new String[]{UrlUtils.getDomain(accountCNUrl)};
                else
                    domains = new String[]{
                            UrlUtils.getDomain(accountUrl),
                            UrlUtils.getDomain(accountBackupUrl1),
                            UrlUtils.getDomain(accountBackupUrl2),
                    };
                break;
            case 1:
                if (EPConfig.region.equalsIgnoreCase("CN"))
                    domains = new String[]{UrlUtils.getDomain(accountCNTestUrl)};
                else
                    domains = new String[]{UrlUtils.getDomain(accountBaseTestUrl)};
                break;
            case 2:
                if (EPConfig.region.equalsIgnoreCase("CN"))
                    domains = new String[]{UrlUtils.getDomain(accountCNDevUrl)};
                else
                    domains = new String[]{UrlUtils.getDomain(accountDevUrl)};
                break;

            default:
                domains = new String[]{};
        }

        return domains;
    }

    /**
     * 获取请求地址函数
     *
     * @param path 路径
     * @return 请求地址
     */
    public static String getUrl(String path) {
        return getUrl(getAccountBaseUrl(), path);
    }

    /**
     * 获取请求地址函数
     *
     * @param baseUrl 基础地址，为空时使用当前环境的地址
     * @param path 路径
     * @return 请求地址
     */
    public static String getUrl(String baseUrl, String path) {
        // Plain concatenation, for example base plus path bind gives base + /api/v1/bind; a base
        // ending in a slash is not trimmed.
        return (TextUtils.isEmpty(baseUrl) ? getAccountBaseUrl() : baseUrl) + apiPath + path;
    }

    /**
     * Values are the endpoint path segments passed to getUrl, and getRequestUrl maps operation
     * names onto them; RECOVER_ACCOUNT is the only constant whose name differs from its value.
     */
    public @interface Method {
        String GUEST = "guest";
        String BIND = "bind";
        @Deprecated
        String BIND_PHONE = "bind_phone";
        @Deprecated
        String BIND_EMAIL = "bind_email";
        String SOCIAL_LOGIN = "social_login";
        String UNBIND = "unbind";
        String SWITCH = "switch";
        String TOKEN_LOGIN = "token_login";

        String RESET_GUEST = "reset_guest";

        String SEND_SAFE_CODE = "send_safe_code";
        String VERIFY_SAFE_CODE = "verify_safe_code";
        String UPDATE_BIND = "update_bind";
        String DELETE_ACCOUNT = "delete_account";
        String RECOVER_ACCOUNT = "revoke_deletion";
    }


}
