/*
 * Builds Facebook game request content and shows it in a GameRequestDialog. Either the user
 * chooses the friends (invite), or the request goes to given user ids with extra data (request).
 * Both paths end in show, which registers the dialog's callback on the CallbackManager owned by
 * FBLogin. The answer therefore arrives only if the host activity forwards its activity results to
 * FBLogin.onActivityResult. On success the listener gets the request id and recipients; otherwise
 * it gets a cancel or the error message. A null listener is allowed and simply hears nothing.
 */
package com.dalrolio.sdk.facebook.inner;

import android.app.Activity;

import com.dalrolio.sdk.facebook.GameRequestListener;
import com.dalrolio.sdk.utils.Logger;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.GameRequestDialog;

import java.util.List;

/**
 * Facebook 游戏邀请与游戏请求：通过 Facebook 的游戏请求对话框发送。
 */
public class FBGameRequest {
    private static final String TAG = "FBGameRequest";

    private FBGameRequest() {
    }

    private static final class FBGameRequestHolder {
        private static final FBGameRequest INSTANCE = new FBGameRequest();
    }

    public static FBGameRequest getInstance() {
        return FBGameRequestHolder.INSTANCE;
    }

    /**
     * Invite: the user picks the friends in Facebook's dialog.
     */
    public void invite(Activity activity, String title, String message, GameRequestListener listener) {
        // No recipients or data are set, so the content carries only the title and message.
        GameRequestContent content = new GameRequestContent.Builder()
                .setTitle(title)
                .setMessage(message)
                .build();
        show(activity, content, listener);
    }

    /**
     * Request to the given users, at most maxRecipients of them (0 or less: no limit). For example,
     * four ids with maxRecipients 2 go to the first two.
     */
    public void request(Activity activity, String title, String message, String data, List<String> toUserIds,
                        int maxRecipients, GameRequestListener listener) {
        GameRequestContent.Builder builder = new GameRequestContent.Builder()
                .setTitle(title)
                .setMessage(message)
                .setData(data);
        // A null or empty id list leaves the recipients unset rather than passing an empty list.
        // Three ids with maxRecipients 5 pass unchanged, and so does any list with maxRecipients
        // 0. When the list is capped, subList gives a view over the caller's list, not a copy.
        if (toUserIds != null && !toUserIds.isEmpty()) {
            builder.setRecipients(maxRecipients > 0 && toUserIds.size() > maxRecipients
                    ? toUserIds.subList(0, maxRecipients) : toUserIds);
        }
        show(activity, builder.build(), listener);
    }

    private void show(Activity activity, GameRequestContent content, GameRequestListener listener) {
        GameRequestDialog dialog = new GameRequestDialog(activity);
        // A new dialog and a new callback are made on every call, and both are bound to the one
        // shared CallbackManager.
        dialog.registerCallback(FBLogin.getInstance().getCallbackManager(), new FacebookCallback<GameRequestDialog.Result>() {
            @Override
            public void onSuccess(GameRequestDialog.Result result) {
                Logger.d(TAG, "Facebook game request success ! requestId=" + result.getRequestId());
                if (listener != null) {
                    listener.onSuccess(result.getRequestId(), result.getRequestRecipients());
                }
            }

            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.onCancel();
                }
            }

            @Override
            public void onError(FacebookException error) {
                Logger.e(TAG, "Facebook game request failed: " + error);
                if (listener != null) {
                    // Only the exception's message is passed on; the listener never sees the
                    // exception object.
                    listener.onError(error.getMessage());
                }
            }
        });
        dialog.show(content);
    }
}
