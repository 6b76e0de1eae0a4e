package com.dalrolio.sdk.deeplink;

/**
 * 深度链接回调
 */
public interface OnDeepLinkListener {

    /**
     * @param deepLink the data URI the game's activity was opened with, e.g. "mygame://event/12"
     */
    void onDeepLink(String deepLink);
}
