/*
 * Fallback push channel in which every lifecycle call only logs a warning and does nothing else.
 * initPush never calls the token listener, so a caller waiting for a token from this channel gets
 * none.
 */
package com.dalrolio.sdk.push;

import android.content.Context;

import com.dalrolio.sdk.account.EPUser;
import com.dalrolio.sdk.utils.Logger;

public class DefaultPushChannel implements IPushChannel<PushConfig> {

    @Override
    public void initPush(Context context, PushConfig pushConfig, OnPushTokenListener pushTokenListener) {
        Logger.w("Call initPush method of DefaultPushChannel.");
    }

    @Override
    public void loginSuccess(Context context, EPUser epUser) {
        Logger.w("Call loginSuccess method of DefaultPushChannel.");
    }

    @Override
    public void logoutSuccess(Context context) {
        Logger.w("Call logoutSuccess method of DefaultPushChannel.");
    }

    @Override
    public void deleteAccountSuccess(Context context) {
        Logger.w("Call deleteAccountSuccess method of DefaultPushChannel.");
    }

    @Override
    public String getVersion() {
        // Reports an empty version string instead of a real version.
        return "";
    }
}
