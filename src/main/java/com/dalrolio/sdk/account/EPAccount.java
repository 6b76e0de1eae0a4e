/*
 * Front for account operations. init creates an EPAccountApi with a channel monitor, using a
 * default one when none is given. On the first call it also creates an EPAccountWrapper, whose
 * completion sets the initialized flag, passes the monitor to OkHttpHelper and forwards the
 * result. Login, reset, switch and logout check that flag. Bind, unbind, delete, recover and safe
 * verify instead check for a logged-in user in mAccountApi.mUser. Each path reports
 * SDK_NOT_INITIALIZE or NOT_LOGIN through the listener or callback when its check fails. init must
 * run first, because every other method reads the mAccountApi it creates. The last login type and
 * the saved user are read from shared preferences through SPUtil.
 */
package com.dalrolio.sdk.account;

import android.app.Activity;

import com.dalrolio.sdk.EPCallback;
import com.dalrolio.sdk.EPResult;
import com.dalrolio.sdk.EPSocialType;
import com.dalrolio.sdk.channel.DefaultChannelMonitor;
import com.dalrolio.sdk.channel.IChannelMonitor;
import com.dalrolio.sdk.data.ECode;
import com.dalrolio.sdk.okhttp.OkHttpHelper;
import com.dalrolio.sdk.utils.EPJson;
import com.dalrolio.sdk.utils.Logger;
import com.dalrolio.sdk.utils.SPUtil;
import com.dalrolio.sdk.verify.EPVerifyType;
import com.dalrolio.sdk.verify.VerifyUIHelper;

public class EPAccount {
    private AccountListener mAccountListener = null;
    private EPAccountApi mAccountApi;
    private EPAccountWrapper mAccountWrapper = null;
    /**
     * Set only inside the wrapper's init completion, so it stays false until that result arrives,
     * even though mAccountApi already exists.
     */
    private boolean initialized = false;

    public EPAccount() {
    }

    /**
     * Each call replaces the listener and builds a new EPAccountApi, so state held by the previous
     * instance is no longer reached. The wrapper is initialized only while initialized is false.
     */
    public void init(Activity activity, IChannelMonitor channelMonitor, AccountListener accountListener,
                     final EPCallback<Object> callback) {
        mAccountListener = accountListener;
        mAccountApi = new EPAccountApi();
        mAccountApi.mMonitor = channelMonitor == null ? new DefaultChannelMonitor() : channelMonitor;
        // A second init before the first completion still sees false here and creates another
        // wrapper.
        if (!initialized) {
            mAccountWrapper = new EPAccountWrapper();
            // The completion sets initialized to true whatever result code it receives, and only
            // then wires the monitor into OkHttpHelper.
            mAccountWrapper.init(activity, (IChannelMonitor) mAccountApi.mMonitor, result -> {
                initialized = true;
                OkHttpHelper.setAccountMonitor(mAccountApi.mMonitor);
                // callback is called without a null check, so callers must pass one.
                callback.onComplete(result);
            });
        }
    }

    public void login(Activity activity, int loginType) {
        if (initialized) {
            // A loginType matching no case falls through silently, and the listener is not called.
            switch (loginType) {
                case EPLoginType.TYPE_GUEST:
                    mAccountApi.guestLogin(activity, mAccountListener);
                    break;
                case EPLoginType.TYPE_AUTO:
                    mAccountApi.autoLogin(activity, mAccountListener);
                    break;
                case EPLoginType.TYPE_ACCOUNT_UI:
                    // Only a warning is logged for this type; the listener gets no result.
                    Logger.w("EPAccount not implement UI.");
                    break;
                case EPLoginType.TYPE_LAST_ACCOUNT:
                    // The cached user is cleared before autoLogin, so the automatic login starts
                    // from an empty cache.
                    mAccountApi.clearCacheUser(activity);
                    mAccountApi.autoLogin(activity, mAccountListener);
                    break;
                // Channel, phone, email and each social provider share one path; loginType is
                // passed on so the API can tell them apart.
                case EPLoginType.TYPE_CHANNEL:
                case EPLoginType.TYPE_PHONE:
                case EPLoginType.TYPE_EMAIL:
                case EPLoginType.TYPE_FACEBOOK:
                case EPLoginType.TYPE_GOOGLE:
                case EPLoginType.TYPE_PLAY_GAMES:
                case EPLoginType.TYPE_VK:
                case EPLoginType.TYPE_TWITTER:
                    mAccountApi.socialLogin(activity, loginType, mAccountListener);
                    break;
            }
        } else {
            // Before init completes, the failure goes only to onLoginFinish, and only when a
            // listener exists.
            if (mAccountListener != null) {
                mAccountListener.onLoginFinish(new EPResult<>(ECode.SDK_NOT_INITIALIZE,
                        "SDK initialize isn't complete !"));
            }
        }
    }

    public void resetAccount(Activity activity) {
        if (initialized) {
            mAccountApi.resetGuest(activity, mAccountListener);
        } else {
            // Reset failures are reported only to a GlobalAccountListener; a plain AccountListener
            // hears nothing.
            if (mAccountListener != null && mAccountListener instanceof GlobalAccountListener) {
                ((GlobalAccountListener) mAccountListener).onResetFinish(new EPResult<>(ECode.SDK_NOT_INITIALIZE,
                        ECode.getDesc(ECode.SDK_NOT_INITIALIZE)));
            }
        }
    }

    public void switchAccount(Activity activity, EPUser user, int loginType, boolean isBind) {
        if (initialized) {
            mAccountApi.switchAccount(activity, loginType, isBind, user, mAccountListener);
        } else {
            if (mAccountListener != null) {
                mAccountListener.onSwitchAccountFinish(new EPResult<>(ECode.SDK_NOT_INITIALIZE,
                        ECode.getDesc(ECode.SDK_NOT_INITIALIZE)));
            }
        }
    }

    public void bindAccount(Activity activity, int bindType, boolean doCover) {
        // Bind is gated on a logged-in user rather than on the initialized flag.
        if (mAccountApi.mUser != null) {
            mAccountApi.bindAccount(activity, bindType, doCover, mAccountListener);
        } else {
            Logger.w("Not login, cannot bind account !");
            // instanceof is false for null, so a missing listener is skipped without a separate
            // check.
            if (mAccountListener instanceof GlobalAccountListener) {
                ((GlobalAccountListener) mAccountListener).onBindFinish(new EPResult<>(ECode.NOT_LOGIN,
                        "Not login !"));
            }
        }
    }

    /**
     * updateBind reports its not-logged-in failure through onBindFinish, the same callback
     * bindAccount uses.
     */
    public void updateBind(Activity activity, int bindType) {
        if (mAccountApi.mUser != null) {
            mAccountApi.updateBind(activity, bindType, mAccountListener);
        } else {
            Logger.w("Not login, cannot update bind !");
            if (mAccountListener instanceof GlobalAccountListener) {
                ((GlobalAccountListener) mAccountListener).onBindFinish(new EPResult<>(ECode.NOT_LOGIN,
                        "Not login !"));
            }
        }
    }

    public void unbindAccount(Activity activity, int bindType) {
        if (mAccountApi.mUser != null) {
            mAccountApi.unbind(activity, bindType, mAccountListener);
        } else {
            Logger.w("Not login, cannot unbind !");
            if (mAccountListener != null && mAccountListener instanceof GlobalAccountListener) {
                ((GlobalAccountListener) mAccountListener).onUnbindFinish(new EPResult<>(ECode.NOT_LOGIN,
                        "Not login !"));
            }
        }
    }

    /**
     * When not initialized, logout does nothing and reports nothing.
     */
    public void logout(final Activity activity) {
        if (initialized) {
            mAccountApi.clearCacheUser(activity);
            if (mAccountWrapper == null) {
                mAccountWrapper = new EPAccountWrapper();
            }
            mAccountWrapper.logout(activity);
            // The monitor is told about the logout only after the cache is cleared and the wrapper
            // has logged out.
            mAccountApi.mMonitor.logoutSuccess(activity);
        }
    }

    public void deleteAccount(Activity activity) {
        if (mAccountApi.mUser != null) {
            mAccountApi.deleteAccount(activity, mAccountListener);
        } else {
            Logger.w("Not login, cannot delete account !");
            if (mAccountListener instanceof GlobalAccountListener) {
                ((GlobalAccountListener) mAccountListener).onDeleteAccount(new EPResult<>(ECode.NOT_LOGIN,
                        "Not login !"));
            }
        }
    }

    public void recoverAccount(Activity activity) {
        if (mAccountApi.mUser != null) {
            mAccountApi.recoverAccount(activity, mAccountListener);
        } else {
            Logger.w("Not login, cannot recover account !");
            if (mAccountListener instanceof GlobalAccountListener) {
                ((GlobalAccountListener) mAccountListener).onRecoverAccount(new EPResult<>(ECode.NOT_LOGIN,
                        "Not login !"));
            }
        }
    }

    // Verify type 11 is phone, 12 is email; with useDefault the other bound type is used as fallback
    public void safeVerify(Activity activity, int type, boolean useDefault,
                           EPCallback<Object> callback) {
        if (mAccountApi.mUser != null) {
            boolean isPhoneBound = mAccountApi.mUser.isBound(EPSocialType.TYPE_PHONE);
            boolean isEmailBound = mAccountApi.mUser.isBound(EPSocialType.TYPE_EMAIL);
            // With useDefault, the requested type is tried first and the other bound type second.
            // When the requested type is bound, the third dialog argument says whether the other
            // type is also available. Example: the type is phone, phone is unbound and email is
            // bound, so the email dialog opens with false.
            if (useDefault) {
                if (type == EPVerifyType.TYPE_PHONE) {
                    if (isPhoneBound) {
                        VerifyUIHelper.getInstance().showVerifyCodeDialog(activity,
                                EPVerifyType.TYPE_PHONE, isEmailBound, mAccountApi, callback);
                    } else if (isEmailBound) {
                        VerifyUIHelper.getInstance().showVerifyCodeDialog(activity,
                                EPVerifyType.TYPE_EMAIL, false, mAccountApi, callback);
                    } else {
                        handleNotSupportSafeVerifyCallback(type, callback);
                    }
                } else if (type == EPVerifyType.TYPE_EMAIL) {
                    if (isEmailBound) {
                        VerifyUIHelper.getInstance().showVerifyCodeDialog(activity,
                                EPVerifyType.TYPE_EMAIL, isPhoneBound, mAccountApi, callback);
                    } else if (isPhoneBound) {
                        VerifyUIHelper.getInstance().showVerifyCodeDialog(activity,
                                EPVerifyType.TYPE_PHONE, false, mAccountApi, callback);
                    } else {
                        handleNotSupportSafeVerifyCallback(type, callback);
                    }
                } else {
                    handleNotSupportSafeVerifyCallback(type, callback);
                }
            } else {
                // Without useDefault, the dialog opens only for the requested type, and only if
                // the user has bound it.
                if (type == EPVerifyType.TYPE_PHONE && isPhoneBound) {
                    VerifyUIHelper.getInstance().showVerifyCodeDialog(activity,
                            EPVerifyType.TYPE_PHONE, false, mAccountApi, callback);
                } else if (type == EPVerifyType.TYPE_EMAIL && isEmailBound) {
                    VerifyUIHelper.getInstance().showVerifyCodeDialog(activity,
                            EPVerifyType.TYPE_EMAIL, false, mAccountApi, callback);
                } else {
                    handleNotSupportSafeVerifyCallback(type, callback);
                }
            }
        } else {
            // A missing user goes to the callback as NOT_LOGIN; a null callback means only the
            // warning is logged.
            Logger.w("Not login, cannot safe verify !");
            if (callback != null) {
                callback.onComplete(new EPResult<>(ECode.NOT_LOGIN,
                        "Not login !"));
            }
        }
    }

    public boolean isBound(int type) {
        // A type counts as bound when its bind info is non-null; the answer is false when nobody
        // is logged in.
        return mAccountApi.mUser != null && mAccountApi.mUser.getBindInfo(type) != null;
    }

    public EPUser getCurrentUser() {
        return mAccountApi.mUser;
    }

    /**
     * Rebuilds a user from the JSON string and login type saved in preferences, without changing
     * mAccountApi.mUser.
     */
    public EPUser getCurrentUserForSp(Activity activity) {
        String userStr = SPUtil.getString(activity, EPAccountUrls.EP_ACCOUNT_USER);
        int type = getLastLoginTypeForSp(activity);
        return mAccountApi.parseUserInfo(EPJson.toJSONObject(userStr), type);
    }

    public int getLastLoginTypeForSp(Activity activity) {
        // Returns TYPE_GUEST when no login type has been saved.
        return SPUtil.getInt(activity, EPAccountUrls.EP_ACCOUNT_TYPE, EPLoginType.TYPE_GUEST);
    }

    public void updateLastLoginTypeForSp(Activity activity, int type) {
        SPUtil.putInt(activity, EPAccountUrls.EP_ACCOUNT_TYPE, type);
    }

    private void handleNotSupportSafeVerifyCallback(int type, EPCallback<Object> callback) {
        String msg = null;
        // Any type other than phone is described as email. For example, an unknown type 99
        // reaching here produces the email message.
        if (type == EPVerifyType.TYPE_PHONE) {
            msg = "The current user does not support the verify type: phone";
        } else {
            msg = "The current user does not support the verify type: email";
        }
        Logger.w("EPAccountApi", msg);
        if (callback != null) {
            // Unsupported verify types are reported as SOCIAL_TYPE_NOT_SUPPORT, and only if a
            // callback was given.
            callback.onComplete(new EPResult<>(ECode.SOCIAL_TYPE_NOT_SUPPORT, msg));
        }
    }
}
