/*
 * Runs the password step of login for mPassport. The login button is enabled only while the typed
 * password passes a local check, and a tap sends it through EPPassportApi.passwordLogin; a result
 * code of 0 closes the activity and hands the result to mCallback. Other clicks can switch,
 * through mController and the shared mBundle, to CodeLoginDialog (after requesting a login code)
 * or ResetPasswordDialog, and back picks its target from mBack. Close ends the activity and
 * reports a cancel result.
 */
package com.dalrolio.sdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.dalrolio.sdk.EPResult;
import com.dalrolio.sdk.base.EPPassportApi;
import com.dalrolio.sdk.data.ECode;
import com.dalrolio.sdk.passport.R;
import com.dalrolio.sdk.passport.databinding.EpPasswordLoginLayoutBinding;
import com.dalrolio.sdk.ui.base.ContextDialogFragment;
import com.dalrolio.sdk.utils.ContentUtils;
import com.dalrolio.sdk.utils.Logger;
import com.dalrolio.sdk.utils.ProgressHelper;
import com.dalrolio.sdk.utils.ToastUtils;

public class PasswordLoginDialog extends ContextDialogFragment<EpPasswordLoginLayoutBinding, ContainerActivity> implements View.OnClickListener, TextWatcher {

    @Override
    protected EpPasswordLoginLayoutBinding getViewBinding() {
        return EpPasswordLoginLayoutBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initView(Activity activity) {
        // The help format string receives mPassport as its argument, so the text names the account
        // being logged into.
        mBinding.tvHelp.setText(String.format(activity.getString(R.string.ep_password_login_help), mPassport));
        mBinding.ibBack.setOnClickListener(this);
        mBinding.ibClose.setOnClickListener(this);
        mBinding.btnLogin.setOnClickListener(this);
        mBinding.tvCodeLogin.setOnClickListener(this);
        mBinding.tvResetPassword.setOnClickListener(this);
        mBinding.etPassword.addTextChangedListener(this);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the field rather than s and re-evaluates on every edit, so shortening a valid
        // password disables the button again.
        String textPassword = mBinding.etPassword.getText().toString();
        mBinding.btnLogin.setEnabled(ContentUtils.isPassword(textPassword));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ib_back) {
            handleBack();
        } else if (id == R.id.ib_close) {
            // The activity is finished before mCallback hears the cancel, so the caller gets
            // SOCIAL_AUTH_CANCEL while the UI is already closing.
            this.mActivity.finish();
            if (this.mCallback != null) {
                this.mCallback.onComplete(new EPResult<>(ECode.SOCIAL_AUTH_CANCEL, "Cancel Auth !"));
            }
        } else if (id == R.id.btn_login) {
            doLogin();
        } else if (id == R.id.tv_code_login) {
            // sendCode answers through a callback, so the dialog is replaced right away and
            // doSendCode's success or failure toast appears over CodeLoginDialog.
            doSendCode();
            this.mController.replace(this, CodeLoginDialog.class, this.mBundle);
        } else if (id == R.id.tv_reset_password) {
            // bundle is the same object as mBundle, so these puts stay in the shared arguments.
            // Both keys get ID_PASSWORD_LOGIN; ResetPasswordDialog returns to PasswordLoginDialog
            // when its mBack or mNext equals that id.
            Bundle bundle = this.mBundle;
            bundle.putInt("back", this.getDialogId());
            bundle.putInt("next", this.getDialogId());
            this.mController.replace(this, ResetPasswordDialog.class, bundle);
        } else {
            Logger.d("Invalid click.");
        }
    }

    private void handleBack() {
        // Chooses the previous screen from mBack; a value matching none of the three ids leaves
        // the dialog where it is.
        if (this.mBack == ID_LOGIN_MAIN) {
            this.mController.replace(this, LoginMainDialog.class, mBundle);
        } else if (this.mBack == ID_CODE_LOGIN) {
            this.mController.replace(this, CodeLoginDialog.class, mBundle);
        } else if (this.mBack == ID_PASSWORD_LOGIN) {
            this.mController.replace(this, CodeLoginDialog.class, mBundle);
        }
    }

    private void doLogin() {
        ProgressHelper.show(this.mActivity);
        String password = mBinding.etPassword.getText().toString();
        // The progress overlay shown above is dismissed first in every callback branch. Only code
        // 0 ends the flow, and the caller receives the API result unchanged.
        EPPassportApi.getApi().passwordLogin(this.mActivity, mPassport, password, this.mPassportConfig.passportType, result -> {
            ProgressHelper.dismiss();
            int code = result.getCode();
            if (code == 0) {
                // finish is posted through runOnUiThread so it runs on the UI thread whichever
                // thread delivers the result.
                this.mActivity.runOnUiThread(() -> this.mActivity.finish());
                if (this.mCallback != null) {
                    this.mCallback.onComplete(result);
                }
            } else if (result.getCode() == ECode.PASSWORD_ERROR) {
                ToastUtils.showToast(this.mActivity, this.mActivity.getString(R.string.ep_password_error_toast));
            } else {
                Logger.d("code=" + code + ", message=" + result.getMessage());
                ToastUtils.showToast(this.mActivity, this.mActivity.getString(R.string.ep_login_failed_toast));
            }
        });
    }

    private void doSendCode() {
        ProgressHelper.show(this.mActivity);
        EPPassportApi.getApi().sendCode(this.mActivity, this.mPassport, CodeType.CODE_LOGIN, this.mPassportConfig.passportType, result -> {
            ProgressHelper.dismiss();
            int code = result.getCode();
            if (code == 0) {
                ToastUtils.showToast(this.mActivity, this.mActivity.getString(R.string.ep_send_code_success_toast));
            } else {
                sendCodeFailedToast(result);
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    protected int getDialogId() {
        return ID_PASSWORD_LOGIN;
    }

    @Override
    public String getFragmentName() {
        return "PasswordLoginDialog";
    }
}
