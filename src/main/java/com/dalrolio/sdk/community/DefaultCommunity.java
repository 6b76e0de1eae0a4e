/*
 * Implements ICommunity with fixed answers: isInstalled is always false, getPackageName is an
 * empty string, and openCommunity writes one warning.
 */
package com.dalrolio.sdk.community;

import android.app.Activity;
import android.content.Context;

import com.dalrolio.sdk.utils.Logger;

/**
 * Fallback for community types that were never loaded: it opens nothing and only logs.
 */
public class DefaultCommunity implements ICommunity {

    @Override
    public boolean isInstalled(Context context) {
        return false;
    }

    @Override
    public void openCommunity(Activity activity, String communityId) {
        // Only the id goes into the warning. The activity is never used.
        Logger.w("Call openCommunity method of DefaultCommunity, communityId=" + communityId);
    }

    @Override
    public String getPackageName() {
        return "";
    }
}
