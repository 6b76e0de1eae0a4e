/*
 * Declares the contract that each social login channel implements: initialise it with its own
 * config type, log in with a listener, log out, report the connection state and receive activity
 * results.
 */
package com.dalrolio.sdk.social;

import android.app.Activity;
import android.content.Intent;

import com.dalrolio.sdk.base.IBaseVersion;

public interface BaseSocial<T extends SocialConfig> extends IBaseVersion{
    /**
     * @param config 各个渠道需要通过每个自己的Config去授权、初始化
     */
    void init(Activity context, T config);
    void login(Activity context, SocialAuthListener listener);
    void logout(Activity context);
    boolean isConnected(Activity context);
    void onActivityResult(final int requestCode, final int resultCode, final Intent data);
}
