/*
 * Stands in for any share channel that has no real implementation. It reports itself as not
 * installed and fails every share request with the unsupported-channel code.
 */
package com.dalrolio.sdk.share;

import android.app.Activity;
import android.content.Context;

import com.dalrolio.sdk.EPCallback;
import com.dalrolio.sdk.EPResult;
import com.dalrolio.sdk.data.ECode;
import com.dalrolio.sdk.utils.Logger;

/**
 * Fallback for share types that were never loaded. It shares nothing and answers 10011, the code
 * EPPlatform uses for an unsupported share type.
 */
public class DefaultShareChannel implements IShareChannel {

    @Override
    public boolean isInstalled(Context context) {
        // Always false, so callers that check installation first never try to share through it.
        return false;
    }

    @Override
    public String getPackageName() {
        // Empty, since no app package stands behind this channel.
        return "";
    }

    @Override
    public void shareLink(Activity activity, EPShareLink link, EPCallback<Object> callback) {
        Logger.w("Call shareLink method of DefaultShareChannel.");
        // Without a callback, the call only logs a warning.
        if (callback != null) {
            callback.onComplete(new EPResult<>(ECode.CHANNEL_NOT_SUPPORT, "Not support this share type !"));
        }
    }

    @Override
    public void sharePhoto(Activity activity, EPSharePhoto photo, EPCallback<Object> callback) {
        Logger.w("Call sharePhoto method of DefaultShareChannel.");
        if (callback != null) {
            callback.onComplete(new EPResult<>(ECode.CHANNEL_NOT_SUPPORT, "Not support this share type !"));
        }
    }
}
