/*
 * Shares text links and images through the platform share sheet, with no target app fixed.
 * isInstalled always answers true, so nothing is checked up front. Both share methods build an
 * ACTION_SEND intent, wrap it in a chooser and report success once it starts. An
 * ActivityNotFoundException is reported as SOCIAL_APP_NOT_INSTALL.
 */
package com.dalrolio.sdk.share.plugin;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dalrolio.sdk.EPCallback;
import com.dalrolio.sdk.EPResult;
import com.dalrolio.sdk.data.ECode;
import com.dalrolio.sdk.share.EPShareLink;
import com.dalrolio.sdk.share.EPSharePhoto;
import com.dalrolio.sdk.share.IShareChannel;

/**
 * 系统渠道的分享插件
 * <pre>
 *     支持分享文字链接和图片
 *     会调起相应的系统分享对话框
 * </pre>
 */
public class EPSystemHelper implements IShareChannel {

    private static final class EPSystemHolder {
        private static final EPSystemHelper INSTANCE = new EPSystemHelper();
    }

    public static EPSystemHelper getInstance() {
        return EPSystemHolder.INSTANCE;
    }

    @Override
    public boolean isInstalled(Context context) {
        // No single app is required; the chooser offers any handler.
        return true;
    }

    @Override
    public void shareLink(Activity activity, EPShareLink link, EPCallback<Object> callback) {
        try {
            String content;
            if (!TextUtils.isEmpty(link.getQuote())) {
                content = link.getQuote() + "\n" + link.getLinkUrl();
            } else {
                content = link.getLinkUrl();
            }
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, content);
            shareIntent.setType("text/plain");

            // Success means the chooser opened; the user may still dismiss it.
            activity.startActivity(Intent.createChooser(shareIntent, ""));
            String message = "Share link by system success";
            if (callback != null) {
                callback.onComplete(new EPResult<>(0, message));
            }
        } catch (ActivityNotFoundException e) {
            String message = "Share link by line failed  because system was not installed";
            if (callback != null) {
                callback.onComplete(new EPResult<>(ECode.SOCIAL_APP_NOT_INSTALL, message));
            }
        }
    }

    @Override
    public void sharePhoto(Activity activity, EPSharePhoto photo, EPCallback<Object> callback) {
        try {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            // photo must be non-null, but its image Uri is passed on unchecked, so unlike the Line
            // and Instagram helpers there is no PARAMETER_ERROR path.
            shareIntent.putExtra(Intent.EXTRA_STREAM, photo.getImageUri());
            shareIntent.setType("image/*");
            // Gives the chosen app temporary read access to a content Uri, which it could not open
            // otherwise.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            activity.startActivity(Intent.createChooser(shareIntent, ""));
            String message = "Share photo by system success";
            if (callback != null) {
                callback.onComplete(new EPResult<>(0, message));
            }
        } catch (ActivityNotFoundException e) {
            String message = "Share photo by line failed  because system was not installed";
            if (callback != null) {
                callback.onComplete(new EPResult<>(ECode.SOCIAL_APP_NOT_INSTALL, message));
            }
        }
    }

    @Override
    public String getPackageName() {
        return "";
    }

}
