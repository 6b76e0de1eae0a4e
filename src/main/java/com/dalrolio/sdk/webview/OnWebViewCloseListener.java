/*
 * Callback that WebViewHelper calls once when the web view screen it opened finishes.
 */
package com.dalrolio.sdk.webview;

/**
 * Told when the web view screen opened by showWebView closes.
 */
public interface OnWebViewCloseListener {

    void onWebViewClose();
}
