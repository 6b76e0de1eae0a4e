/*
 * Base for login-flow dialog fragments. In onCreate it reads navigation and account state from the
 * arguments: the back and next values, the passport and a parcelled PassportConfig. It also takes
 * the result callback held by PassportUIHelper. Subclasses identify themselves through getDialogId
 * using the ID_ constants, and they share one mapping from a failed send-code result to a toast
 * message.
 */
package com.dalrolio.sdk.ui.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalrolio.sdk.EPCallback;
import com.dalrolio.sdk.EPResult;
import com.dalrolio.sdk.EPSuperUser;
import com.dalrolio.sdk.PassportConfig;
import com.dalrolio.sdk.PassportUIHelper;
import com.dalrolio.sdk.data.ECode;
import com.dalrolio.sdk.passport.R;
import com.dalrolio.sdk.utils.Logger;
import com.dalrolio.sdk.utils.ToastUtils;

/**
 * 依赖与Context的弹窗Fragment
 */
public abstract class ContextDialogFragment<T extends ViewBinding, A extends BaseActivity<?>> extends BaseDialogFragment<T, A> {
    protected final String KEY_BACK = "back";
    protected final String KEY_NEXT = "next";
    protected final String KEY_PASSPORT = "passport";
    protected final String KEY_PASSPORT_INFO = "passportInfo";
    protected final String KEY_PASSPORT_CONFIG = "passportConfig";

    /**
     * No ID here is 0, so a missing back or next key, which getInt reads as 0, matches none of
     * them.
     */
    protected final int ID_AUDIT_LOGIN = 1;
    protected final int ID_AUDIT_REGISTER = 10001;
    protected final int ID_AUDIT_RESET_PASSWORD = 10002;
    protected final int ID_OAUTH_LOGIN = 2;
    protected final int ID_EASY_LOGIN = 3;
    protected final int ID_LOGIN_MAIN = 4;
    protected final int ID_CODE_LOGIN = 5;
    protected final int ID_SET_PASSWORD = 6;
    protected final int ID_PASSWORD_LOGIN = 7;
    protected final int ID_RESET_PASSWORD = 8;
    protected final int ID_REAL_NAME_AUTH = 9;
    protected final int ID_USER_CENTER = 10;

    protected int mBack;
    protected int mNext;

    protected String mPassport;
    protected PassportConfig mPassportConfig;
    protected EPCallback<EPSuperUser> mCallback;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBack = mBundle.getInt(KEY_BACK);
        mNext = mBundle.getInt(KEY_NEXT);

        mPassport = mBundle.getString(KEY_PASSPORT);
        // getString and getParcelable return null when the key is absent, so mPassport and
        // mPassportConfig may be null.
        mPassportConfig = mBundle.getParcelable(KEY_PASSPORT_CONFIG);

        mCallback = PassportUIHelper.getCallback();
    }

    protected abstract int getDialogId();

    /**
     * VERIFICATION_CODE_SEND_FREQUENT and VERIFICATION_CODE_SEND_LIMIT each get their own message.
     * Any other code is logged with its message and shown as the generic send failure.
     */
    protected void sendCodeFailedToast(EPResult<?> result) {
        String message;
        if (result.getCode() == ECode.VERIFICATION_CODE_SEND_FREQUENT) {
            message = mActivity.getString(R.string.ep_send_code_frequent_toast);
        } else if (result.getCode() == ECode.VERIFICATION_CODE_SEND_LIMIT) {
            message = mActivity.getString(R.string.ep_send_code_limit_toast);
        } else {
            Logger.d("code=" + result.getCode() + ", message=" + result.getMessage());
            message = mActivity.getString(R.string.ep_send_code_failed_toast);
        }

        ToastUtils.showToast(mActivity, message);
    }

    public static class CodeType {
        public static final int CODE_LOGIN = 1;
        public static final int RESET_PASSWORD = 2;
    }
}
