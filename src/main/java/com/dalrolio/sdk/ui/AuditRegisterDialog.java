/*
 * Shows a registration screen with passport, password and confirmation fields. It is reached from
 * AuditLoginDialog and returns there either through back or after a successful registration. The
 * register button is enabled only while all three fields have text. doRegister validates the input
 * locally and calls EPPassportApi.auditRegister. On code 0 it stores the new passport in the
 * shared bundle before switching to the login dialog, and known failure codes get specific toasts
 * while the screen stays open.
 */
package com.dalrolio.sdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.dalrolio.sdk.base.EPPassportApi;
import com.dalrolio.sdk.data.ECode;
import com.dalrolio.sdk.passport.R;
import com.dalrolio.sdk.passport.databinding.EpAuditRegisterLayoutBinding;
import com.dalrolio.sdk.ui.base.ContextDialogFragment;
import com.dalrolio.sdk.utils.ContentUtils;
import com.dalrolio.sdk.utils.Logger;
import com.dalrolio.sdk.utils.ProgressHelper;
import com.dalrolio.sdk.utils.ToastUtils;

public class AuditRegisterDialog extends ContextDialogFragment<EpAuditRegisterLayoutBinding, ContainerActivity> implements View.OnClickListener, TextWatcher {
    @Override
    protected EpAuditRegisterLayoutBinding getViewBinding() {
        return EpAuditRegisterLayoutBinding.inflate(getLayoutInflater());
    }

    @Override
    public String getFragmentName() {
        return "AuditRegisterDialog";
    }

    @Override
    protected int getDialogId() {
        return ID_AUDIT_REGISTER;
    }

    @Override
    protected void initView(Activity context) {
        mBinding.ibBack.setOnClickListener(this);
        mBinding.btnRegister.setOnClickListener(this);
        mBinding.etPassport.addTextChangedListener(this);
        mBinding.etPassword.addTextChangedListener(this);
        mBinding.etPasswordAgain.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // All three fields register this watcher, so any edit re-evaluates all three.
        mBinding.btnRegister.setEnabled(ContentUtils.hasContent(mBinding.etPassport.getText())
                && ContentUtils.hasContent(mBinding.etPassword.getText())
                && ContentUtils.hasContent(mBinding.etPasswordAgain.getText()));
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ib_back) {
            mController.replace(this, AuditLoginDialog.class, mBundle);
        } else if (id == R.id.btn_register) {
            doRegister();
        } else {
            Logger.d("Invalid click.");
        }
    }

    /**
     * Progress is shown before validation, so the else branch dismisses it when the checks fail,
     * and the callback dismisses it on a server reply.
     */
    private void doRegister() {
        ProgressHelper.show(mActivity);
        // The passport is trimmed, but passwords are kept exactly as typed, so surrounding spaces
        // count toward both format and match.
        String passport = mBinding.etPassport.getText().toString().trim();
        String password = mBinding.etPassword.getText().toString();
        if (checkCondition(passport, password)) {
            EPPassportApi.getApi().auditRegister(mActivity, passport, password, result -> {
                ProgressHelper.dismiss();
                if (result.getCode() == 0) {
                    ToastUtils.showToast(mActivity, mActivity.getString(R.string.ep_passport_register_success_toast));
                    // Writes into mBundle itself, so the login dialog receives the new passport
                    // through that same shared bundle.
                    Bundle bundle = mBundle;
                    bundle.putString("passport", passport);
                    mController.replace(this, AuditLoginDialog.class, mBundle);
                } else if (result.getCode() == ECode.PASSPORT_EXIST) {
                    ToastUtils.showToast(mActivity, mActivity.getString(R.string.ep_passport_already_exist_toast));
                } else if (result.getCode() == ECode.PASSPORT_HAS_SENSITIVE_WORD) {
                    ToastUtils.showToast(mActivity, mActivity.getString(R.string.ep_passport_has_sensitive_word_toast));
                } else {
                    Logger.d("code=" + result.getCode() + ", message=" + result.getMessage());
                    ToastUtils.showToast(mActivity, mActivity.getString(R.string.ep_passport_register_failed_toast));
                }
            });
        } else {
            ProgressHelper.dismiss();
        }
    }

    /**
     * Checks the passport format, then the password format, then the match with the confirmation,
     * and toasts only the first failure. For example, a password that passes the format check but
     * is confirmed with an extra trailing space fails the third check.
     */
    private boolean checkCondition(String passport, String password) {
        String passwordAgain = mBinding.etPasswordAgain.getText().toString();

        if (!ContentUtils.isValidPassport(passport)) {
            ToastUtils.showToast(mActivity, mActivity.getString(R.string.ep_passport_illegal_toast));
            return false;
        }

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
