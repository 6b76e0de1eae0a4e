package com.dalrolio.sdk.data;

import android.util.SparseArray;

/**
 * Result codes, grouped by numeric range per area. Values must stay unique, because desc is keyed
 * by value.
 */
public final class ECode {

    /**
     * SUCCESS is the only non-error code.
     */
    public static final int SUCCESS = 0;

    /* network exception, 10000-10999 */
    public static final int NETWORK_REQUEST_ERROR = 10000;
    /**
     * Gaps in this range, such as 10003 and 10004, are unassigned.
     */
    public static final int SYSTEM_ERROR = 10001;
    public static final int PARAMETER_ERROR = 10002;
    public static final int UNKNOWN_ERROR = 10005;
    public static final int SIGNATURE_ERROR = 10006;
    public static final int DATABASE_ERROR = 10007;
    public static final int TOKEN_EXPIRED = 10008;
    public static final int GAME_NOT_EXIST = 10009;
    /**
     * user id does not exist.
     */
    public static final int USER_NOT_EXIST = 10010;
    public static final int CHANNEL_NOT_SUPPORT = 10011;

    /* user exception, 11000-11999 */
    public static final int NO_DEVICE_ID = 11001;  // failed to find the device ID.
    public static final int SOCIAL_TYPE_NOT_SUPPORT = 11002;  // social type not supported.
    public static final int SOCIAL_NOT_BIND_USER = 11003;  // current user has not bound social credential yet.
    public static final int REPEAT_BIND_SAME_SOCIAL = 11004; // already bound the same type of social.
    public static final int USER_NOT_BOUND = 11005;   // social not bound
    public static final int BIND_OTHER_SOCIAL = 11006;  // binding a different social is not allowed
    public static final int SOCIAL_BIND_OTHER = 11007;  // current social credential has been bound to another user.
    public static final int SOCIAL_CONFIG_ERROR = 11008;  // current social project is not configured
    public static final int VERIFY_SOCIAL_FAILED = 11009; // verifying social account failed
    public static final int SOCIAL_NOT_MATCH = 11010;
    public static final int ACCOUNT_DELETING = 11011;
    public static final int ACCOUNT_ONLY_ONE_SOCIAL = 11012;
    public static final int ACCOUNT_DELETE_LIMIT = 11013;

    /* order exception, 12000-12999 */
    /**
     * order status error.
     */
    public static final int ORDER_STATUS_ERROR = 12001;
    /**
     * repeat report order.
     */
    public static final int REPEAT_REPORT_ORDER = 12002;
    /**
     * order does not exist.
     */
    public static final int ORDER_NOT_EXIST = 12003;
    /**
     * receipt verification failed.
     */
    public static final int RECEIPT_VERIFY_FAILED = 12004;
    public static final int CHANNEL_CONFIG_ERROR = 12005;
    public static final int NOTIFY_URL_NOT_FIND = 12006;
    public static final int NOTIFY_GAME_FAILED = 12007;
    public static final int PRODUCT_NOT_EXIST = 12008;   // product does not exist.
    public static final int USER_NOT_ON_WHITE_LIST = 12009;
    /**
     * PAY_LIMIT is 12011 because 12010 is already taken by PASSPORT_UNAUTHENTICATED below.
     */
    public static final int PAY_LIMIT = 12011;
    public static final int GAME_LIMIT_ORDER = 12012;

    /* passport exception, 13000-13999 */
    public static final int PASSPORT_UNAUTHENTICATED = 12010;
    public static final int AUTHENTICATING = 13001;   // currently performing authentication, does not perform authentication again, set phone
    public static final int AUTHENTICATE_FAILED = 13002;   // failed to authenticate
    public static final int VERIFICATION_CODE_ERROR = 13003;   // verification code error
    public static final int PASSWORD_ERROR = 13004;   // password error
    public static final int PASSWORD_ALREADY_SET = 13005;     // password has been set in advance
    public static final int DEVICE_ID_NOT_MATCH = 13006;     // device id does not match
    public static final int PASSPORT_EXIST = 13007; // passport already exists 
    public static final int PASSPORT_FREEZE = 13008; // freeze 
    public static final int PASSPORT_HAS_SENSITIVE_WORD = 13009; // sensitive word 
    public static final int VERIFICATION_CODE_SEND_FREQUENT = 13010; // send verification code too frequently 
    public static final int VERIFICATION_CODE_SEND_LIMIT = 13011; // the maximum number of verifications has been sent today 
    /**
     * AUTHENTICATION_REPEAT is 13101, not the next value after 13011.
     */
    public static final int AUTHENTICATION_REPEAT = 13101;  // Real-name authentication has been authenticated 

    /* payment exception, 14000-15999 */
    public static final int PAY_BALANCE_NOT_ENOUGH = 14104;       // ecoin not enough


    /**
     * Exception error code of Google Play
     */
    public static final int PAYMENT_INIT_FAILED = 52000;
    public static final int NOT_ENTER_GAME = 52001;
    public static final int PRODUCT_LIST_EMPTY = 52002;
    public static final int LOCALIZED_PRODUCTS_FAILED = 52003;
    public static final int NOT_FIND_ON_STORE = 52004;
    public static final int INSERT_ORDER_FAILED = 52005;
    /**
     * Google Play订单以purchaseToken消费成功的再次消费，或purchaseToken已经关联orderId的消费
     */
    public static final int ITEM_ALREADY_OWNED = 52006;
    /**
     * Cancel, failure and pending are separate outcomes, so callers can tell a user cancel from an
     * error.
     */
    public static final int PURCHASE_CANCELED = 52007;
    public static final int PURCHASE_FAILED = 52008;
    public static final int PURCHASE_PENDING = 52009;
    public static final int DEVICE_NOT_SUPPORT = 52010;
    public static final int PRODUCT_UNAVAILABLE = 52011;
    public static final int REPAIR_PROCESSING = 52012;
    public static final int CREATE_ORDER_FAILED = 52013;
    public static final int CREATE_UUID_ORDER_FAILED = 52014;
    public static final int SERVICE_UNAVAILABLE = 52015;
    /**
     * <pre>1.客户端断网
     * 2.商店寄件人问题丢出问题
     * 3.3次FeatureNotSupported问题丢出后
     * 4.IllegalArgumentException参数有问题
     * 以上多为用户问题或不可抗拒问题，一般不会导致支付流程异常
     */
    public static final int BILLING_UNAVAILABLE = 52016;

    /**
     * Google Play调后台接口失败
     */
    public static final int STORE_SERVICE_ERROR = 52017;
    /**
     * Google Play服务链接断开，可重试链接
     */
    public static final int STORE_SERVICE_CONNECTING = 52018;
    /**
     * Google Play收据无效
     */
    public static final int STORE_RECEIPT_INVALID = 52019;


    /**
     * social exception, 51000-51999
     */
    /**
     * social not initialized.
     */
    public static final int SOCIAL_NOT_INITIALIZE = 51000;
    /**
     * authentication failed.
     */
    public static final int SOCIAL_AUTH_FAILED = 51001;
    /**
     * the user canceled authentication.
     */
    public static final int SOCIAL_AUTH_CANCEL = 51002;
    /**
     * social accounts not authenticated.
     */
    public static final int SOCIAL_NOT_AUTH = 51003;
    /**
     * token invalid.
     */
    public static final int SOCIAL_TOKEN_INVALID = 51004;
    /**
     * operate social failed.
     */
    public static final int SOCIAL_OPERATE_FAILED = 51005;
    /**
     * the user canceled social operation.
     */
    public static final int SOCIAL_OPERATE_CANCEL = 51006;
    /**
     * failed to get social friends.
     */
    public static final int SOCIAL_GET_FRIENDS_FAILED = 51007;
    /**
     * no social permission.
     */
    public static final int SOCIAL_NOT_PERMISSION = 51008;
    public static final int SOCIAL_APP_NOT_INSTALL = 51009;

    /**
     * Other exceptions, 50000-50999
     */
    /**
     * SDK not initialized.
     */
    public static final int SDK_NOT_INITIALIZE = 50000;
    /**
     * editor not supported.
     */
    public static final int EDITOR_NOT_SUPPORT = 50001;
    /**
     * channel exit.
     */
    public static final int CHANNEL_EXIT = 50002;
    /**
     * user logout.
     */
    public static final int CHANNEL_LOGOUT = 50003;
    /**
     * no current user.
     */
    public static final int NOT_LOGIN = 50004;

    /**
     * Written only by the static block below and read only by getDesc.
     */
    private static final SparseArray<String> desc = new SparseArray<>();

    static {
        desc.put(SUCCESS, "Success.");
        desc.put(NETWORK_REQUEST_ERROR, "Network request exception !");
        desc.put(SYSTEM_ERROR, "System error.");
        desc.put(PARAMETER_ERROR, "Parameter error.");
        desc.put(SDK_NOT_INITIALIZE, "SDK initialize isn't complete !");
        desc.put(SIGNATURE_ERROR, "Signature error.");
        desc.put(USER_NOT_EXIST, "User id doesn't exist.");
        desc.put(TOKEN_EXPIRED, "Token expired.");
        desc.put(VERIFY_SOCIAL_FAILED, "Verification social token failed !");
        desc.put(USER_NOT_BOUND, "Current User not bound this social type !");
        desc.put(SOCIAL_BIND_OTHER, "Social account already bind another user.");
        desc.put(BIND_OTHER_SOCIAL, "Current user already bind another social account of same type.");
        desc.put(SOCIAL_NOT_MATCH, "Social account not match.");

        // Only these two store codes carry text; the other Google Play codes do not.
        desc.put(NOT_FIND_ON_STORE, "Not find product from Google Play Console !");
        desc.put(ITEM_ALREADY_OWNED, "Product already owned, not repeat purchase.");

    }

    /**
     * Returns an empty string for any code without an entry in desc, which is most codes defined
     * here.
     */
    public static String getDesc(int code) {
        return desc.get(code, "");
    }
}
