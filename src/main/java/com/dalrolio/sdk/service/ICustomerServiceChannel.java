/*
 * A customer-service backend that adds setup, player info updates, logout and push-token
 * forwarding to the FAQ operations; init takes the channel's own config type.
 */
package com.dalrolio.sdk.service;

import android.app.Activity;
import android.content.Context;

import com.dalrolio.sdk.EPCallback;
import com.dalrolio.sdk.EPPlayer;
import com.dalrolio.sdk.base.IBaseVersion;

import java.util.Map;

public interface ICustomerServiceChannel<T extends CustomerServiceConfig> extends ICustomerService, IBaseVersion {

    void init(Activity activity, T cfg, EPCallback<Object> callback);

    void updateUserInfo(EPPlayer player, String tags, Map<String, Object> customData);

    void logout(Context context);

    void setPushTokenAndPlatform(int pushPlatform, String pushToken);
}
