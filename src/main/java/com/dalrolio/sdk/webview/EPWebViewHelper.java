/*
 * Public entry point that only forwards showWebView, with the same arguments, to WebViewHelper.
 */
package com.dalrolio.sdk.webview;

import android.app.Activity;

/**
 * 网页入口（EPPlatform.showWebView），页面由 WebViewHelper 打开
 */
public class EPWebViewHelper {

    public static void showWebView(Activity activity, String url, boolean landscape, String jscName, OnWebViewCloseListener listener) {
        WebViewHelper.showWebView(activity, url, landscape, jscName, listener);
    }
}
