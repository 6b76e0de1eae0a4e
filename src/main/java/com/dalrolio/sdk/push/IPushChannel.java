/*
 * Contract for a push backend: start up with a config and a token listener, react to login, logout
 * and account deletion, and report its version.
 */
package com.dalrolio.sdk.push;

import android.content.Context;

import com.dalrolio.sdk.account.EPUser;
import com.dalrolio.sdk.base.IBaseVersion;

public interface IPushChannel<T extends PushConfig> extends IBaseVersion {

    void initPush(Context context, PushConfig pushConfig, OnPushTokenListener pushTokenListener);

    void loginSuccess(Context context, EPUser user);

    void logoutSuccess(Context context);

    void deleteAccountSuccess(Context context);
}
