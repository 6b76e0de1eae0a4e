/*
 * Starts EPWebViewActivity with the URL, the orientation and the JavaScript interface name as
 * extras. The caller's close listener is kept in static state until the activity reports through
 * onWebViewClosed that it closed.
 */
package com.dalrolio.sdk.webview;

import android.app.Activity;
import android.content.Intent;

import com.dalrolio.sdk.utils.Logger;

/**
 * Opens a URL in the SDK's web view screen (EPWebViewActivity) and tells the listener when that
 * screen closes.
 */
public class WebViewHelper {
    private static final String TAG = "WebViewHelper";

    /**
     * Listener of the screen opened last; a new showWebView replaces it.
     */
    private static OnWebViewCloseListener sCloseListener;

    /**
     * @param activity    页面上下文
     * @param url         要打开的地址
     * @param landscape   横屏显示（否则竖屏）
     * @param jscName     页面可调用的 JS 接口名（window.&lt;jscName&gt;.close() 关闭页面），为空时不注入
     * @param listener    页面关闭回调
     */
    public static void showWebView(Activity activity, String url, boolean landscape, String jscName, OnWebViewCloseListener listener) {
        Logger.d(TAG, "showWebView, url=" + url + ", landscape=" + landscape + ", jscName=" + jscName);
        // Kept statically because a listener object cannot be put into the intent.
        sCloseListener = listener;
        Intent intent = new Intent(activity, EPWebViewActivity.class);
        intent.putExtra(EPWebViewActivity.EXTRA_URL, url);
        intent.putExtra(EPWebViewActivity.EXTRA_LANDSCAPE, landscape);
        intent.putExtra(EPWebViewActivity.EXTRA_JSC_NAME, jscName);
        activity.startActivity(intent);
    }

    /**
     * The web view screen finished.
     */
    static void onWebViewClosed() {
        OnWebViewCloseListener listener = sCloseListener;
        // Cleared before the call, so each listener fires at most once, and a showWebView made
        // from inside onWebViewClose keeps the new listener it registers.
        sCloseListener = null;
        if (listener != null) {
            listener.onWebViewClose();
        }
    }
}
