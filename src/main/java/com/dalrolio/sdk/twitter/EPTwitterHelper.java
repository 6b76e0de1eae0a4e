/*
 * Wraps Twitter Kit for sign-in, and handles Twitter link shares, photo shares and profile opening
 * as one singleton. Construction passes the instance to BaseAppLifecycle.addActivityLifecycle, and
 * the onActivityResult overload that takes an Activity handles share results under request code
 * 10002. login, logout and isConnected act only after init has succeeded. When the Twitter app is
 * installed, shares go to it through startActivityForResult, and the callback waits in mCallback
 * until the result arrives. Without the app, links fall back to the web tweet page and photos
 * fail.
 */
package com.dalrolio.sdk.twitter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.dalrolio.sdk.EPCallback;
import com.dalrolio.sdk.EPResult;
import com.dalrolio.sdk.base.ActivityLifecycleAdapter;
import com.dalrolio.sdk.base.BaseAppLifecycle;
import com.dalrolio.sdk.community.ICommunity;
import com.dalrolio.sdk.data.ECode;
import com.dalrolio.sdk.share.EPShareLink;
import com.dalrolio.sdk.share.EPSharePhoto;
import com.dalrolio.sdk.share.IShareChannel;
import com.dalrolio.sdk.social.BaseSocial;
import com.dalrolio.sdk.social.SocialAuthListener;
import com.dalrolio.sdk.social.SocialUser;
import com.dalrolio.sdk.twitter.auth.EPTwitterConfig;
import com.dalrolio.sdk.utils.Utils;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * Twitter 登录、分享与社区插件
 * <pre>
 *     登录通过 Twitter Kit 授权；已安装Twitter应用时调起应用分享，否则通过网页分享链接
 * </pre>
 */
public class EPTwitterHelper extends ActivityLifecycleAdapter implements BaseSocial<EPTwitterConfig>, IShareChannel, ICommunity {

    private static final String TAG = EPTwitterHelper.class.getSimpleName();

    /**
     * Pending share callback, set by shareByTwitter and cleared after one result is delivered.
     * Only one app share can be pending at a time, because starting another replaces the stored
     * callback.
     */
    private EPCallback<Object> mCallback;

    /**
     * Null until init gets a consumer key and secret; login then reports 51001.
     */
    private TwitterAuthClient mAuthClient;

    /**
     * Private, so only the holder creates the instance; registering here puts the lifecycle hook
     * in place from the first getInstance call.
     */
    private EPTwitterHelper() {

        BaseAppLifecycle.addActivityLifecycle(this);

    }

    private static final class EPTwitterHolder {
        private static final EPTwitterHelper INSTANCE = new EPTwitterHelper();
    }

    public static EPTwitterHelper getInstance() {
        return EPTwitterHolder.INSTANCE;
    }

    @Override
    public void init(Activity activity, EPTwitterConfig config) {
        // config must be non-null. An empty or null key or secret returns early and leaves
        // mAuthClient null.
        if (TextUtils.isEmpty(config.consumerKey) || TextUtils.isEmpty(config.consumerSecret)) {
            Log.e(TAG, "Twitter init failed: consumer key or secret is empty !");
            return;
        }
        Twitter.initialize(new TwitterConfig.Builder(activity)
                .twitterAuthConfig(new TwitterAuthConfig(config.consumerKey, config.consumerSecret))
                .build());
        // Built after Twitter.initialize; the other methods treat a non-null value as
        // "initialized".
        mAuthClient = new TwitterAuthClient();
    }

    @Override
    public void login(Activity activity, SocialAuthListener listener) {
        if (mAuthClient == null) {
            Log.e(TAG, "Twitter Not init or init failed !");
            if (listener != null) {
                listener.onAuthFinish(new EPResult<>(ECode.SOCIAL_AUTH_FAILED, "Twitter Not init or init failed !"));
            }
            return;
        }
        // authorize opens Twitter's sign-in and answers later through the forwarded activity
        // result; only its failure reports SOCIAL_AUTH_FAILED with the exception message.
        mAuthClient.authorize(activity, new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                TwitterSession session = result.data;
                // The e-mail needs its own request; without it the user still signs in.
                mAuthClient.requestEmail(session, new Callback<String>() {
                    @Override
                    public void success(Result<String> emailResult) {
                        finishLogin(session, emailResult.data, listener);
                    }

                    @Override
                    public void failure(TwitterException exception) {
                        Log.w(TAG, "Twitter request email failed: " + exception.getMessage());
                        finishLogin(session, "", listener);
                    }
                });
            }

            @Override
            public void failure(TwitterException exception) {
                Log.e(TAG, "Twitter login exception: " + exception);
                if (listener != null) {
                    listener.onAuthFinish(new EPResult<>(ECode.SOCIAL_AUTH_FAILED, exception.getMessage()));
                }
            }
        });
    }

    private void finishLogin(TwitterSession session, String email, SocialAuthListener listener) {
        // Builds the user from the session: the numeric user id as a string, the screen name, the
        // email (or "" when null), and "" as the last argument. The access token then comes from
        // the session's auth token.
        SocialUser socialUser = new SocialUser(String.valueOf(session.getUserId()), session.getUserName(),
                email == null ? "" : email, "");
        socialUser.accessToken = session.getAuthToken().token;
        Log.d(TAG, "Twitter login info: " + socialUser);
        if (listener != null) {
            listener.onAuthFinish(new EPResult<>(0, "Twitter Auth success !", socialUser));
        }
    }

    @Override
    public void logout(Activity activity) {
        // Guarded by mAuthClient, so TwitterCore is touched only after init has run
        // Twitter.initialize.
        if (mAuthClient != null) {
            TwitterCore.getInstance().getSessionManager().clearActiveSession();
        }
    }

    @Override
    public boolean isConnected(Activity activity) {
        // False before init; after init, true only while the session manager holds an active
        // session.
        return mAuthClient != null && TwitterCore.getInstance().getSessionManager().getActiveSession() != null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Twitter's authorization answers through the activity result the account wrapper forwards.
        if (mAuthClient != null) {
            mAuthClient.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public String getVersion() {
        // Same literal as EPShare.getVersion.
        return "1.6.6.4";
    }

    @Override
    public boolean isInstalled(Context context) {
        return Utils.checkAppInstalled(context, getPackageName());
    }

    @Override
    public void shareLink(Activity activity, EPShareLink link, EPCallback<Object> mCallback) {
        Log.d(TAG, "shareLink: url" + link.getLinkUrl() + " quote:" + link.getQuote());
        // With the app installed, the callback waits for onActivityResult. Otherwise the web tweet
        // page opens and success is reported at once, because startActivity returns no result to
        // wait for.
        if (isInstalled(activity)) {
            shareByTwitter(activity, null, link, mCallback);
        } else {
            shareByWebTwitter(activity, link.getQuote(), link.getLinkUrl());
            if (mCallback != null) {
                EPResult<Object> result = new EPResult<>(0, "Share by twitter successful !");
                mCallback.onComplete(result);
            }
        }
    }

    @Override
    public void sharePhoto(Activity activity, EPSharePhoto photo, EPCallback<Object> mCallback) {
        Log.d(TAG, "sharePhoto: " + photo.getImageUri() + " caption:" + photo.getCaption());
        // Photos have no web fallback: without the app they fail with SOCIAL_APP_NOT_INSTALL.
        if (isInstalled(activity)) {
            shareByTwitter(activity, photo, null, mCallback);
        } else if (mCallback != null) {
            EPResult<Object> result = new EPResult<>(ECode.SOCIAL_APP_NOT_INSTALL, "Share by twitter failed because twitter was not installed");
            mCallback.onComplete(result);
        }
    }

    @Override
    public void openCommunity(Activity activity, String communityId) {
        // Any exception, such as no app that handles the https link, is swallowed, and the caller
        // gets no signal.
        try {
            Uri uri = Uri.parse("https://twitter.com/" + communityId);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(intent);
        } catch (Exception e) {
        }
    }

    private void shareByTwitter(Activity activity, EPSharePhoto photo, EPShareLink link, EPCallback<Object> mCallback) {
        // Stored before launching, so onActivityResult can answer whatever result comes back under
        // 10002.
        this.mCallback = mCallback;
        Intent intent = createTwitterIntent(activity, photo, link);
        // 10002 must match the check in onActivityResult.
        activity.startActivityForResult(intent, 10002);
    }

    private Intent createTwitterIntent(Context context, EPSharePhoto photo, EPShareLink shareLink) {
        // The caption or the quote supplies message. Callers pass either a photo or a link; if
        // both were given, the link's quote would win because it is read second.
        String message = "";
        Uri uri = null;
        if (photo != null) {
            message = photo.getCaption();
            uri = photo.getImageUri();
        }

        String link = null;
        if (shareLink != null) {
            message = shareLink.getQuote();
            link = shareLink.getLinkUrl();
        }

        Intent intent = new Intent(Intent.ACTION_SEND);

        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(message)) {
            builder.append(message);
        }

        if (link != null) {
            if (builder.length() > 0) {
                builder.append(' ');
            }
            builder.append(link);
        }

        intent.putExtra(Intent.EXTRA_TEXT, builder.toString());
        intent.setType("text/plain");

        // An image switches the type to image/jpeg and keeps the caption in EXTRA_TEXT.
        if (uri != null) {
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType("image/jpeg");
        }

        // Target the Twitter app's share activity directly
        List<ResolveInfo> info = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // The first resolved activity whose package starts with com.twitter.android becomes the
        // explicit target; if none matches, the method returns null.
        for (ResolveInfo resolveInfo : info) {
            if (resolveInfo.activityInfo.packageName.startsWith("com.twitter.android")) {
                intent.setClassName(resolveInfo.activityInfo.packageName,
                        resolveInfo.activityInfo.name);
                return intent;
            }
        }
        return null;
    }

    private void shareByWebTwitter(Activity activity, String message, String link) {
        String url;
        // A null link becomes an empty url parameter.
        if (link != null) {
            url = link;
        } else {
            url = "";
        }
        String twitterUrl = String.format("https://twitter.com/intent/tweet?text=%s&url=%s", urlEncode(message), urlEncode(url));
        Uri uri = Uri.parse(twitterUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(intent);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // This overload comes from ActivityLifecycleAdapter and handles share results; the
        // three-argument one above serves sign-in.
        super.onActivityResult(activity, requestCode, resultCode, data);
        if (requestCode == 10002) {
            Log.d(TAG, "onActivityResult:" + resultCode);
            // RESULT_OK maps to 0, RESULT_CANCELED to SOCIAL_OPERATE_CANCEL, and any other code to
            // SOCIAL_OPERATE_FAILED. Each branch clears mCallback, so one share reports only once.
            if (resultCode == Activity.RESULT_OK) {
                if (mCallback != null) {
                    EPResult<Object> result = new EPResult<>(0, "Share by twitter successful !");
                    mCallback.onComplete(result);
                    mCallback = null;
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                if (mCallback != null) {
                    EPResult<Object> result = new EPResult<>(ECode.SOCIAL_OPERATE_CANCEL, "Share by twitter canceled !");
                    mCallback.onComplete(result);
                    mCallback = null;
                }
            } else if (mCallback != null) {
                EPResult<Object> result = new EPResult<>(ECode.SOCIAL_OPERATE_FAILED, "Share by twitter failed !");
                mCallback.onComplete(result);
                mCallback = null;
            }
        }
    }

    private String urlEncode(String s) {
        try {
            // null becomes "", and a caught UnsupportedEncodingException also yields "".
            return (s != null) ? URLEncoder.encode(s, "UTF8") : "";
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    @Override
    public String getPackageName() {
        // The same package name that createTwitterIntent matches as a prefix.
        return "com.twitter.android";
    }
}
