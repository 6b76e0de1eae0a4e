/*
 * Handles verification-code login for the passport in mPassport. It shows help text naming that
 * passport and enables the login button only while the typed code passes
 * ContentUtils.isValidAuthCode. It also runs a 60-second resend countdown. Clicks go to doLogin,
 * to doResend, or to navigation through mController, which swaps this dialog for the main login or
 * password dialog using the shared mBundle. Both network calls show a progress indicator first and
 * dismiss it in their callback before checking the result code, where 0 means success.
 */
package com.dalrolio.sdk.ui;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.dalrolio.sdk.EPResult;
import com.dalrolio.sdk.base.EPPassportApi;
import com.dalrolio.sdk.data.ECode;
import com.dalrolio.sdk.passport.R;
import com.dalrolio.sdk.passport.databinding.EpCodeLoginLayoutBinding;
import com.dalrolio.sdk.ui.base.ContextDialogFragment;
import com.dalrolio.sdk.utils.ContentUtils;
import com.dalrolio.sdk.utils.Logger;
import com.dalrolio.sdk.utils.ProgressHelper;
import com.dalrolio.sdk.utils.ToastUtils;

public class CodeLoginDialog extends ContextDialogFragment<EpCodeLoginLayoutBinding,
        ContainerActivity> implements View.OnClickListener, TextWatcher {
    @Override
    protected EpCodeLoginLayoutBinding getViewBinding() {
        return EpCodeLoginLayoutBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initView(Activity activity) {
        // ep_code_login_help is a format template, and mPassport fills its placeholder.
        mBinding.tvHelp.setText(String.format(activity.getString(R.string.ep_code_login_help), mPassport));
        // INVISIBLE rather than GONE keeps the password link's space in the layout.
        if (mPassportConfig.hidePwdLogin) mBinding.tvPassword.setVisibility(View.INVISIBLE);
        mBinding.ibBack.setOnClickListener(this);
        mBinding.ibClose.setOnClickListener(this);
        mBinding.btnLogin.setOnClickListener(this);
        mBinding.tvPassword.setOnClickListener(this);
        mBinding.tvResend.setOnClickListener(this);
        mBinding.etCode.addTextChangedListener(this);
        // The resend view counts down from 60 as soon as the dialog opens. When the countdown
        // stops, it shows the ep_regain_code text.
        mBinding.tvResend.setTime(60);
        mBinding.tvResend.setStopText(activity.getString(R.string.ep_regain_code));
        mBinding.tvResend.beginRun();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every edit and reads the whole field rather than the changed span, so the button
        // state always matches the current text.
        mBinding.btnLogin.setEnabled(ContentUtils.isValidAuthCode(mBinding.etCode.getText().toString()));
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ib_back) {
            mController.replace(this, LoginMainDialog.class, mBundle);
        } else if (id == R.id.ib_close) {
            // Closing reports a cancel result to the caller and then finishes the host activity.
            if (mCallback != null)
                mCallback.onComplete(new EPResult<>(ECode.SOCIAL_AUTH_CANCEL, "Cancel Auth !"));
            mActivity.finish();
        } else if (id == R.id.btn_login) {
            doLogin();
        } else if (id == R.id.tv_password) {
            // Writes this dialog's id under "back" in the shared bundle before switching to the
            // password dialog.
            mBundle.putInt("back", getDialogId());
            mController.replace(this, PasswordLoginDialog.class, mBundle);
        } else if (id == R.id.tv_resend) {
            doResend();
        } else {
            Logger.d("Invalid click.");
        }
    }

    private void doResend() {
        ProgressHelper.show(mActivity);
        EPPassportApi.getApi().sendCode(mActivity, mPassport, CodeType.CODE_LOGIN, mPassportConfig.passportType,
                result -> {
                    ProgressHelper.dismiss();
                    // On success the countdown restarts from 60 with the same stop text. On
                    // failure sendCodeFailedToast shows the error and the countdown is stopped.
                    if (result.getCode() == 0) {
                        ToastUtils.showToast(mActivity, mActivity.getString(R.string.ep_send_code_success_toast));
                        mBinding.tvResend.setTime(60);
                        mBinding.tvResend.setStopText(mActivity.getString(R.string.ep_regain_code));
                        mBinding.tvResend.beginRun();
                    } else {
                        sendCodeFailedToast(result);
                        mBinding.tvResend.stopRun();
                    }
                });
    }

    private void doLogin() {
        ProgressHelper.show(mActivity);
        EPPassportApi.getApi().codeLogin(mActivity, mPassport, mBinding.etCode.getText().toString(), mPassportConfig.passportType, result -> {
            ProgressHelper.dismiss();
            if (result.getCode() == 0) {
                // finish is posted through runOnUiThread, while onComplete is called directly on
                // the callback's thread with the successful result unchanged.
                mActivity.runOnUiThread(() -> mActivity.finish());
                if (mCallback != null) mCallback.onComplete(result);
            } else if (result.getCode() == ECode.VERIFICATION_CODE_ERROR) {
                ToastUtils.showToast(mActivity, mActivity.getString(R.string.ep_code_invalid_login_failed_toast));
            } else {
                Logger.d("code=" + result.getCode() + ", message=" + result.getMessage());
                ToastUtils.showToast(mActivity, mActivity.getString(R.string.ep_login_failed_toast));
            }
        });
    }

    @Override
    protected int getDialogId() {
        return ID_CODE_LOGIN;
    }

    @Override
    public String getFragmentName() {
        return "CodeLoginDialog";
    }
}
