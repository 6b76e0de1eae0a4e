/*
 * Exposes passport, login and E-coin endpoints as asynchronous calls. Each builds a parameter map,
 * turns it into a request with the inherited buildRequest and sends it through HttpHelper.
 * Login-style calls share handleRequestCallback, tagged with an EPOperate value. User info,
 * balance, payment, recharge and order calls each use their own handler from EPPassportAssistant.
 * Phone passports in full form have their area code split off, and only the local number is
 * encrypted. Passwords are sent as MD5 digests except in the deprecated auditLogin. setPassword
 * and authenticate dereference the inherited mSuperUser, so it must be set before they are called.
 */
package com.dalrolio.sdk.base;

import android.content.Context;

import com.dalrolio.sdk.EPCallback;
import com.dalrolio.sdk.EPPassportType;
import com.dalrolio.sdk.EPSuperUser;
import com.dalrolio.sdk.data.ECoinBalanceModel;
import com.dalrolio.sdk.data.ECoinOrderModel;
import com.dalrolio.sdk.data.EPAppData;
import com.dalrolio.sdk.data.EPConfig;
import com.dalrolio.sdk.data.EXAppData;
import com.dalrolio.sdk.data.UserDetails;
import com.dalrolio.sdk.encrypt.EPEncrypt;
import com.dalrolio.sdk.http.Request;
import com.dalrolio.sdk.utils.ContentUtils;
import com.dalrolio.sdk.utils.HttpHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class EPPassportApi extends EPPassportAssistant {

    /**
     * Returns the lazily created single instance, so every caller shares the same inherited state,
     * including mSuperUser.
     */
    public static EPPassportApi getApi() {
        return EPPassportApi.ApiHolder.INSTANCE;
    }

    private static final class ApiHolder {
        private static final EPPassportApi INSTANCE = new EPPassportApi();
    }

    /**
     * Private, so getApi is the only way to obtain an instance.
     */
    private EPPassportApi() {
    }

    /**
     * 审核状态登录
     *
     * @param context  上下文
     * @param passport 用户 UID，即游戏后台显示的用户 ID
     * @param callback 登录回调
     * @deprecated
     */
    @Deprecated
    public void auditLogin(Context context, String passport, String password, EPCallback<EPSuperUser> callback) {
        // Unlike the other password calls, this one sends the password as given, with no MD5 step,
        // and sends no passportType.
        Map<String, Object> params = new HashMap<>();
        params.put("gameId", EPConfig.gameId);
        params.put("passport", passport);
        params.put("password", password);
        params.put("sdkVersion", EXAppData.getSdkVersion());

        Request request = this.buildRequest(EPPassportUrls.getPassportAuditLoginUrl(), params);
        HttpHelper.send(request, this.handleRequestCallback(context, EPOperate.LOGIN, callback));
    }

    /**
     * 审核状态账号密码登录
     *
     * @param passport 用户 UID，即游戏后台显示的用户 ID
     * @param password 用户密码
     * @param callback 登录回调
     */
    public void auditPasswordLogin(Context context, String passport, String password, EPCallback<EPSuperUser> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("gameId", EPConfig.gameId);
        params.put("passport", passport);
        // Goes to the ordinary password-login URL. It differs from passwordLogin only by this
        // fixed audit passportType and by the passport being sent unencrypted.
        params.put("passportType", EPPassportType.TYPE_ELEX_AUDIT);
        // Only the MD5 digest of the password is placed in params.
        params.put("password", EPEncrypt.md5(password));
        params.put("sdkVersion", EXAppData.getSdkVersion());

        Request request = this.buildRequest(EPPassportUrls.getPassportPasswordLoginUrl(), params);
        HttpHelper.send(request, this.handleRequestCallback(context, EPOperate.LOGIN, callback));
    }

    /**
     * 审核状态注册账号
     *
     * @param passport 用户 UID，即游戏后台显示的用户 ID
     * @param password 用户密码
     * @param callback 注册回调
     */
    public void auditRegister(Context context, String passport, String password, EPCallback<EPSuperUser> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("gameId", EPConfig.gameId);
        params.put("passport", passport);
        params.put("password", EPEncrypt.md5(password));
        // Audit register and audit reset also send the device id, which the two audit login calls
        // do not.
        params.put("deviceId", EPAppData.getDeviceId());
        params.put("sdkVersion", EXAppData.getSdkVersion());

        Request request = this.buildRequest(EPPassportUrls.getPassportAuditRegisterUrl(), params);
        HttpHelper.send(request, this.handleRequestCallback(context, EPOperate.REGISTER, callback));
    }

    /**
     * 审核状态重置账号密码
     *
     * @param passport        用户 UID，即游戏后台显示的用户 ID
     * @param password        用户密码
     * @param callback        重置密码回调
     */
    public void auditResetPassword(Context context, String passport, String password, EPCallback<EPSuperUser> callback) {
        // Same parameters as auditRegister; only the URL and the RESET_PASSWORD tag differ.
        Map<String, Object> params = new HashMap<>();
        params.put("gameId", EPConfig.gameId);
        params.put("passport", passport);
        params.put("password", EPEncrypt.md5(password));
        params.put("deviceId", EPAppData.getDeviceId());
        params.put("sdkVersion", EXAppData.getSdkVersion());

        Request request = this.buildRequest(EPPassportUrls.getPassportAuditResetPasswordUrl(), params);
        HttpHelper.send(request, this.handleRequestCallback(context, EPOperate.RESET_PASSWORD, callback));
    }

    /**
     * Passes umAppKey and maskToken through unchanged, without encryption, and resolves through
     * the shared login handler.
     */
    public void oauthLogin(Context context, String umAppKey, String maskToken, EPCallback<EPSuperUser> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("gameId", EPConfig.gameId);
        params.put("umAppKey", umAppKey);
        params.put("maskToken", maskToken);
        params.put("sdkVersion", EXAppData.getSdkVersion());

        Request request = this.buildRequest(EPPassportUrls.getPassportOauthLoginUrl(), params);
        HttpHelper.send(request, this.handleRequestCallback(context, EPOperate.LOGIN, callback));
    }

    /**
     * 给用户发送验证码
     *
     * @param passport        用户登录账号
     * @param codeType        验证码类型
     * @param passportType    用户登录账号类型，1 为手机号
     * @param callback        发送验证码回调
     */
    public void sendCode(Context context, String passport, int codeType, int passportType, EPCallback<EPSuperUser> callback) {
        Map<String, Object> params = new HashMap<>();
        // The area code is split off only when the type is phone and ContentUtils reports a full
        // number. A phone-typed passport that is not a full number takes the else branch and is
        // encrypted whole, with no areaCode key.
        if (passportType == EPPassportType.TYPE_ELEX_PHONE && ContentUtils.isFullPhoneNumber(passport)) {
            params.put("areaCode", ContentUtils.getAreaCode(passport));
            params.put("passport", EPEncrypt.encrypt(ContentUtils.getPhoneNumber(passport)));
        } else {
            params.put("passport", EPEncrypt.encrypt(passport));
        }
        // The params carry no gameId; sdkVersion is the only app-level value.
        params.put("passportType", passportType);
        params.put("codeType", codeType);
        params.put("sdkVersion", EXAppData.getSdkVersion());

        Request request = this.buildRequest(EPPassportUrls.getPassportSendCodeUrl(), params);
        // Although no login happens, the result still reaches an EPSuperUser callback through the
        // same shared handler, tagged SEND_CODE.
        HttpHelper.send(request, this.handleRequestCallback(context, EPOperate.SEND_CODE, callback));
    }

    /**
     * 验证码登录
     *
     * @param passport        用户登录账号
     * @param code            收到的验证码
     * @param passportType    用户登录账号类型，1 为手机号
     * @param callback        登录回调
     */
    public void codeLogin(Context context, String passport, String code, int passportType, EPCallback<EPSuperUser> callback) {
        Map<String, Object> params = new HashMap<>();
        // Applies the same passport split and encryption as sendCode before adding the code.
        if (passportType == EPPassportType.TYPE_ELEX_PHONE && ContentUtils.isFullPhoneNumber(passport)) {
            params.put("areaCode", ContentUtils.getAreaCode(passport));
            params.put("passport", EPEncrypt.encrypt(ContentUtils.getPhoneNumber(passport)));
        } else {
            params.put("passport", EPEncrypt.encrypt(passport));
        }
        params.put("gameId", EPConfig.gameId);
        params.put("passportType", passportType);
        // The verification code is sent as typed, without encryption.
        params.put("code", code);
        params.put("sdkVersion", EXAppData.getSdkVersion());

        Request request = this.buildRequest(EPPassportUrls.getPassportCodeLoginUrl(), params);
        HttpHelper.send(request, this.handleRequestCallback(context, EPOperate.LOGIN, callback));
    }

    /**
     * 设置密码
     *
     * @param passport        用户登录账号
     * @param password        用户密码
     * @param passportType    用户登录账号类型，1 为手机号
     * @param callback        设置密码回调
     */
    public void setPassword(Context context, String passport, String password, int passportType, EPCallback<EPSuperUser> callback) {
        Map<String, Object> params = new HashMap<>();
        if (passportType == EPPassportType.TYPE_ELEX_PHONE && ContentUtils.isFullPhoneNumber(passport)) {
            params.put("areaCode", ContentUtils.getAreaCode(passport));
            params.put("passport", EPEncrypt.encrypt(ContentUtils.getPhoneNumber(passport)));
        } else {
            params.put("passport", EPEncrypt.encrypt(passport));
        }
        // The passport is encrypted and the password is reduced to an MD5 digest.
        params.put("password", EPEncrypt.md5(password));
        // The session token comes from mSuperUser rather than a parameter; getToken is called on
        // it directly, so a null mSuperUser throws here.
        params.put("token", this.mSuperUser.getToken());
        params.put("sdkVersion", EXAppData.getSdkVersion());

        Request request = this.buildRequest(EPPassportUrls.getPassportSetPasswordUrl(), params);
        HttpHelper.send(request, this.handleRequestCallback(context, EPOperate.SET_PASSWORD, callback));
    }

    /**
     * 实名认证
     *
     * @param name     真实姓名
     * @param idNum    身份证号
     * @param callback 实名认证回调
     */
    public void authenticate(Context context, String name, String idNum, EPCallback<EPSuperUser> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("gameId", EPConfig.gameId);
        // Name and ID number are encrypted separately.
        params.put("name", EPEncrypt.encrypt(name));
        params.put("idNum", EPEncrypt.encrypt(idNum));
        // The user id comes from mSuperUser, so the current user must be set before this call.
        params.put("userId", this.mSuperUser.getUserId());
        params.put("sdkVersion", EXAppData.getSdkVersion());

        Request request = this.buildRequest(EPPassportUrls.getPassportAuthenticateUrl(), params);
        HttpHelper.send(request, this.handleRequestCallback(context, EPOperate.AUTHENTICATE, callback));
    }

    /**
     * 账号密码登录
     *
     * @param passport        用户登录账号
     * @param password        用户密码
     * @param passportType    用户登录账号类型，1 为手机号
     * @param callback        登录回调
     */
    public void passwordLogin(Context context, String passport, String password, int passportType, EPCallback<EPSuperUser> callback) {
        Map<String, Object> params = new HashMap<>();
        if (passportType == EPPassportType.TYPE_ELEX_PHONE && ContentUtils.isFullPhoneNumber(passport)) {
            params.put("areaCode", ContentUtils.getAreaCode(passport));
            params.put("passport", EPEncrypt.encrypt(ContentUtils.getPhoneNumber(passport)));
        } else {
            params.put("passport", EPEncrypt.encrypt(passport));
        }
        params.put("gameId", EPConfig.gameId);
        params.put("passportType", passportType);
        // The plain password never enters params; only its MD5 digest does.
        params.put("password", EPEncrypt.md5(password));
        params.put("sdkVersion", EXAppData.getSdkVersion());

        Request request = this.buildRequest(EPPassportUrls.getPassportPasswordLoginUrl(), params);
        HttpHelper.send(request, this.handleRequestCallback(context, EPOperate.LOGIN, callback));
    }

    /**
     * 重置密码
     *
     * @param passport        用户登录账号
     * @param password        用户密码
     * @param code            收到的验证码
     * @param passportType    用户登录账号类型，1 为手机号
     * @param callback        重置密码回调
     */
    public void resetPassword(Context context, String passport, String password, String code, int passportType, EPCallback<EPSuperUser> callback) {
        // The account is identified by passport and verification code alone. No token or
        // mSuperUser is used, so this call does not depend on a prior login.
        Map<String, Object> params = new HashMap<>();
        if (passportType == EPPassportType.TYPE_ELEX_PHONE && ContentUtils.isFullPhoneNumber(passport)) {
            params.put("areaCode", ContentUtils.getAreaCode(passport));
            params.put("passport", EPEncrypt.encrypt(ContentUtils.getPhoneNumber(passport)));
        } else {
            params.put("passport", EPEncrypt.encrypt(passport));
        }
        params.put("passportType", passportType);
        params.put("password", EPEncrypt.md5(password));
        params.put("code", code);
        params.put("sdkVersion", EXAppData.getSdkVersion());

        Request request = this.buildRequest(EPPassportUrls.getPassportResetPasswordUrl(), params);
        HttpHelper.send(request, this.handleRequestCallback(context, EPOperate.RESET_PASSWORD, callback));
    }

    /**
     * 使用用户 Token 登录
     *
     * @param context  上下文
     * @param token    用户 Token，用来标记用户登录状态
     * @param callback 登录回调
     */
    public void tokenLogin(Context context, String token, EPCallback<EPSuperUser> callback) {
        // Resumes a session from a stored token and resolves through the same login handler as the
        // password flows.
        Map<String, Object> params = new HashMap<>();
        params.put("gameId", EPConfig.gameId);
        params.put("token", token);
        params.put("sdkVersion", EXAppData.getSdkVersion());

        Request request = this.buildRequest(EPPassportUrls.getPassportTokenLoginUrl(), params);
        HttpHelper.send(request, this.handleRequestCallback(context, EPOperate.LOGIN, callback));
    }

    /**
     * 注销游戏
     *
     * @param context 上下文
     */
    public void logout(Context context, int business) {
        // Sends no request. It only calls the inherited clearCacheToken with the business value
        // and a false flag.
        this.clearCacheToken(context, business, false);
    }

    /**
     * 获取用户在服务器中的信息
     *
     * @param context  上下文
     * @param callback 服务器请求回调
     */
    public void getUserInfo(Context context, String token, EPCallback<UserDetails> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("gameId", EPConfig.gameId);
        params.put("token", token);
        // 标识当前sdk版本号
        params.put("sdkVersion", EXAppData.getSdkVersion());
        Request request = this.buildRequest(EPPassportUrls.getUserInfoUrl(), params);
        // Uses its own handler because the result type is UserDetails, not EPSuperUser.
        HttpHelper.send(request, this.handleGetUserInfoRequestCallback(context, callback));
    }

    /**
     * 用户 E 币余额查询
     *
     * @param token    用户登录令牌
     * @param callback E 币查询结果回调
     */
    public void getBalance(String token, EPCallback<ECoinBalanceModel> callback) {
        // The balance, payment, recharge and order calls take no Context and send no sdkVersion;
        // each pairs with its own result handler.
        Map<String, Object> params = new HashMap<>();
        params.put("gameId", EPConfig.gameId);
        params.put("token", token);

        Request request = this.buildRequest(EPPassportUrls.getBalanceUrl(), params);
        HttpHelper.send(request, this.handleRequestCallbackForGetBalance(callback));
    }

    /**
     * E 币支付确认
     *
     * @param token    用户登录令牌
     * @param orderId  订单号
     * @param callback E 币支付结果回调
     */
    public void orderPay(String token, String orderId, EPCallback<Object> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("gameId", EPConfig.gameId);
        params.put("token", token);
        // The order id is sent as given alongside the token.
        params.put("orderId", orderId);

        Request request = this.buildRequest(EPPassportUrls.getOrderPayUrl(), params);
        HttpHelper.send(request, this.handleRequestCallbackForOrderPay(callback));
    }

    /**
     * 获取 E 币充值订单号
     *
     * @param userId           用户 UID
     * @param playerId         用户角色 ID
     * @param region           用户角色服务器区域
     * @param amount           充值金额
     * @param rechargeChannel  用户充值方式
     * @param callback         获取订单号回调
     */
    public void rechargeOrder(long userId, String playerId, String region, long amount, int rechargeChannel, EPCallback<JSONObject> callback) {
        // Unlike the other E-coin calls, this one identifies the payer by userId and playerId
        // instead of a token. Channel and pkgId are read from EPConfig at call time.
        Map<String, Object> params = new HashMap<>();
        params.put("gameId", EPConfig.gameId);
        params.put("userId", userId);
        params.put("playerId", playerId);
        params.put("region", region);
        // rechargeChannel is sent under the key payWay, and amount is sent as the long given, with
        // no conversion.
        params.put("payWay", rechargeChannel);
        params.put("amount", amount);
        params.put("channel", EPConfig.channel);
        params.put("pkgId", EPConfig.pkgId);
        // clientType is the same fixed value, 2, for every recharge order from this class.
        params.put("clientType", 2);

        Request request = this.buildRequest(EPPassportUrls.getRechargeOrderUrl(), params);
        HttpHelper.send(request, this.handleRequestCallbackForRechargeOrder(callback));
    }

    /**
     * 获取用户订单
     *
     * @param token    用户登录令牌
     * @param beginTs  订单开始时间戳
     * @param endTs    订单结束时间戳
     * @param callback 获取订单回调
     */
    public void getUserOrders(String token, long beginTs, long endTs, EPCallback<List<ECoinOrderModel>> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("gameId", EPConfig.gameId);
        params.put("token", token);
        // Both bounds are sent as given; this method does not compare them.
        params.put("beginTs", beginTs);
        params.put("endTs", endTs);

        Request request = this.buildRequest(EPPassportUrls.getUserOrdersUrl(), params);
        HttpHelper.send(request, this.handleRequestCallbackForGetUserOrders(callback));
    }
}
