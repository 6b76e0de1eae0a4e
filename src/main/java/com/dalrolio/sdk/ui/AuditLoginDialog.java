/*
 * Shows a passport-and-password login screen inside ContainerActivity. Through the shared
 * controller and bundle it can switch to the register screen, the reset-password screen, or back
 * to EasyLoginDialog. Text edits toggle the login button, and doLogin validates the input locally
 * and then calls EPPassportApi.auditPasswordLogin. A zero result code finishes the activity and
 * forwards the result to mCallback, while the close button finishes with a SOCIAL_AUTH_CANCEL
 * result instead. Known failure codes are mapped to toasts and leave the dialog open.
 */
package com.dalrolio.sdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.dalrolio.sdk.EPResult;
import com.dalrolio.sdk.base.EPPassportApi;
import com.dalrolio.sdk.data.ECode;
import com.dalrolio.sdk.data.EPConfig;
import com.dalrolio.sdk.passport.R;
import com.dalrolio.sdk.passport.databinding.EpAuditLoginLayoutBinding;
import com.dalrolio.sdk.ui.base.ContextDialogFragment;
import com.dalrolio.sdk.utils.ContentUtils;
import com.dalrolio.sdk.utils.Logger;
import com.dalrolio.sdk.utils.ProgressHelper;
import com.dalrolio.sdk.utils.RichTextUtils;
import com.dalrolio.sdk.utils.ToastUtils;
import com.dalrolio.sdk.widget.ProtocolDialog;

public class AuditLoginDialog extends ContextDialogFragment<EpAuditLoginLayoutBinding, ContainerActivity> implements View.OnClickListener, TextWatcher {
    @Override
    protected EpAuditLoginLayoutBinding getViewBinding() {
        return EpAuditLoginLayoutBinding.inflate(getLayoutInflater());
    }

    @Override
    public String getFragmentName() {
        return "AuditLoginDialog";
    }

    @Override
    protected int getDialogId() {
        return ID_AUDIT_LOGIN;
    }

    @Override
    protected void initView(Activity context) {
        // Prefills mPassport when it is set, so the user does not have to retype it.
        if (mPassport != null) {
            mBinding.etPassport.setText(mPassport);
        }

        mBinding.ibClose.setOnClickListener(this);
        mBinding.btnLogin.setOnClickListener(this);
        mBinding.tvRegister.setOnClickListener(this);
        mBinding.tvResetPassword.setOnClickListener(this);
        mBinding.etPassport.addTextChangedListener(this);
        mBinding.etPassword.addTextChangedListener(this);

        // The back button stays hidden and gets no listener unless the bundle's canBack flag is
        // true.
        if (mBundle.getBoolean("canBack")) {
            mBinding.ibBack.setVisibility(View.VISIBLE);
            mBinding.ibBack.setOnClickListener(this);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Enables login only while both fields have content. Edits to either field reach this
        // method, because both fields register this watcher.
        mBinding.btnLogin.setEnabled(ContentUtils.hasContent(mBinding.etPassport.getText())
                && ContentUtils.hasContent(mBinding.etPassword.getText()));
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ib_back) {
            // Passes the same mBundle on, so the next dialog keeps the shared flags and values.
            mController.replace(this, EasyLoginDialog.class, mBundle);
        } else if (id == R.id.ib_close) {
            // Finishes the activity first, then reports a cancel so the caller still receives a
            // result.
            mActivity.finish();
            if (mCallback != null) {
                mCallback.onComplete(new EPResult<>(ECode.SOCIAL_AUTH_CANCEL, "Cancel Auth !"));
            }
        } else if (id == R.id.btn_login) {
            doLogin();
        } else if (id == R.id.tv_register) {
            mController.replace(this, AuditRegisterDialog.class, mBundle);
        } else if (id == R.id.tv_reset_password) {
            switchAuditResetPasswordDialog();
        } else {
            Logger.d("Invalid click.");
        }
    }

    /**
     * Requires a non-blank passport. It then records this dialog's id as both the back and the
     * next target and carries the passport to the reset screen in the bundle.
     */
    private void switchAuditResetPasswordDialog() {
        String passport = mBinding.etPassport.getText().toString().trim();
        if (TextUtils.isEmpty(passport)) {
            ToastUtils.showToast(mActivity, mActivity.getString(R.string.ep_passport_empty_toast));
            return;
        }
        // mBundle is changed in place, not copied, so these keys stay in the shared bundle for
        // later dialogs.
        Bundle bundle = mBundle;
        bundle.putInt("back", getDialogId());
        bundle.putInt("next", getDialogId());
        bundle.putString("passport", passport);
        mController.replace(this, AuditResetPasswordDialog.class, bundle);
    }

    /**
     * Progress is shown before validation, so the failed-validation branch must dismiss it too.
     * The passport is trimmed but the password is not.
     */
    private void doLogin() {
        ProgressHelper.show(mActivity);
        String passport = mBinding.etPassport.getText().toString().trim();
        String password = mBinding.etPassword.getText().toString();
        if (checkCondition(passport, password)) {
            EPPassportApi.getApi().auditPasswordLogin(mActivity, passport, password, result -> {
                ProgressHelper.dismiss();
                if (result.getCode() == 0) {
                    // Posts finish to the UI thread, while mCallback.onComplete runs at once on
                    // whichever thread delivered the result.
                    mActivity.runOnUiThread(() -> mActivity.finish());
                    if (mCallback != null) {
                        mCallback.onComplete(result);
                    }
                } else if (result.getCode() == ECode.USER_NOT_EXIST) {
                    ToastUtils.showToast(mActivity, mActivity.getString(R.string.ep_passport_not_exist_toast));
                } else if (result.getCode() == ECode.PASSWORD_ERROR) {
                    ToastUtils.showToast(mActivity, mActivity.getString(R.string.ep_password_error_toast));
                } else {
                    Logger.d("code=" + result.getCode() + ", message=" + result.getMessage());
                    ToastUtils.showToast(mActivity, mActivity.getString(R.string.ep_login_failed_toast));
                }
            });
        } else {
            ProgressHelper.dismiss();
        }
    }

    /**
     * Shows a toast and returns false at the first rule that fails. An invalid passport format
     * reuses the "not exist" message, and an invalid password format reuses the "wrong password"
     * message.
     */
    private boolean checkCondition(String passport, String password) {
        if (!ContentUtils.isValidPassport(passport)) {
            ToastUtils.showToast(mActivity, mActivity.getString(R.string.ep_passport_not_exist_toast));
            return false;
        }

        if (!ContentUtils.isPassword(password)) {
            ToastUtils.showToast(mActivity, mActivity.getString(R.string.ep_password_error_toast));
            return false;
        }
        return true;
    }

    // Opens the user agreement (0) or the privacy policy (1)
    private final RichTextUtils.OnClickListener protocolClickListener = position -> {
        Logger.d("Click position" + position);

        // A position other than 0 or 1 leaves the bundle empty, and the ProtocolDialog is still
        // shown.
        Bundle bundle = new Bundle();
        if (position == 0) {
            bundle.putString("title", "用户协议");
            bundle.putString("url", EPConfig.userProtocol);
        } else if (position == 1) {
            bundle.putString("title", "隐私政策");
            bundle.putString("url", EPConfig.privacyPolicy);
        }

        ProtocolDialog dialog = new ProtocolDialog(mActivity, bundle);
        dialog.show();
    };
}
