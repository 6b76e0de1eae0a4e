/*
 * Shares photos to Instagram and opens Instagram profiles, as one singleton used by both the share
 * and the community registries. Link shares always answer CHANNEL_NOT_SUPPORT. Photo shares need a
 * non-null image Uri and an installed Instagram package. They then send an ACTION_SEND intent
 * pinned to that package through a chooser.
 */
package com.dalrolio.sdk.share.plugin;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dalrolio.sdk.EPCallback;
import com.dalrolio.sdk.EPResult;
import com.dalrolio.sdk.community.ICommunity;
import com.dalrolio.sdk.data.ECode;
import com.dalrolio.sdk.share.EPShareLink;
import com.dalrolio.sdk.share.EPSharePhoto;
import com.dalrolio.sdk.share.IShareChannel;
import com.dalrolio.sdk.utils.Logger;
import com.dalrolio.sdk.utils.Utils;

/**
 * Instagram渠道的社区与分享插件。
 * <pre>
 *     只支持分享图片不支持分享链接
 *     首先判断当前手机是否安装有Instagram应用
 *     未安装时回调失败结果
 * </pre>
 */
public class EPInstagramHelper implements IShareChannel, ICommunity {

    private static final String TAG = EPInstagramHelper.class.getSimpleName();

    /**
     * The holder defers creating the singleton until getInstance is first called, and JVM class
     * initialization makes that creation thread-safe.
     */
    private static final class EPInstagramHolder {
        private static final EPInstagramHelper INSTANCE = new EPInstagramHelper();
    }

    public static EPInstagramHelper getInstance() {
        return EPInstagramHelper.EPInstagramHolder.INSTANCE;
    }

    @Override
    public boolean isInstalled(Context context) {
        return Utils.checkAppInstalled(context, getPackageName());
    }

    @Override
    public void shareLink(Activity activity, EPShareLink link, EPCallback<Object> callback) {
        Logger.d(TAG, "Instagram not support share link.");
        if (callback != null) {
            callback.onComplete(new EPResult<>(ECode.CHANNEL_NOT_SUPPORT, "Instagram not support share link."));
        }
    }

    @Override
    public void sharePhoto(Activity activity, EPSharePhoto photo, EPCallback<Object> callback) {
        // photo itself must be non-null; only a missing image Uri becomes PARAMETER_ERROR.
        if (photo.getImageUri() != null) {
            sharePhotoByIns(activity, photo.getImageUri(), callback);
        } else if (callback != null) {
            callback.onComplete(new EPResult<>(ECode.PARAMETER_ERROR, "Params is not valid"));
        }
    }

    /**
     * 通过instagram进行图片分享
     *
     * @param context  - 上下文 activity
     * @param imageUri - 图片地址
     * @param callback - 回调
     */
    public void sharePhotoByIns(Context context, Uri imageUri, EPCallback<Object> callback) {
        // Checked first, so a missing app is reported without starting any activity; the catch
        // below covers the case where the check passes but nothing resolves.
        if (!isInstalled(context)) {
            String message = "share photo by instagram failed  because instagram was not installed";
            if (callback != null) {
                callback.onComplete(new EPResult<>(ECode.SOCIAL_APP_NOT_INSTALL, message));
            }
            return;
        }

        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            shareIntent.setPackage(getPackageName());
            // Success is reported as soon as the chooser starts, before the user finishes or
            // cancels the post.
            context.startActivity(Intent.createChooser(shareIntent, "Share to"));
            String message = "share photo by instagram success";
            if (callback != null) {
                callback.onComplete(new EPResult<>(0, message));
            }
        } catch (ActivityNotFoundException e) {
            String message = "share photo by instagram failed  because instagram was not installed";
            if (callback != null) {
                callback.onComplete(new EPResult<>(ECode.SOCIAL_APP_NOT_INSTALL, message));
            }
        }
    }

    @Override
    public void openCommunity(Activity activity, String communityId) {
        Uri uri = Uri.parse("http://instagram.com/_u/" + communityId);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage("com.instagram.android");

        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/" + communityId)));
        }
    }

    @Override
    public String getPackageName() {
        // The same package name pins the share intent and drives the installed check.
        return "com.instagram.android";
    }
}
