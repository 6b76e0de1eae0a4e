/*
 * Contract that every analytics channel fulfils. It covers app-lifetime hooks (onAppCreate, and
 * onDeferInit with the channel's own config type T plus consent) and consent updates. It also has
 * tracing calls for login, game entry, purchases, payment start, push tokens and custom events,
 * plus queries for base attributes and an attribution id.
 */
package com.dalrolio.sdk.event;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.dalrolio.sdk.EPPlayer;
import com.dalrolio.sdk.account.EPUser;
import com.dalrolio.sdk.base.IBaseVersion;
import com.dalrolio.sdk.payment.EPOrder;

import java.util.Map;

public interface IEventChannel<T extends EventConfig> extends IBaseVersion {

    void onAppCreate(Application application);

    void onDeferInit(Activity activity, T config,ConsentData consentData);

    void updateConsentData(Context context, ConsentData consentData);

    void traceLogin(Context context, EPUser user);

    void enterGame(EPPlayer player);

    void tracePurchased(EPOrder order);

    void setPushTokenTraceUninstall(Context context, String token);

    void tracePaymentStart(Map<String, Object> params);

    void traceEvent(String eventName, Map<String, Object> params);

    Map<String, Object> getBaseAttributes();

    String getAttributionId(Context context);
}
