/*
 * Resets the password of mPassport using a verification code. The user requests a code with
 * tvGetCode, fills in code and new password, and confirm sends both through
 * EPPassportApi.resetPassword. On success handleUILogic records the passport in SPUtil and moves
 * on according to mNext, while back goes by mBack; the openers shown here, PasswordLoginDialog and
 * UserCenterDialog, put their own id under the back and next bundle keys. Close ends the activity
 * and reports a cancel result.
 */
package com.dalrolio.sdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.dalrolio.sdk.EPPassportType;
import com.dalrolio.sdk.EPResult;
import com.dalrolio.sdk.base.EPPassportApi;
import com.dalrolio.sdk.data.ECode;
import com.dalrolio.sdk.passport.R;
import com.dalrolio.sdk.passport.databinding.EpResetPasswordLayoutBinding;
import com.dalrolio.sdk.ui.base.ContextDialogFragment;
import com.dalrolio.sdk.utils.ContentUtils;
import com.dalrolio.sdk.utils.Logger;
import com.dalrolio.sdk.utils.ProgressHelper;
import com.dalrolio.sdk.utils.SPUtil;
import com.dalrolio.sdk.utils.ToastUtils;

public class ResetPasswordDialog extends ContextDialogFragment<EpResetPasswordLayoutBinding, ContainerActivity> implements View.OnClickListener, TextWatcher {

    @Override
    protected EpResetPasswordLayoutBinding getViewBinding() {
        return EpResetPasswordLayoutBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initView(Activity activity) {
        // Only TYPE_ELEX_PHONE uses the phone wording; every other passport type gets the email
        // wording.
        if (this.mPassportConfig.passportType == EPPassportType.TYPE_ELEX_PHONE) {
            mBinding.tvHelp.setText(String.format(activity.getString(R.string.ep_phone_reset_help), mPassport));
        } else {
            mBinding.tvHelp.setText(String.format(activity.getString(R.string.ep_email_reset_help), mPassport));
        }
        mBinding.ibBack.setOnClickListener(this);
        mBinding.ibClose.setOnClickListener(this);
        mBinding.tvGetCode.setOnClickListener(this);
        mBinding.btnEnsure.setOnClickListener(this);
        // One watcher serves both fields, which is why onTextChanged reads both fields instead of
        // relying on s.
        mBinding.etCode.addTextChangedListener(this);
        mBinding.etPassword.addTextChangedListener(this);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String code = mBinding.etCode.getText().toString();
        String password = mBinding.etPassword.getText().toString();
        // Confirm is enabled only while both inputs pass their checks; a valid code with an
        // invalid password keeps it disabled.
        mBinding.btnEnsure.setEnabled(ContentUtils.isValidAuthCode(code) && ContentUtils.isPassword(password));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ib_back) {
            handleBack();
        } else if (id == R.id.ib_close) {
            this.mActivity.finish();
            if (this.mCallback != null) {
                this.mCallback.onComplete(new EPResult<>(ECode.SOCIAL_AUTH_CANCEL, "Cancel Auth !"));
            }
        } else if (id == R.id.tv_get_code) {
            doGetCode();
        } else if (id == R.id.btn_ensure) {
            doResetPassword();
        } else {
            Logger.d("Invalid click.");
        }
    }

    private void handleBack() {
        // Only the two openers shown are handled; any other mBack leaves the back press without
        // effect.
        if (this.mBack == ID_PASSWORD_LOGIN) {
            this.mController.replace(this, PasswordLoginDialog.class, mBundle);
        } else if (this.mBack == ID_USER_CENTER) {
            this.mController.replace(this, UserCenterDialog.class, mBundle);
        }
    }

    private void doGetCode() {
        ProgressHelper.show(this.mActivity);
        EPPassportApi.getApi().sendCode(this.mActivity, this.mPassport, CodeType.RESET_PASSWORD, this.mPassportConfig.passportType, result -> {
            ProgressHelper.dismiss();
            int code = result.getCode();
            if (code == 0) {
                ToastUtils.showToast(this.mActivity, this.mActivity.getString(R.string.ep_send_code_success_toast));
                // On success the code button starts its countdown from 60 and shows the get-code
                // text when it stops; on failure stopRun leaves it ready for a retry.
                mBinding.tvGetCode.setTime(60);
                mBinding.tvGetCode.setStopText(this.mActivity.getString(R.string.ep_get_code));
                mBinding.tvGetCode.beginRun();
            } else {
                sendCodeFailedToast(result);
                mBinding.tvGetCode.stopRun();
            }
        });
    }

    private void doResetPassword() {
        ProgressHelper.show(this.mActivity);
        String password = mBinding.etPassword.getText().toString();
        String code = mBinding.etCode.getText().toString();
        // Code 0 moves on; a bad code and an unknown account get their own toasts and leave the
        // dialog open, and other codes are logged and shown as a generic failure.
        EPPassportApi.getApi().resetPassword(this.mActivity, this.mPassport, password, code, this.mPassportConfig.passportType, result -> {
            ProgressHelper.dismiss();
            int resultCode = result.getCode();
            if (resultCode == 0) {
                ToastUtils.showToast(this.mActivity, this.mActivity.getString(R.string.ep_set_password_success_toast));
                this.handleUILogic();
            } else if (resultCode == ECode.VERIFICATION_CODE_ERROR) {
                ToastUtils.showToast(this.mActivity, this.mActivity.getString(R.string.ep_code_invalid_set_password_failed_toast));
            } else if (resultCode == ECode.USER_NOT_EXIST) {
                ToastUtils.showToast(this.mActivity, this.mActivity.getString(R.string.ep_passport_not_exist_toast));
            } else {
                Logger.d("code=" + resultCode + ", message=" + result.getMessage());
                ToastUtils.showToast(this.mActivity, this.mActivity.getString(R.string.ep_set_password_failed_toast));
            }
        });
    }

    private void handleUILogic() {
        // Stores true under the passport string as key before navigating, so the flag is written
        // even when mNext matches neither branch.
        SPUtil.putBoolean(this.mActivity, mPassport, true);
        if (this.mNext == ID_PASSWORD_LOGIN) {
            this.mController.replace(this, PasswordLoginDialog.class, mBundle);
        } else if (this.mNext == ID_USER_CENTER) {
            Bundle bundle = this.mBundle;
            // hasPwd lets UserCenterDialog show the has-password state even though its currentUser
            // was read before the reset; bundle is the same object as mBundle, so the flag stays
            // there.
            bundle.putBoolean("hasPwd", true);
            this.mController.replace(this, UserCenterDialog.class, bundle);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    protected int getDialogId() {
        return ID_RESET_PASSWORD;
    }

    @Override
    public String getFragmentName() {
        return "ResetPasswordDialog";
    }
}
