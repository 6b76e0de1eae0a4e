package com.dalrolio.sdk.share.plugin;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.dalrolio.sdk.EPCallback;
import com.dalrolio.sdk.EPResult;
import com.dalrolio.sdk.data.ECode;
import com.dalrolio.sdk.share.EPShareLink;
import com.dalrolio.sdk.share.EPSharePhoto;
import com.dalrolio.sdk.share.IShareChannel;
import com.dalrolio.sdk.utils.Utils;

/**
 * Line渠道的分享插件实现。
 * <pre>
 *     支持分享文字链接和图片
 *     分享图片前判断当前手机是否安装有Line应用
 *     未安装时回调失败结果
 * </pre>
 */
public class EPLineHelper implements IShareChannel {

    private static final String TAG = EPLineHelper.class.getSimpleName();

    private static final class EPLineHolder {
        private static final EPLineHelper INSTANCE = new EPLineHelper();
    }

    public static EPLineHelper getInstance() {
        return EPLineHelper.EPLineHolder.INSTANCE;
    }

    @Override
    public boolean isInstalled(Context context) {
        return Utils.checkAppInstalled(context, getPackageName());
    }

    @Override
    public void shareLink(Activity activity, EPShareLink link, EPCallback<Object> callback) {
        try {
            String url;
            if (!TextUtils.isEmpty(link.getQuote())) {
                url = "line://msg/text/" + Uri.encode(link.getQuote()) + "%0A" + Uri.encode(link.getLinkUrl());
            } else {
                url = "line://msg/text/" + Uri.encode(link.getLinkUrl());
            }
            Uri uri = Uri.parse(url);
            Intent shareIntent = new Intent(Intent.ACTION_VIEW, uri);
            // Success is reported once the activity starts, not after the message is sent.
            activity.startActivity(shareIntent);

            String message = "Share link by line success";
            if (callback != null) {
                callback.onComplete(new EPResult<>(0, message));
            }
        } catch (ActivityNotFoundException e) {
            String message = "Share link by line failed  because line was not installed";
            if (callback != null) {
                callback.onComplete(new EPResult<>(ECode.SOCIAL_APP_NOT_INSTALL, message));
            }
        }
    }

    @Override
    public void sharePhoto(Activity activity, EPSharePhoto photo, EPCallback<Object> callback) {
        // photo must be non-null; a null image Uri fails fast with PARAMETER_ERROR.
        if (photo.getImageUri() != null) {
            sharePhotoByUri(activity, photo.getImageUri(), callback);
        } else if (callback != null) {
            callback.onComplete(new EPResult<>(ECode.PARAMETER_ERROR, "Params is not valid"));
        }
    }

    private void sharePhotoByUri(Context context, Uri imageUri, EPCallback<Object> callback) {
        // Unlike shareLink, photos check for the app first, so a missing Line app is reported
        // without starting anything; the catch still covers an intent that fails to resolve.
        if (!isInstalled(context)) {
            String message = "Share photo by line failed  because line was not installed";
            if (callback != null) {
                callback.onComplete(new EPResult<>(ECode.SOCIAL_APP_NOT_INSTALL, message));
            }
            return;
        }

        try {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/*");
            share.putExtra(Intent.EXTRA_STREAM, imageUri);
            share.setPackage(getPackageName());
            // The chooser has an empty title and lists only Line's activities, because the intent
            // is pinned to that package.
            context.startActivity(Intent.createChooser(share, ""));
            String message = "share photo by line success";
            if (callback != null) {
                callback.onComplete(new EPResult<>(0, message));
            }
        } catch (ActivityNotFoundException e) {
            String message = "Share photo by line failed  because line was not installed";
            if (callback != null) {
                callback.onComplete(new EPResult<>(ECode.SOCIAL_APP_NOT_INSTALL, message));
            }
        }
    }

    @Override
    public String getPackageName() {
        return "jp.naver.line.android";
    }

}
