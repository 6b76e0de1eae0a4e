// Stand-in for the Facebook SDK (facebook-core/-login/-share): Facebook cannot be reached here.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginManager;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

import java.util.ArrayList;
import java.util.List;

/**
 * Facebook's share dialog. It answers at once on the caller's thread: shared while an account is
 * named (LoginManager.setAccount), cancelled when none is. Every content shown stays in
 * {@link #shown}.
 */
public class ShareDialog {
    /** Every content shown, oldest first. */
    public static final List<ShareContent> shown = new ArrayList<>();

    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
    }

    /**
     * The callback manager is ignored; the callback runs from show, where the SDK delivers the
     * result through CallbackManager.onActivityResult.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    public void show(ShareContent content) {
        shown.add(content);
        if (callback == null) {
            return;
        }
        if (LoginManager.accountJson() != null) {
            callback.onSuccess(new Sharer.Result("post-" + shown.size()));
        } else {
            callback.onCancel();
        }
    }
}
