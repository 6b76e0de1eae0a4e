/*
 * Sends the three payment backend calls (product list, order creation and order verification),
 * each as a signed JSON POST built by the parent's buildRequest and answered through its matching
 * callback handler. Every call takes its base URL from the shared static fasterBaseUrl. ping fills
 * that field first from the disk cache or a random domain, then replaces it once a domain answers
 * the probe. The calls only read fasterBaseUrl, so they also work before ping: a null or empty
 * value makes EPPaymentUrls.getUrl fall back to the configured base URL. Calling ping early lets
 * later calls reach the responsive host.
 */
package com.dalrolio.sdk.payment.common;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.dalrolio.sdk.EPCallback;
import com.dalrolio.sdk.EPPlayer;
import com.dalrolio.sdk.account.EPUser;
import com.dalrolio.sdk.data.EPAppData;
import com.dalrolio.sdk.data.EPConfig;
import com.dalrolio.sdk.http.Request;
import com.dalrolio.sdk.payment.EPOrder;
import com.dalrolio.sdk.payment.EPPayParams;
import com.dalrolio.sdk.payment.EPPayParamsExt;
import com.dalrolio.sdk.payment.EPProductDetails;
import com.dalrolio.sdk.payment.IPayMonitor;
import com.dalrolio.sdk.payment.PayConfig;
import com.dalrolio.sdk.utils.EPDevice;
import com.dalrolio.sdk.utils.EPNetUtils;
import com.dalrolio.sdk.utils.HttpHelper;
import com.dalrolio.sdk.utils.Logger;
import com.dalrolio.sdk.utils.SPUtil;
import com.dalrolio.sdk.utils.UrlUtils;

import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.BlockingQueue;

public final class EPPaymentApi extends EPPaymentAssistant {

    /**
     * Shared by all instances and written by ping, both directly and later from the probe
     * callback. Each request reads it when it is built, so a newer probe result only affects
     * requests built after it.
     */
    private static String fasterBaseUrl;// 更快/可达的支付请求地址

    public EPPaymentApi(PayConfig config, IPayMonitor monitor) {
        // Only the monitor is kept. The parent's create-order failure path calls it, so it must be
        // non-null before createOrder is used.
        this.mMonitor=monitor;
    }

    /**
     * 快速查找支付域名
     */
    public static void ping(Context context) {
        String[] domains = EPPaymentUrls.getDomains();
        // Every configured environment except non-CN production has a single domain, so there is
        // nothing to race: that domain is used directly and nothing is cached.
        if (domains.length < 2) {
            Logger.d(TAG, "Only one payment domain name, no ping required.");
            fasterBaseUrl = UrlUtils.getHttpsUrl(domains[0]);
            Logger.d(TAG, "Default payment url: " + fasterBaseUrl);
            return;
        }

        // Seeds the URL right away so requests made before the probe answers already have a host.
        // It uses the last winner stored under EP_PAYMENT_URL, or else a randomly picked domain.
        fasterBaseUrl = SPUtil.getString(context, EPPaymentUrls.EP_PAYMENT_URL);
        if (TextUtils.isEmpty(fasterBaseUrl)) { // 磁盘缓存为空时随机选取

            fasterBaseUrl = UrlUtils.getHttpsUrl(domains[new Random().nextInt(domains.length)]);
            Logger.d(TAG, "Random payment url: " + fasterBaseUrl);
        } else {

            Logger.d(TAG, "Acquire faster payment url from disk cache ! url: " + fasterBaseUrl);
        }

        // Probes all domains. The first one reported reachable replaces fasterBaseUrl and is
        // stored, so the next ping starts from it. Until that callback fires, the seeded URL stays
        // in use.
        EPNetUtils.ping(domains, 2000, new EPNetUtils.PingCallback() {

            @Override
            public void onPingFirstReachable(EPNetUtils.PingResult result) {

                Logger.d(TAG, "First reachable domain: " + result.getDomain());
                fasterBaseUrl = UrlUtils.getHttpsUrl(result.getDomain());
                SPUtil.putString(context, EPPaymentUrls.EP_PAYMENT_URL, fasterBaseUrl);
            }

            @Override
            public void onPingReachable(BlockingQueue<EPNetUtils.PingResult> queue) {

                Logger.d(TAG, "onPingReachable queue: " + queue);
            }
        });
    }

    /**
     * 获取商品信息
     */
    public void getProductDetails(boolean elexPay, EPCallback<List<EPProductDetails>> callback) {

        Map<String, Object> reqData = new ArrayMap<>();
        reqData.put("gameId", EPConfig.gameId);
        reqData.put("channel", EPConfig.channel);
        reqData.put("pkgId", EPConfig.pkgId);
        // With elexPay the product list is requested for the "elex" pay channel; otherwise for the
        // app's own channel.
        reqData.put("payChannel", elexPay ? "elex" : EPConfig.channel);

        // Product lookup uses a fixed retry count of 2, whereas verifyOrder takes its count from
        // the caller.
        Request request = buildRequest(
                EPPaymentUrls.getUrl(fasterBaseUrl, EPPaymentUrls.PaymentMethod.GET_PRODUCT_DETAILS),
                2, reqData);

        HttpHelper.send(request, handleGetProductDetailsCallback(callback));
    }

    /**
     * 创建订单
     */
    public void createOrder(EPUser user, EPPlayer player, EPPayParams params, EPCallback<Object> callback) {

        Map<String, Object> reqData = new ArrayMap<>();
        reqData.put("gameId", EPConfig.gameId);
        reqData.put("userId", user.getUserId());
        reqData.put("playerId", player.getPlayerId());
        reqData.put("serverId", player.getServerId());
        reqData.put("channel", EPConfig.channel);
        reqData.put("pkgId", EPConfig.pkgId);
        reqData.put("productId", params.getProductId());
        reqData.put("type", params.getProductType());
        reqData.put("payload", params.getPayload());
        reqData.put("amount", params.getAmount());
        reqData.put("currency", params.getCurrency());
        reqData.put("notifyUrl", params.getNotifyUrl());

        // Channel codes whose decimal text starts with "10" go to "elex". For example, 101 gives
        // "101", which is sent as "elex", while 20 or 1 fall through to EPConfig.channel.
        if (String.valueOf(params.getPayChannel()).startsWith("10")) {

            reqData.put("payChannel", "elex");
        } else {

            reqData.put("payChannel", EPConfig.channel);
        }

        // payWay and region are sent only when the caller passes the extended params type.
        if (params instanceof EPPayParamsExt) { // 补充参数

            EPPayParamsExt ext = (EPPayParamsExt) params;
            reqData.put("payWay", ext.getPayWay());
            reqData.put("region", ext.getRegion());
        }

        // Added last, so any appended attribute whose key matches a field above replaces that
        // field in the request body.
        reqData.putAll(EPAppData.getAppendAttrs());

        // 准备订单数据
        EPOrder order = new EPOrder();
        order.setPayChannel(params.getPayChannel());
        order.setProductId(params.getProductId());
        order.setProductType(params.getProductType());
        order.setProductName(params.getProductName());
        order.setAmount(params.getAmount());
        order.setCurrency(params.getCurrency());
        order.setPayload(params.getPayload());
        order.setQuantity(params.getQuantity());
        order.setNotifyUrl(params.getNotifyUrl());
        // The order stores userId and gameId as strings, while the request body carries the raw
        // values.
        order.setUserId(String.valueOf(user.getUserId()));
        order.setPlayerId(player.getPlayerId());
        order.setServerId(player.getServerId());
        order.setGameId(String.valueOf(EPConfig.gameId));
        order.setChannel(EPConfig.channel);
        order.setPkgId(EPConfig.pkgId);

        Request request = buildRequest(
                EPPaymentUrls.getUrl(fasterBaseUrl, EPPaymentUrls.PaymentMethod.CREATE_ORDER),
                2, reqData);
        HttpHelper.send(request, handleCreateOrderRequestCallback(order, callback));
    }

    /**
     * 订单验证
     */
    public void verifyOrder(EPOrder order, int retryCount, EPCallback<EPOrder> callback) {
        Map<String, Object> reqData = new ArrayMap<>();
        reqData.put("orderId", order.getOrderId());
        reqData.put("transactionId", order.getTransactionId());
        reqData.put("purchaseToken", order.getPurchaseToken());
        reqData.put("receipt", order.getReceipt());
        reqData.put("quantity", order.getQuantity());
        // sandbox is always sent as 0. The sandbox flag from the verify reply is written onto the
        // order by the verify handler.
        reqData.put("sandbox", 0);
        reqData.put("gaid", EPAppData.getGaid());
        reqData.put("oaid", EPAppData.getOaid());
        reqData.put("androidId", EPDevice.getAndroidId(EPAppData.getAppContext()));
        reqData.put("deviceId", EPAppData.getDeviceId());
        reqData.put("adjustAdid", EPAppData.getAdjustId());

        // retryCount is passed unchanged to the request builder.
        Request request = buildRequest(
                EPPaymentUrls.getUrl(fasterBaseUrl, EPPaymentUrls.PaymentMethod.VERIFY_ORDER),
                retryCount, reqData);
        HttpHelper.send(request, handleVerifyCallback(order, callback));
    }

}
