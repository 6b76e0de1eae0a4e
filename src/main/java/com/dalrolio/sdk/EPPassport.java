/*
 * Runs the passport login flow by starting dialogs through PassportUIHelper. initPassport must run
 * first because it stores the config and the API object that login, logout and
 * getLastPassportConfig use. login first tries a cached token. If there is none, it opens an
 * easy-login dialog for the last stored passport, and only after that the full login window. Each
 * path reports to a callback from handleLoginCallback, which records mCurrentUser, saves it in the
 * database, may show a one-time set-password window, and then forwards the result to the callback
 * that login saved.
 */
package com.dalrolio.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.dalrolio.sdk.base.EPPassportApi;
import com.dalrolio.sdk.data.ECode;
import com.dalrolio.sdk.db.DBManager;
import com.dalrolio.sdk.db.PassportInfo;
import com.dalrolio.sdk.passport.R;
import com.dalrolio.sdk.ui.AuditLoginDialog;
import com.dalrolio.sdk.ui.EasyLoginDialog;
import com.dalrolio.sdk.ui.LoginMainDialog;
import com.dalrolio.sdk.ui.SetPasswordDialog;
import com.dalrolio.sdk.ui.UserCenterDialog;
import com.dalrolio.sdk.utils.Logger;
import com.dalrolio.sdk.utils.SPUtil;
import com.dalrolio.sdk.utils.ToastUtils;

public class EPPassport {

    protected EPPassportApi mPassportApi;
    /**
     * Callback from the latest login call; results from the login dialogs and from the user center
     * end up here.
     */
    protected EPCallback<EPSuperUser> mLoginCallback;
    /**
     * Set on a successful result and cleared on any failure or on logout; userCenter opens only
     * while it is set.
     */
    protected EPSuperUser mCurrentUser;
    private PassportConfig mPassportConfig;

    protected boolean inited = false;

    public void initPassport(Activity activity, PassportConfig config) {
        Logger.d("initPassport config=" + config);
        mPassportConfig = config;
        mPassportApi = EPPassportApi.getApi();

        inited = true;
    }

    /**
     * Changes the shared config in place and returns that same object, so every holder of it sees
     * the new type. For example, with switching allowed and a stored last type of 2, passportType
     * becomes 2; a stored 0 keeps the configured type.
     */
    protected PassportConfig getLastPassportConfig(Context context){

        if (mPassportConfig.canSwitchPassportType) {
            int last = mPassportApi.getLastPassportType(context);
            // 0 means no passport type has been used yet
            if (last != 0) {
                mPassportConfig.passportType = last;
            }
        }

        return mPassportConfig;
    }

    /**
     * Before initPassport this rejects the call with SOCIAL_NOT_INITIALIZE; otherwise it keeps the
     * callback and does the rest on the activity's UI thread.
     */
    public void login(Activity activity, EPCallback<EPSuperUser> callback) {
        if (!inited) {
            callback.onComplete(new EPResult<>(ECode.SOCIAL_NOT_INITIALIZE, "Passport not init."));
            return;
        }
        mLoginCallback = callback;
        activity.runOnUiThread(() -> {

            PassportConfig lastConfig = getLastPassportConfig(activity);
            // Each branch gets its own callback from handleLoginCallback. The full login window
            // opens only when there is neither a cached token nor a stored last passport with a
            // token.
            if (performTokenLoginFail(activity, lastConfig, handleLoginCallback(activity, lastConfig))) {
                showLoginWindow(activity, lastConfig, handleLoginCallback(activity, lastConfig));
            }
        });
    }

    /**
     * Returns true when nothing could be tried, so the caller must show the full login window.
     * Returns false when a token login or the easy-login dialog was started and will report
     * through callback. A null or empty cached token falls through to the database lookup.
     */
    protected boolean performTokenLoginFail(final Activity activity, final PassportConfig config, final EPCallback<EPSuperUser> callback) {

        String token = mPassportApi.getCacheToken(activity, config.passportType);
        if (!TextUtils.isEmpty(token)) {
            mPassportApi.tokenLogin(activity, token, callback);
            return false;
        }

        PassportInfo last;
        // With switching allowed, the last login of any type is taken; otherwise only one of the
        // configured type.
        if (config.canSwitchPassportType) {
            last = DBManager.getInstance().queryLastLoginPassport(activity);
        } else {
            last = DBManager.getInstance().queryLastLoginPassport(activity, config.passportType);
        }
        if (last != null && !TextUtils.isEmpty(last.getToken())) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("passportConfig", config);
            bundle.putParcelable("passportInfo", last);
            PassportUIHelper.startActivity(activity, EasyLoginDialog.class, bundle, callback);
            return false;
        }
        return true;
    }

    protected void showLoginWindow(Activity activity, PassportConfig config, EPCallback<EPSuperUser> callback) {

        Bundle bundle = new Bundle();
        bundle.putParcelable("passportConfig", config);
        bundle.putBoolean("canBack", false);

        // Prefills the last passport of this type when the database has one; otherwise no passport
        // key is put.
        PassportInfo last = DBManager.getInstance().queryLastLoginPassport(activity, config.passportType);
        if (last != null) {
            bundle.putString("passport", last.getPassport());
        }

        // The audit type gets its own dialog; phone, email and every other type use the main login
        // dialog.
        Class<?> clazz = config.passportType == EPPassportType.TYPE_ELEX_AUDIT ? AuditLoginDialog.class : LoginMainDialog.class;
        PassportUIHelper.startActivity(activity, clazz, bundle, callback);
    }

    /**
     * Builds the callback shared by every login dialog. Code 0 stores and persists the user. Code
     * 10008 clears the cached token and reopens the login window with a fresh callback. Any other
     * code clears the user and reports straight to mLoginCallback.
     */
    private EPCallback<EPSuperUser> handleLoginCallback(final Activity activity, final PassportConfig config) {
        return passportResult -> {
            if (passportResult.getCode() == 0){
                mCurrentUser = passportResult.getData();
                DBManager.getInstance().insertOrUpdate(activity, mCurrentUser);

                // The set-password step's own result is ignored; the caller receives the original
                // login result once that step ends or is skipped.
                handleSetPassword(activity, config, mCurrentUser, setPasswordResult -> mLoginCallback.onComplete(passportResult));

            } else if (passportResult.getCode() == 10008) {
                // cached token is no longer valid: drop it and ask for a fresh login
                ToastUtils.showToast(activity, activity.getString(R.string.ep_token_invalid_login_failed_toast));
                mCurrentUser = null;
                mPassportApi.clearCacheToken(activity, config.passportType, true);
                // mLoginCallback is not called here, so the caller waits until the new window ends
                // in success or in another error.
                showLoginWindow(activity, config, handleLoginCallback(activity, config));
            } else {
                mCurrentUser = null;
                mLoginCallback.onComplete(passportResult);
            }

        };
    }

    /**
     * Calls callback with code 0 straight away unless the config asks for the window and the user
     * has no password set.
     */
    protected void handleSetPassword(Activity activity, PassportConfig config, EPSuperUser epSuperUser, EPCallback<EPSuperUser> callback) {
        if (config.showSetPasswordWindow && !epSuperUser.isSetPwd()) {

            String unique;
            if (config.passportType == EPPassportType.TYPE_ELEX_PHONE) {
                // For example, area code "+44" and number "7000" give "+44 7000", whose flag key
                // is "+44 7000_displayed".
                unique = epSuperUser.getAreaCode() + " " + epSuperUser.getPhoneNumber();
            } else if (config.passportType == EPPassportType.TYPE_ELEX_EMAIL) {
                unique = epSuperUser.getEmail();
            } else {
                unique = epSuperUser.getUserName();
            }

            // the set password window is shown only once per passport
            if (!SPUtil.getBoolean(activity, unique.concat("_displayed"), false)) {
                // The flag is written before the dialog opens, so the window is not offered again
                // for this passport even if it is closed without setting a password.
                SPUtil.putBoolean(activity, unique.concat("_displayed"), true);

                Bundle bundle = new Bundle();
                bundle.putString("passport", unique);
                bundle.putParcelable("passportConfig", mPassportConfig);
                PassportUIHelper.startActivity(activity, SetPasswordDialog.class, bundle, callback);

            } else {
                callback.onComplete(new EPResult<>(0, "Skip set password window !"));
            }

        } else {
            callback.onComplete(new EPResult<>(0, "Skip set password window !"));
        }
    }

    public void userCenter(Activity activity) {

        // Without a logged-in user, only a warning is logged and no dialog opens.
        if (mCurrentUser != null) {
            PassportConfig lastConfig = getLastPassportConfig(activity);
            Bundle bundle = new Bundle();
            bundle.putParcelable("currentUser", mCurrentUser);
            bundle.putParcelable("passportConfig", lastConfig);
            // Results from the user center, such as a new login, go through the same handler, so
            // they update mCurrentUser and reach the callback of the last login call.
            PassportUIHelper.startActivity(activity, UserCenterDialog.class, bundle, handleLoginCallback(activity, lastConfig));
        } else {
            Logger.w("Not login !");
        }
    }

    public void logout(Activity activity) {
        if (!inited) {
            return;
        }
        // Clears the in-memory user, then asks the API to log out the current passport type.
        mCurrentUser = null;
        mPassportApi.logout(activity, getLastPassportConfig(activity).passportType);
    }

    /**
     * Only logs; no state is reset.
     */
    public void exit() {
        Logger.d("Call passport Exit !");
    }

}
