/*
 * Game-side services. It reports the SDK version and, for a given activity, the device id.
 * showWebView takes a landscape flag and a jscName and reports the page closing through
 * OnWebViewCloseListener. The two store calls open from the activity passed.
 */
package com.dalrolio.sdk.base;

import android.app.Activity;

import com.dalrolio.sdk.webview.OnWebViewCloseListener;

/**
 * 游戏相关接口：SDK版本、设备id、网页和商店
 */
public interface IGame {

    String getSDKVersion();

    String getDeviceId(Activity activity);

    void showWebView(Activity activity, String url, boolean landscape, String jscName, OnWebViewCloseListener listener);

    void storeReview(Activity activity);

    void storeDetails(Activity activity);
}
