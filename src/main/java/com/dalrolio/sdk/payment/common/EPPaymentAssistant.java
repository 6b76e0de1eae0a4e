/*
 * Holds the request building and reply handling shared by the payment API. buildRequest turns a
 * parameter map into a signed, logged JSON POST. Each handle…Callback method returns an HTTP
 * callback that reads the reply's code, message and data and reports one EPResult to the caller's
 * callback. Every handler maps a transport failure to code 10000 with the exception message, or a
 * fixed fallback text when that message is empty. The order objects given to the create-order and
 * verify handlers are filled in place from the reply and returned as the result data.
 */
package com.dalrolio.sdk.payment.common;

import android.text.TextUtils;
import android.util.Log;

import com.dalrolio.sdk.EPCallback;
import com.dalrolio.sdk.EPResult;
import com.dalrolio.sdk.data.EPAppData;
import com.dalrolio.sdk.encrypt.EPEncrypt;
import com.dalrolio.sdk.http.Request;
import com.dalrolio.sdk.http.RequestBody;
import com.dalrolio.sdk.http.Response;
import com.dalrolio.sdk.http.impl.HttpClient;
import com.dalrolio.sdk.payment.EPLimit;
import com.dalrolio.sdk.payment.EPOrder;
import com.dalrolio.sdk.payment.EPOrderExt;
import com.dalrolio.sdk.payment.EPProductDetails;
import com.dalrolio.sdk.payment.IPayMonitor;
import com.dalrolio.sdk.utils.EPJson;
import com.dalrolio.sdk.utils.Logger;
import com.dalrolio.sdk.utils.UrlUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class EPPaymentAssistant {

    protected static final String TAG = "EPPaymentApi";
    /**
     * Set by the subclass constructor and used only by the create-order failure path.
     */
    protected IPayMonitor mMonitor;

    Request buildRequest(String url, int retryCount, Map<String, Object> params) {

        // Common query parameters from EPAppData are appended to every payment URL.
        String fullUrl = UrlUtils.urlJoinQueryParams(url, EPAppData.getQueryParams());

        String timestamp = String.valueOf(System.currentTimeMillis());
        String content = new JSONObject(params).toString();
        // The signature covers the exact JSON text sent as the body plus this timestamp, and the
        // same timestamp goes into the header. Body, timestamp header and sign must therefore all
        // come from these same values.
        String sign = EPEncrypt.signs(3, content + timestamp);

        return new Request.Builder()
                .url(fullUrl)
                .post(RequestBody.createJsonBody(content))
                .connectTimeout(60 * 1000)
                .readTimeout(60 * 1000)
                .retry(retryCount)
                .addHeader("timestamp", timestamp)
                .addHeader("sign", sign)
                .addHeader("logId", "Payment-" + UUID.randomUUID().toString())
                .addHeader(EPAppData.getCommonHeaders())
                .setRequestInterceptor(runnable -> { // 请求拦截器

                    // Only logs the URL, headers and body; the request itself is not altered here.
                    Logger.d(TAG, "url=" + runnable.request.url() + ", headers=" + runnable.request.headers());
                    Logger.d(TAG, "body=" + runnable.request.body());
                    return false;
                })
                .setResponseInterceptor(response -> { // 响应拦截器

                    // The LogId header is read only when headers exist. The response is returned
                    // unchanged, so logging never alters what the callbacks see.
                    if (response.headers() != null) {
                        Logger.i(TAG, "LogId=" + response.header("LogId"));
                    }
                    Logger.d(TAG, "httpCode=" + response.httpCode() + ", httpMessage=" + response.httpMessage() + ", responseBody=" + response.bodyString());
                    return response;
                }).build();
    }

    // 获取商品信息
    HttpClient.Callback handleGetProductDetailsCallback(EPCallback<List<EPProductDetails>> callback) {
        return new HttpClient.Callback() {

            @Override
            public void onResponse(Response response) {

                // The result carries the parsed list whatever the code is. A non-zero code still
                // comes with any products present, or with an empty list when data is missing.
                JSONObject json = response.bodyJson();
                int code = EPJson.optInt(json, "code");
                String message = EPJson.optString(json, "message");
                JSONArray productDetails = EPJson.optJSONArray(json, "data");

                if (callback != null) {
                    callback.onComplete(
                            new EPResult<>(code, message, parseProductDetails(productDetails)));
                }
            }

            @Override
            public void onFailure(Throwable e) {

                Logger.e(TAG, "PaymentApi Failure !", e);
                String message = TextUtils.isEmpty(e.getMessage()) ? "Network request exception !" : e.getMessage();
                if (callback != null) {
                    callback.onComplete(new EPResult<List<EPProductDetails>>(10000, message));
                }
            }
        };
    }

    // 数据转换
    private List<EPProductDetails> parseProductDetails(JSONArray productDetails) {

        // Never returns null: a missing data array yields an empty list.
        List<EPProductDetails> formatPrices = new ArrayList<>();
        if (productDetails == null) {
            Logger.e(TAG, "Acquire product details from payment console is null !");
            return formatPrices;
        }

        EPProductDetails productDetail;
        for (int i = 0, len = productDetails.length(); i < len; i++) {

            JSONObject data = productDetails.optJSONObject(i);
            // Entries that are not JSON objects are logged and skipped, so the list can be shorter
            // than the array. optString gives an empty string for a missing key, so a product can
            // have blank fields but not null ones.
            if (data != null) {

                productDetail = new EPProductDetails();
                productDetail.setProductId(data.optString("productId"));
                productDetail.setProductName(data.optString("productName"));
                productDetail.setProductType(data.optString("productType"));
                productDetail.setBaseAmount(data.optString("baseAmount"));
                productDetail.setBaseCurrency(data.optString("baseCurrency"));
                productDetail.setAmount(data.optString("amount"));
                productDetail.setCurrency(data.optString("currency"));
                productDetail.setFormattedPrice(data.optString("formattedPrice"));

                formatPrices.add(productDetail);
            } else {
                Logger.e(TAG, "Acquire product details from payment console is empty !");
            }
        }

        return formatPrices;
    }

    // 创建订单请求回调
    HttpClient.Callback handleCreateOrderRequestCallback(EPOrder order, EPCallback<Object> callback) {
        return new HttpClient.Callback() {

            @Override
            public void onResponse(Response response) {

                JSONObject json = response.bodyJson();
                int code = EPJson.optInt(json, "code");
                String message = EPJson.optString(json, "message");

                // Code 0 is the only success case. Here the reply's data supplies orderId and the
                // base amount and currency for the order built by createOrder.
                if (code == 0) { // 订单创建成功

                    JSONObject data = EPJson.optJSONObject(json, "data");
                    order.setOrderId(data.optString("orderId"));
                    order.setBaseAmount(data.optString("baseAmount"));
                    order.setBaseCurrency(data.optString("baseCurrency"));

                    EPOrderExt orderExt = null;
                    // When the reply has a ticket, the order is wrapped in EPOrderExt and that
                    // wrapper becomes the result data. The callback is typed Object, so the
                    // receiver must check which kind it got.
                    if (data.has("ticket")) {

                        orderExt = new EPOrderExt(order);
                        orderExt.setTicket(data.optString("ticket"));
                    }

                    if (callback != null) {
                        callback.onComplete(
                                new EPResult<>(code, message, orderExt == null ? order : orderExt));
                    }
                } else if (code == 12011) { // 支付限额(阶梯式)

                    EPLimit payLimit = parsePayLimit(EPJson.optJSONObject(json, "data"));
                    if (callback != null) {
                        callback.onComplete(new EPResult<>(code, message, payLimit));
                    }
                } else { // 订单创建失败

                    if (callback != null) {
                        callback.onComplete(new EPResult<>(code, message));
                    }
                }
            }

            @Override
            public void onFailure(Throwable e) {

                Logger.e(TAG, "PaymentApi Failure !", e);
                // Only this handler reports to the monitor, and only on transport failure, passing
                // the full stack trace. Server error codes are not reported to it.
                mMonitor.createOrderFinish(10000, Log.getStackTraceString(e), null);
                String message = TextUtils.isEmpty(e.getMessage()) ? "Network request exception !" : e.getMessage();
                if (callback != null) {
                    callback.onComplete(new EPResult<>(10000, message));
                }
            }
        };
    }

    // 解析支付限额
    private EPLimit parsePayLimit(JSONObject limitInfo) {
        return new EPLimit(EPJson.optInt(limitInfo, "stage"), EPJson.optInt(limitInfo, "type"));
    }

    // 服务器端验证订单回调
    HttpClient.Callback handleVerifyCallback(EPOrder order, EPCallback<EPOrder> callback) {
        return new HttpClient.Callback() {

            @Override
            public void onResponse(Response response) {

                JSONObject json = response.bodyJson();
                int code = EPJson.optInt(json, "code");
                String message = EPJson.optString(json, "message");
                JSONObject data = EPJson.optJSONObject(json, "data");

                // A reply without data leaves the order as it is.
                if (data.length() == 0) {
                    if (callback != null) {
                        callback.onComplete(new EPResult<EPOrder>(code, message, order));
                    }
                    return;
                }
                // Server values overwrite the order's fields in place, so the caller's own order
                // object changes and the same instance comes back as result data.
                order.setSandbox(data.optBoolean("sandbox"));
                order.setProductId(data.optString("productId"));
                // productType arrives as a number: 0 maps to "inapp" and any other value to
                // "subs", so 1 becomes "subs".
                order.setProductType(data.optInt("productType") == 0 ? "inapp" : "subs");
                order.setBaseAmount(data.optString("baseAmount"));
                order.setBaseCurrency(data.optString("baseCurrency"));
                // A missing string key yields an empty string, which replaces the id already on
                // the order.
                order.setUserId(data.optString("userId"));
                order.setPlayerId(data.optString("playerId"));
                order.setServerId(data.optString("serverId"));

                if (callback != null) {
                    callback.onComplete(new EPResult<EPOrder>(code, message, order));
                }
            }

            @Override
            public void onFailure(Throwable e) {

                Logger.e(TAG, "PaymentApi Failure !", e);
                String message = TextUtils.isEmpty(e.getMessage()) ? "Network request exception !" : e.getMessage();
                if (callback != null) {
                    callback.onComplete(new EPResult<EPOrder>(10000, message));
                }
            }
        };
    }

}
