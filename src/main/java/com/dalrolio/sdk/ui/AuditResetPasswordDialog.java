/*
 * Shows a screen for setting a new password for mPassport, which appears in the help text and
 * cannot be edited here. The confirm button is enabled only while both password fields have text.
 * doResetPassword validates them and calls EPPassportApi.auditResetPassword. On code 0 it returns
 * to AuditLoginDialog with the same bundle, and other codes show a toast and keep the screen open.
 */
package com.dalrolio.sdk.ui;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.dalrolio.sdk.base.EPPassportApi;
import com.dalrolio.sdk.data.ECode;
import com.dalrolio.sdk.passport.R;
import com.dalrolio.sdk.passport.databinding.EpAuditResetPasswordLayoutBinding;
import com.dalrolio.sdk.ui.base.ContextDialogFragment;
import com.dalrolio.sdk.utils.ContentUtils;
import com.dalrolio.sdk.utils.Logger;
import com.dalrolio.sdk.utils.ProgressHelper;
import com.dalrolio.sdk.utils.ToastUtils;

public class AuditResetPasswordDialog extends ContextDialogFragment<EpAuditResetPasswordLayoutBinding, ContainerActivity> implements View.OnClickListener, TextWatcher {
    @Override
    protected EpAuditResetPasswordLayoutBinding getViewBinding() {
        return EpAuditResetPasswordLayoutBinding.inflate(getLayoutInflater());
    }

    @Override
    public String getFragmentName() {
        return "AuditResetPasswordDialog";
    }

    @Override
    protected int getDialogId() {
        return ID_AUDIT_RESET_PASSWORD;
    }

    @Override
    protected void initView(Activity context) {
        mBinding.tvHelp.setText(mPassport);

        mBinding.ibBack.setOnClickListener(this);
        mBinding.btnEnsure.setOnClickListener(this);
        mBinding.etPassword.addTextChangedListener(this);
        mBinding.etPasswordAgain.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Both password fields register this watcher, so an edit to either one re-evaluates both.
        mBinding.btnEnsure.setEnabled(ContentUtils.hasContent(mBinding.etPassword.getText())
                && ContentUtils.hasContent(mBinding.etPasswordAgain.getText()));
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ib_back) {
            // Back always goes to AuditLoginDialog; it does not read the back id stored in the
            // bundle.
            mController.replace(this, AuditLoginDialog.class, mBundle);
        } else if (id == R.id.btn_ensure) {
            doResetPassword();
        } else {
            Logger.d("Invalid click.");
        }
    }

    /**
     * Progress is shown before validation, so both outcomes dismiss it: the else branch on a local
     * failure and the callback on a server reply.
     */
    private void doResetPassword() {
        ProgressHelper.show(mActivity);
        String password = mBinding.etPassword.getText().toString();
        if (checkCondition(password)) {
            EPPassportApi.getApi().auditResetPassword(mActivity, mPassport, password, result -> {
                ProgressHelper.dismiss();
                if (result.getCode() == 0) {
                    ToastUtils.showToast(mActivity, mActivity.getString(R.string.ep_password_reset_success_toast));
                    // Reuses mBundle, which still holds the passport entry that AuditLoginDialog
                    // put there.
                    mController.replace(this, AuditLoginDialog.class, mBundle);
                } else if (result.getCode() == ECode.USER_NOT_EXIST) {
                    ToastUtils.showToast(mActivity, mActivity.getString(R.string.ep_passport_not_exist_toast));
                } else if (result.getCode() == ECode.DEVICE_ID_NOT_MATCH) {
                    ToastUtils.showToast(mActivity, mActivity.getString(R.string.ep_audit_reset_password_failed_toast));
                } else {
                    Logger.d("code=" + result.getCode() + ", message=" + result.getMessage());
                    ToastUtils.showToast(mActivity, mActivity.getString(R.string.ep_audit_reset_password_failed_toast));
                }
            });
        } else {
            ProgressHelper.dismiss();
        }
    }

    /**
     * Validates the new password's format first, then requires an exact, untrimmed match with the
     * confirmation, and toasts only the first failure.
     */
    private boolean checkCondition(String password) {
        String passwordAgain = mBinding.etPasswordAgain.getText().toString();

        if (!ContentUtils.isPassword(password)) {
            ToastUtils.showToast(mActivity, mActivity.getString(R.string.ep_password_illegal_toast));
            return false;
        }

        if (!password.equals(passwordAgain)) {
            ToastUtils.showToast(mActivity, mActivity.getString(R.string.ep_twice_password_not_same_toast));
            return false;
        }
        return true;
    }
}
