/*
 * Turns the SDK's link and photo share descriptions into Facebook share content and shows it in a
 * ShareDialog. shareLink and sharePhoto both hand off to show. show creates a new dialog per call
 * and maps the dialog's three outcomes onto EPResult codes for the caller's EPCallback. Nothing is
 * returned directly: the callback runs once the dialog answers, and a null callback is allowed.
 */
package com.dalrolio.sdk.facebook.inner;

import android.app.Activity;
import android.net.Uri;

import com.dalrolio.sdk.EPCallback;
import com.dalrolio.sdk.EPResult;
import com.dalrolio.sdk.data.ECode;
import com.dalrolio.sdk.share.EPShareLink;
import com.dalrolio.sdk.share.EPSharePhoto;
import com.dalrolio.sdk.utils.Logger;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

/**
 * Facebook 分享：链接与图片都通过 Facebook 的分享对话框。结果码与其他分享渠道一致：0 成功，51006 取消，
 * 51005 失败。
 */
public class FBShare {
    private static final String TAG = "FBShare";

    private FBShare() {
    }

    private static final class FBShareHolder {
        private static final FBShare INSTANCE = new FBShare();
    }

    public static FBShare getInstance() {
        return FBShareHolder.INSTANCE;
    }

    public void shareLink(Activity activity, EPShareLink content, EPCallback<Object> callback) {
        // The SDK link URL becomes the content URL, and its quote text becomes the share quote.
        ShareLinkContent linkContent = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(content.getLinkUrl()))
                .setQuote(content.getQuote())
                .build();
        show(activity, linkContent, callback);
    }

    public void sharePhoto(Activity activity, EPSharePhoto content, EPCallback<Object> callback) {
        // Exactly one photo is shared: the image URI with its caption.
        SharePhoto photo = new SharePhoto.Builder()
                .setImageUrl(content.getImageUri())
                .setCaption(content.getCaption())
                .build();
        SharePhotoContent photoContent = new SharePhotoContent.Builder()
                .addPhoto(photo)
                .build();
        show(activity, photoContent, callback);
    }

    private void show(Activity activity, ShareContent content, EPCallback<Object> callback) {
        ShareDialog shareDialog = new ShareDialog(activity);
        // The dialog answers through the callback manager that FBLogin forwards activity results to.
        shareDialog.registerCallback(FBLogin.getInstance().getCallbackManager(), new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                Logger.d(TAG, "Share by facebook successful ! postId=" + result.getPostId());
                if (callback != null) {
                    // The post id is only logged; the result carries no data.
                    callback.onComplete(new EPResult<>(0, "Share by facebook successful !"));
                }
            }

            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.onComplete(new EPResult<>(ECode.SOCIAL_OPERATE_CANCEL, "Share by facebook canceled !"));
                }
            }

            @Override
            public void onError(FacebookException error) {
                Logger.e(TAG, "Share by facebook failed: " + error);
                if (callback != null) {
                    // Only the error message reaches the caller, not the exception.
                    callback.onComplete(new EPResult<>(ECode.SOCIAL_OPERATE_FAILED, error.getMessage()));
                }
            }
        });
        shareDialog.show(content);
    }
}
