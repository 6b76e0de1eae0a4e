/*
 * Chooses payment server addresses from EPConfig: one base URL for direct requests, and a list of
 * domains for EPPaymentApi.ping to probe. Both depend on env (0 production, 1 test, 2 development)
 * and on whether region is CN. An explicit EPConfig.serverUrl overrides the base URL but leaves
 * the probed domains unchanged. getUrl joins a base with the fixed API path and a PaymentMethod
 * name.
 */
package com.dalrolio.sdk.payment.common;

import android.text.TextUtils;

import com.dalrolio.sdk.data.EPConfig;
import com.dalrolio.sdk.utils.UrlUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class EPPaymentUrls {

    /**
     * Preference key under which ping stores the winning base URL and from which it reads it back
     * on the next run.
     */
    public static final String EP_PAYMENT_URL = "payment_url"; // SP存储

    private static final String paymentUrl = "https://payment.vendor.example";
    private static final String paymentTestUrl = "https://sandbox-payment.vendor.example";
    private static final String paymentDevUrl = "https://develop-payment.vendor.example";

    private static final String paymentCNUrl = "https://payment.vendor-cn.example";
    private static final String paymentCNTestUrl = "https://sandbox-payment.vendor-cn.example";
    private static final String paymentCNDevUrl = "https://develop-payment.vendor-cn.example";

    // 备链
    private static final String paymentBackupUrl1 = "https://payment.vendor-backup1.example";
    private static final String paymentBackupUrl2 = "https://payment.vendor-backup2.example";

    /**
     * Placed between the base and the method name, so base B with CREATE_ORDER gives B +
     * "/api/v1/create_order".
     */
    private static final String apiPath = "/api/v1/";

    /**
     * Source-only retention: it marks which strings getUrl expects as a path, but nothing checks
     * this at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PaymentMethod {

        // 获取应用后台充值商品信息
        String GET_PRODUCT_DETAILS = "get_product_infos";
        // 创建订单
        String CREATE_ORDER = "create_order";
        // 订单验证
        String VERIFY_ORDER = "verify_order";
    }

    private static String getPaymentBaseUrl() {

        // A non-empty serverUrl wins over every env and region. The region test ignores case, so
        // "cn" also selects the CN hosts.
        if (!TextUtils.isEmpty(EPConfig.serverUrl)) return EPConfig.serverUrl;
        switch (EPConfig.env) {

            case 1: { // 测试环境

                return EPConfig.region.equalsIgnoreCase("CN")
                        ? paymentCNTestUrl : paymentTestUrl;
            }

            case 2: { // 开发环境

                return EPConfig.region.equalsIgnoreCase("CN")
                        ? paymentCNDevUrl : paymentDevUrl;
            }

            case 0: { // 正式环境

                return EPConfig.region.equalsIgnoreCase("CN")
                        ? paymentCNUrl : paymentUrl;
            }

            default: {

                return null;
            }
        }
    }

    public static String[] getDomains() {

        switch (EPConfig.env) {

            case 1: { // 测试环境

                return EPConfig.region.equalsIgnoreCase("CN")
                        ? new String[]{UrlUtils.getDomain(paymentCNTestUrl)}
                        : new String[]{UrlUtils.getDomain(paymentTestUrl)};
            }

            case 2: { // 开发环境

                return EPConfig.region.equalsIgnoreCase("CN")
                        ? new String[]{UrlUtils.getDomain(paymentCNDevUrl)}
                        : new String[]{UrlUtils.getDomain(paymentDevUrl)};
            }

            case 0: { // 正式环境

                return EPConfig.region.equalsIgnoreCase("CN")
                        ? new String[]{UrlUtils.getDomain(paymentCNUrl)}
                        : new String[]{UrlUtils.getDomain(paymentUrl), UrlUtils.getDomain(paymentBackupUrl1), UrlUtils.getDomain(paymentBackupUrl2)};
            }

            default: {

                // An env outside 0, 1 and 2 gives an empty array.
                return new String[0];
            }
        }
    }

    public static String getUrl(String path) {
        return getUrl(getPaymentBaseUrl(), path);
    }

    public static String getUrl(String baseUrl, @PaymentMethod String path) {
        // A null or empty base, as when ping has not yet run, falls back to the configured base
        // URL.
        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = getPaymentBaseUrl();
        }
        return baseUrl + apiPath + path;
    }
}
