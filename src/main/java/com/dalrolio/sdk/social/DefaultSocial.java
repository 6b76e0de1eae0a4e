/*
 * Provides a fallback social channel that only logs each call, reports itself as never connected
 * and returns an empty version string. EPSocial.getSocial hands out a fresh instance of it for any
 * type id that is not registered.
 */
package com.dalrolio.sdk.social;

import android.app.Activity;
import android.content.Intent;

import com.dalrolio.sdk.utils.Logger;

/**
 * 如果初始化,使用了不支持的的对象,，默认使用默认类来进行返回。
 */
public class DefaultSocial implements BaseSocial<SocialConfig> {
    @Override
    public void init(Activity context, SocialConfig config) {
        Logger.i("Call init method of DefaultSocial.");
    }

    @Override
    public void login(Activity context, SocialAuthListener listener) {
        Logger.i("Call login method of DefaultSocial.");
    }

    @Override
    public void logout(Activity context) {
        Logger.i("Call logout method of DefaultSocial.");
    }

    @Override
    public boolean isConnected(Activity context) {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.i("Call onActivityResult method of DefaultSocial.");
    }


    @Override
    public String getVersion() {
        return "";
    }
}
