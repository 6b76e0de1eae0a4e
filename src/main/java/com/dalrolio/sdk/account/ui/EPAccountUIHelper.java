/*
 * Singleton that sits between EPAccount and the app's AccountListener. It opens account dialogs
 * inside AccountActivity and turns some login failures into recover, reauthorize or new-account
 * prompts. init must run first: it stores the activity, account and listener, and registers this
 * helper as the account's listener. Each operation method stores a one-shot EPAccountUICallback
 * and then calls EPAccount. When the matching finish override fires, that callback gets the result
 * and is cleared; if no callback is stored, the result goes to the app listener through
 * handleGlobalCallback. Only one callback is held at a time, so a second operation started before
 * the first finishes replaces it.
 */
package com.dalrolio.sdk.account.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseArray;

import com.dalrolio.sdk.EPCallback;
import com.dalrolio.sdk.EPResult;
import com.dalrolio.sdk.EPSocialType;
import com.dalrolio.sdk.EPUserManager;
import com.dalrolio.sdk.account.AccountListener;
import com.dalrolio.sdk.account.ChinaAccountListener;
import com.dalrolio.sdk.account.EPAccount;
import com.dalrolio.sdk.account.EPLoginType;
import com.dalrolio.sdk.account.EPUser;
import com.dalrolio.sdk.account.GlobalAccountListener;
import com.dalrolio.sdk.account.ui.R;
import com.dalrolio.sdk.account.ui.dialog.AccountManagerDialogFragment;
import com.dalrolio.sdk.account.ui.dialog.LoginDialogFragment;
import com.dalrolio.sdk.channel.IChannelMonitor;
import com.dalrolio.sdk.data.ECode;
import com.dalrolio.sdk.data.EPConfig;
import com.dalrolio.sdk.social.SocialUser;
import com.dalrolio.sdk.utils.DateUtils;
import com.dalrolio.sdk.utils.ProgressHelper;
import com.dalrolio.sdk.utils.ToastUtils;
import com.dalrolio.sdk.widget.MessageTipDialog;

public class EPAccountUIHelper implements GlobalAccountListener, ChinaAccountListener {

    /**
     * Null until init; the SharedPreferences helpers fall back to defaults in that case, but the
     * operation methods need init to have run.
     */
    private EPAccount mAccount;
    /**
     * One-shot: set by each operation method and cleared after one result is delivered; null means
     * results take the listener path.
     */
    private EPAccountUICallback<EPUser> mAccountUICallback;
    private AccountListener mAccountListener;
    /**
     * Activity from init, used to show the tip dialogs, start AccountActivity and run work on its
     * UI thread.
     */
    private Activity mActivity;

    /**
     * Holder idiom: the JVM creates INSTANCE on the first getInstance call, and class
     * initialization makes that creation happen only once.
     */
    private static class EPAccountUIHelperHolder {

        private static final EPAccountUIHelper INSTANCE = new EPAccountUIHelper();
    }

    private EPAccountUIHelper() {
    }

    public static EPAccountUIHelper getInstance() {
        return EPAccountUIHelperHolder.INSTANCE;
    }

    public void init(Activity activity,
                     EPAccount account,
                     IChannelMonitor channelMonitor,
                     AccountListener listener,
                     EPCallback<Object> callback) {
        mActivity = activity;
        mAccount = account;
        mAccountListener = listener;
        // Passes this helper in as the listener, so results come back through the overrides below
        // before reaching listener.
        mAccount.init(activity, channelMonitor, this, callback);
    }

    /**
     * Show the LoginDialogFragment.
     */
    public void showLoginDialog() {
        Bundle data = new Bundle();
        // The "type" extra selects which mode LoginDialogFragment opens in.
        data.putInt("type", LoginDialogFragment.dialog_type_login);
        startActivity(mActivity, LoginDialogFragment.class, data);
    }

    /**
     * Show the AccountManagerDialogFragment.
     */
    public void showAccountManagerDialog() {
        startActivity(mActivity, AccountManagerDialogFragment.class, null);
    }

    /**
     * Login for other social component.
     * @param loginType social login type
     */
    public void socialLogin(Activity activity, int loginType, EPAccountUICallback<EPUser> callback) {
        // Stored before the call, so onLoginFinish hands the result to this callback instead of
        // applying its failure handling.
        mAccountUICallback = callback;
        mAccount.login(activity, loginType);
    }

    /**
     * Switch account for other social component.
     * @param loginType social login type
     */
    public void switchAccount(Activity activity, EPUser user, int loginType,
                              EPAccountUICallback<EPUser> callback) {
        mAccountUICallback = callback;
        mAccount.switchAccount(activity, user, loginType, false);
    }

    /**
     * Bind for other social component.
     * @param loginType social login type
     */
    public void bindAccount(Activity activity, int loginType,
                            EPAccountUICallback<EPUser> callback) {
        mAccountUICallback = callback;
        mAccount.bindAccount(activity, loginType, false);
    }

    /**
     * Unbind for other social component.
     * @param loginType social login type
     */
    public void unbindAccount(Activity activity, int loginType,
                              EPAccountUICallback<EPUser> callback) {
        mAccountUICallback = callback;
        mAccount.unbindAccount(activity, loginType);
    }

    /**
     * Log out the current user.
     */
    public void logout(EPAccountUICallback<EPUser> callback) {
        // Uses the activity from init, not one from the caller.
        mAccountUICallback = callback;
        mAccount.logout(mActivity);
    }

    /**
     * Delete current account
     */
    public void deleteAccount(Activity activity, EPAccountUICallback<EPUser> callback) {
        mAccountUICallback = callback;
        mAccount.deleteAccount(activity);
    }

    /**
     * Recover delete current account.
     */
    public void recoverAccount(Activity activity, EPAccountUICallback<EPUser> callback) {
        mAccountUICallback = callback;
        mAccount.recoverAccount(activity);
    }

    /**
     * Start the UI Account Module.
     */
    public void startActivity(Context context, Class<?> cls, Bundle data) {
        // The component is resolved from the application context, but context starts it, so it must
        // be an Activity unless the caller adds FLAG_ACTIVITY_NEW_TASK.
        Intent intent = new Intent(context.getApplicationContext(), AccountActivity.class);
        // The bundle may be null; showAccountManagerDialog passes none.
        intent.putExtra("bundle", data);
        intent.putExtra("fragment_name", cls.getName());
        context.startActivity(intent);
    }

    /**
     * Show the MessageTipDialog of recover account.
     */
    public void showRecoverAccountDialog(int type) {
        // Builds and shows the dialog on mActivity's UI thread, so callers on any thread can use
        // it.
        mActivity.runOnUiThread(() -> {
            MessageTipDialog tipDialog = MessageTipDialog.make(mActivity, new Bundle());
            EPUser user = EPUserManager.getUser();
            String message = "";
            // The formatted revoke date goes into the message only when the stored timestamp is
            // positive; a user with timestamp 0, or no user at all, gets the default text.
            if (user != null && user.getLastRevokeTs() > 0) {
                String date = DateUtils.format(user.getLastRevokeTs());
                message = String.format(mActivity.getString(R.string.ep_account_recover_account_tip), date);
            } else {
                message = mActivity.getString(R.string.ep_account_recover_account_tip_default);
            }
            tipDialog.setTitle(mActivity.getString(R.string.ep_account_title_tip))
                    .setContent(message)
                    .setCancelButtonMsg(mActivity.getString(R.string.ep_account_btn_change))
                    .setOkButtonMsg(mActivity.getString(R.string.ep_account_btn_recover))
                    .setCancelListener(v -> {
                        tipDialog.dismiss();
                        // The change button closes this prompt and reopens the login dialog in the
                        // mode the caller passed as type.
                        showSwitchAccountDialog(type);
                    })
                    .setConfirmListener(v -> {
                        ProgressHelper.show(mActivity);
                        // The stored callback receives the result, which is moved to the UI thread
                        // before it touches the progress indicator and dialog; on success the
                        // result is sent to the app listener under its own result type.
                        recoverAccount(mActivity, (s, result) ->
                                mActivity.runOnUiThread(() -> {
                            ProgressHelper.dismiss();
                            if (result.getCode() == 0) {
                                tipDialog.dismiss();
                                handleGlobalCallback(s, result);
                            } else {
                                ToastUtils.showToast(mActivity, result.getMessage(), true);
                            }
                        }));
                    }).show();
        });
    }

    /**
     * Show the MessageTipDialog of socialId not match; the help link is shown for facebook.
     */
    public void showSocialIdNotMatchDialog(Activity activity, int socialType) {
        // The link text is set for every social type but shown only for Facebook.
        boolean showLink = (socialType == EPSocialType.TYPE_FACEBOOK);
        activity.runOnUiThread(() -> {
            MessageTipDialog tipDialog = MessageTipDialog.make(activity, new Bundle());
            tipDialog.setTitle(activity.getString(R.string.ep_account_title_tip))
                    .setContent(activity.getString(R.string.ep_account_social_id_not_match_tip))
                    .setCancelButtonMsg(activity.getString(R.string.ep_account_btn_reauthorize))
                    .setOkButtonMsg(activity.getString(R.string.ep_account_btn_confirm))
                    .setShowLink(showLink)
                    .setLinkMsg(activity.getString(R.string.ep_account_facebook_link))
                    .setLinkListener(v -> {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri url = Uri.parse("https://www.facebook.com/help/170585223002660?cms_platform=android-app&helpref=platform_switcher");
                        intent.setData(url);
                        mActivity.startActivity(intent);
                    })
                    .setCancelListener(v -> {
                        ProgressHelper.show(activity);
                        // Reauthorize tries an automatic login; a deleting account leads to the
                        // recover prompt, an unbound social leads to the not-bound prompt, and any
                        // other failure shows a toast and leaves this dialog open.
                        socialLogin(activity, EPLoginType.TYPE_AUTO, (s, result) -> {
                            ProgressHelper.dismiss();
                            if (result.getCode() == 0) {
                                tipDialog.dismiss();
                                handleGlobalCallback(s, result);
                            } else {
                                if (result.getCode() == ECode.ACCOUNT_DELETING) {
                                    tipDialog.dismiss();
                                    showRecoverAccountDialog(LoginDialogFragment.dialog_type_change_recover_login);
                                } else if (result.getCode() == ECode.SOCIAL_NOT_BIND_USER) {
                                    tipDialog.dismiss();
                                    showSocialNotBindUserDialog(mActivity, result.getData().getLoginType());
                                } else {
                                    ToastUtils.showToast(activity, result.getMessage(), true);
                                }
                            }
                        });
                    })
                    .setConfirmListener(v -> {
                        // Confirm logs in again with the same social type through
                        // createNewAccount.
                        createNewAccount(activity, tipDialog, socialType);
                    })
                    .show();
        });
    }

    /**
     * Deal with social not bind any user
     */
    private void handleSocialNotBindUser(Activity activity, int loginType) {
        // Reads the bound social accounts of the user stored in SharedPreferences, keyed by social
        // type.
        SparseArray<SocialUser> socialUsers = getCurrentUserForSp(mActivity).getBinds();
        // With at most one binding, there is no other account to fall back to, so the user is told
        // nothing is bound.
        if (socialUsers.size() <= 1) {
            showSocialNothingBindUserDialog(mActivity);
        } else if (socialUsers.size() == 2) {
            // Log in again with the other bound social type.
            int otherType = loginType;
            for (int index = 0; index < socialUsers.size(); index++) {
                int bindType = socialUsers.keyAt(index);
                if (bindType != loginType) {
                    otherType = bindType;
                    break;
                }
            }
            updateLastLoginTypeForSp(activity, otherType);
            // A null callback sends the result down the listener path of onLoginFinish, including
            // its failure handling.
            socialLogin(activity, EPLoginType.TYPE_AUTO, null);
        } else {
            // With three or more bindings the choice is left to the user.
            showSocialNotBindUserDialog(activity, loginType);
        }
    }

    /**
     * Show the MessageTipDialog of this social not bind any user.
     */
    public void showSocialNotBindUserDialog(Activity activity, int socialType) {
        activity.runOnUiThread(() -> {
            MessageTipDialog tipDialog = MessageTipDialog.make(activity, new Bundle());
            tipDialog.setTitle(activity.getString(R.string.ep_account_title_tip))
                    .setContent(activity.getString(R.string.ep_account_social_not_user_tip))
                    .setCancelButtonMsg(activity.getString(R.string.ep_account_btn_new_account))
                    .setOkButtonMsg(activity.getString(R.string.ep_account_btn_reauthorize))
                    .setCancelListener(v -> {
                        // The new-account button logs in with this social type and replaces the
                        // prompt on success.
                        createNewAccount(activity, tipDialog, socialType);
                    })
                    .setConfirmListener(v -> {
                        tipDialog.dismiss();
                        // Reauthorize closes this prompt and opens the login dialog in its
                        // not-bound switch mode.
                        showSwitchAccountDialog(LoginDialogFragment.dialog_type_switch_social_not_user);
                    })
                    .show();
            });
    }

    /**
     * Show the MessageTipDialog of nothing replace user for this social.
     */
    public void showSocialNothingBindUserDialog(Activity activity) {
        activity.runOnUiThread(() -> {
            MessageTipDialog tipDialog = MessageTipDialog.make(activity, new Bundle());
            tipDialog.setTitle(activity.getString(R.string.ep_account_title_tip))
                    .setContent(activity.getString(R.string.ep_account_social_nothing_user_tip))
                    .setOkButtonMsg(activity.getString(R.string.ep_account_btn_confirm))
                    .setConfirmListener(v -> {
                        tipDialog.dismiss();
                        showSwitchAccountDialog(LoginDialogFragment.dialog_type_login_nothing);
                    })
                    .show(0);
        });
    }

    /**
     * Shows progress and logs in with socialType. On success it closes the tip dialog and sends
     * the result to the app listener; a deleting account switches to the recover prompt; any other
     * failure shows a toast and keeps the dialog open.
     */
    private void createNewAccount(Activity activity, MessageTipDialog tipDialog, int socialType) {
        ProgressHelper.show(activity);
        socialLogin(activity, socialType, (s, result) -> {
            ProgressHelper.dismiss();
            if (result.getCode() == 0) {
                tipDialog.dismiss();
                handleGlobalCallback(s, result);
            } else {
                if (result.getCode() == ECode.ACCOUNT_DELETING) {
                    tipDialog.dismiss();
                    showRecoverAccountDialog(LoginDialogFragment.dialog_type_change_recover_login);
                } else {
                    ToastUtils.showToast(activity, result.getMessage(), true);
                }
            }
        });
    }

    /**
     * Show the Switch Account Dialog.
     */
    private void showSwitchAccountDialog(int type) {
        Bundle data = new Bundle();
        data.putInt("type", type);
        startActivity(mActivity, LoginDialogFragment.class, data);
    }

    /**
     * Obtain the user information stored by current Activity package name from the SharedPreferences.
     * @return EPUser
     */
    public EPUser getCurrentUserForSp(Activity activity) {
        // Before init, returns a fresh EPUser instead of reading stored data.
        if (mAccount == null) {
            return new EPUser();
        }
        return mAccount.getCurrentUserForSp(activity);
    }

    /**
     * Obtain the login type stored by current Activity package name from the SharedPreferences.
     * @return login type
     */
    public int getLastLoginTypeForSp(Activity activity) {
        if (mAccount == null) {
            // Before init, reports guest as the last login type.
            return EPLoginType.TYPE_GUEST;
        }
        return mAccount.getLastLoginTypeForSp(activity);
    }

    /**
     * Update the login type for the SharedPreferences corresponding to the activity package name.
     * @param loginType 登入类型
     */
    public void updateLastLoginTypeForSp(Activity activity, int loginType) {
        if (mAccount == null) {
            // No-op before init.
            return;
        }
        mAccount.updateLastLoginTypeForSp(activity, loginType);
    }

    @Override
    public void onLoginFinish(EPResult<EPUser> result) {
        // A stored UI callback takes priority and is cleared, so the next login result goes to the
        // listener.
        if (mAccountUICallback != null) {
            mAccountUICallback.onComplete(EPResultType.RESULT_LOGIN, result);
            mAccountUICallback = null;
        } else if (mAccountListener != null) {
            // Success, or the lack of an activity to host dialogs, sends the result straight to
            // the app listener.
            if (result.getCode() == 0 || mActivity == null) {
                mAccountListener.onLoginFinish(result);
            } else {
                // Each failure code is turned into a prompt only when its EPConfig flag is on; in
                // that case the listener does not receive this result. Otherwise the failure is
                // passed on unchanged.
                if (result.getCode() == ECode.ACCOUNT_DELETING
                        && EPConfig.handleDeleting) {
                    showRecoverAccountDialog(LoginDialogFragment.dialog_type_change_recover_login);
                } else if (result.getCode() == ECode.SOCIAL_NOT_MATCH
                        && EPConfig.handleSocialIdNotMatch) {
                    showSocialIdNotMatchDialog(mActivity, result.getData().getLoginType());
                } else if (result.getCode() == ECode.SOCIAL_NOT_BIND_USER
                        && EPConfig.handleSocialNotBindUser) {
                    handleSocialNotBindUser(mActivity, result.getData().getLoginType());
                } else {
                    mAccountListener.onLoginFinish(result);
                }
            }
        }
    }

    @Override
    public void onLogoutFinish(EPResult<EPUser> result) {
        handleCallback(EPResultType.RESULT_LOGOUT, result);
    }

    @Override
    public void onSwitchAccountFinish(EPResult<EPUser> result) {
        handleCallback(EPResultType.RESULT_SWITCH, result);
    }

    @Override
    public void onExitFinish(EPResult<Object> result) {
        // Rewraps the Object-typed exit result with only its code and message, dropping the data,
        // so it can share the EPUser path.
        EPResult<EPUser> userResult = new EPResult<>(result.getCode(), result.getMessage());
        handleCallback(EPResultType.RESULT_EXIT, userResult);
    }

    @Override
    public void onResetFinish(EPResult<EPUser> result) {
        handleCallback(EPResultType.RESULT_RESET, result);
    }

    @Override
    public void onBindFinish(EPResult<EPUser> result) {
        handleCallback(EPResultType.RESULT_BIND, result);
    }

    @Override
    public void onUnbindFinish(EPResult<EPUser> result) {
        handleCallback(EPResultType.RESULT_UNBIND, result);
    }

    @Override
    public void onDeleteAccount(EPResult<EPUser> result) {
        handleCallback(EPResultType.RESULT_DELETE, result);
    }

    @Override
    public void onRecoverAccount(EPResult<EPUser> result) {
        handleCallback(EPResultType.RESULT_RECOVER, result);
    }

    /**
     * Sends the result to the stored callback and clears it; if no callback is stored, routes the
     * result to the app listener.
     */
    private void handleCallback(@EPResultType String resultType, EPResult<EPUser> result) {
        if (mAccountUICallback != null) {
            mAccountUICallback.onComplete(resultType, result);
            mAccountUICallback = null;
        } else {
            handleGlobalCallback(resultType, result);
        }
    }

    /**
     * Dispatches by result type to the matching app-listener method; nothing is sent before init
     * has set a listener. Exit, delete, recover, bind and unbind require the listener to implement
     * ChinaAccountListener or GlobalAccountListener as cast, or a ClassCastException is thrown.
     */
    public void handleGlobalCallback(@EPResultType String resultType, EPResult<EPUser> result) {
        if (mAccountListener != null) {
            switch (resultType) {
                case EPResultType.RESULT_SWITCH:
                    mAccountListener.onSwitchAccountFinish(result);
                    break;
                case EPResultType.RESULT_LOGIN:
                    mAccountListener.onLoginFinish(result);
                    break;
                case EPResultType.RESULT_LOGOUT:
                    mAccountListener.onLogoutFinish(result);
                    break;
                case EPResultType.RESULT_RESET:
                    // Reset results are not forwarded to the app listener.
                    break;
                case EPResultType.RESULT_EXIT:
                    ((ChinaAccountListener) mAccountListener).onExitFinish(new EPResult<>(result.getCode(), result.getMessage()));
                    break;
                case EPResultType.RESULT_DELETE:
                    ((GlobalAccountListener) mAccountListener).onDeleteAccount(result);
                    break;
                case EPResultType.RESULT_RECOVER:
                    ((GlobalAccountListener) mAccountListener).onRecoverAccount(result);
                    break;
                case EPResultType.RESULT_BIND:
                    ((GlobalAccountListener) mAccountListener).onBindFinish(result);
                    break;
                case EPResultType.RESULT_UNBIND:
                    ((GlobalAccountListener) mAccountListener).onUnbindFinish(result);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Returns a fixed version string for this module.
     */
    public static String getVersion() {
        return "1.6.6.4";
    }

}
