// Stand-in for the Facebook SDK (facebook-core/-login/-share): Facebook cannot be reached here.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginManager;
import com.facebook.share.model.GameRequestContent;

import java.util.ArrayList;
import java.util.List;

/**
 * Facebook's game request dialog. It answers at once on the caller's thread: sent to the content's
 * recipients while an account is named (LoginManager.setAccount), cancelled when none is. Every
 * content shown stays in {@link #shown}.
 */
public class GameRequestDialog {
    /** Every content shown, oldest first. */
    public static final List<GameRequestContent> shown = new ArrayList<>();

    private FacebookCallback<Result> callback;

    public GameRequestDialog(Activity activity) {
    }

    /**
     * The callback manager is ignored here and the callback runs straight from show; in the
     * Facebook SDK the result comes later, through CallbackManager.onActivityResult.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
        this.callback = callback;
    }

    public void show(GameRequestContent content) {
        shown.add(content);
        if (callback == null) {
            return;
        }
        if (LoginManager.accountJson() != null) {
            List<String> recipients = content.getRecipients() == null ? new ArrayList<>() : content.getRecipients();
            callback.onSuccess(new Result("request-" + shown.size(), recipients));
        } else {
            callback.onCancel();
        }
    }

    public static class Result {
        private final String requestId;
        private final List<String> requestRecipients;

        Result(String requestId, List<String> requestRecipients) {
            this.requestId = requestId;
            this.requestRecipients = requestRecipients;
        }

        public String getRequestId() {
            return requestId;
        }

        public List<String> getRequestRecipients() {
            return requestRecipients;
        }
    }
}
