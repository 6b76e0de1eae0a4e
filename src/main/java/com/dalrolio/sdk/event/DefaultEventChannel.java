/*
 * Implements every event-channel callback as a no-op that only logs a warning naming the method,
 * so a call through this channel leaves a log line but sends no data anywhere. The query methods
 * return empty values rather than null: a new empty map for base attributes, and empty strings for
 * the attribution id and the version.
 */
package com.dalrolio.sdk.event;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.dalrolio.sdk.EPPlayer;
import com.dalrolio.sdk.account.EPUser;
import com.dalrolio.sdk.payment.EPOrder;
import com.dalrolio.sdk.utils.Logger;

import java.util.HashMap;
import java.util.Map;

public class DefaultEventChannel implements IEventChannel<EventConfig> {

	@Override
	public void onAppCreate(Application application) {
		Logger.w("Call onAppCreate method of DefaultEventChannel.");
	}

	@Override
	public void onDeferInit(Activity activity, EventConfig config, ConsentData consent) {
		Logger.w("Call onDeferInit method of DefaultEventChannel.");
	}

	@Override
	public void updateConsentData(Context context, ConsentData consent) {
		Logger.w("Call updateConsentData method of DefaultEventChannel.");
	}

	@Override
	public void traceLogin(Context context, EPUser user) {
		Logger.w("Call traceLogin method of DefaultEventChannel.");
	}

	@Override
	public void enterGame(EPPlayer player) {
		Logger.w("Call enterGame method of DefaultEventChannel.");
	}

	@Override
	public void tracePurchased(EPOrder order) {
		Logger.w("Call tracePurchased method of DefaultEventChannel.");
	}

	@Override
	public void setPushTokenTraceUninstall(Context context, String token) {
		Logger.w("Call setPushTokenTraceUninstall method of DefaultEventChannel.");
	}

	@Override
	public void tracePaymentStart(Map<String, Object> params) {
		Logger.w("Call tracePaymentStart method of DefaultEventChannel.");
	}

	@Override
	public void traceEvent(String eventName, Map<String, Object> params) {
		Logger.w("Call traceEvent method of DefaultEventChannel.");
	}

	@Override
	public Map<String, Object> getBaseAttributes() {
		// A fresh mutable map is built on each call, so callers can add entries without affecting
		// later calls.
		return new HashMap<>();
	}

	@Override
	public String getAttributionId(Context context) {
		// Returns an empty string rather than null, so callers can use the result without a null
		// check.
		return "";
	}

	@Override
	public String getVersion() {
		return "";
	}
}
