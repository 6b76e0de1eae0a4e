/*
 * Lets the user choose a password for mPassport. The confirm button is enabled only while
 * ContentUtils.isPassword accepts the input, and a tap sends it through EPPassportApi.setPassword.
 * Success stores true under the passport key in SPUtil, finishes the activity and reports code 0
 * to mCallback; failure only logs and toasts, leaving the dialog open. Closing without setting
 * reports SOCIAL_OPERATE_CANCEL.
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
import com.dalrolio.sdk.passport.databinding.EpSetPasswordLayoutBinding;
import com.dalrolio.sdk.ui.base.ContextDialogFragment;
import com.dalrolio.sdk.utils.ContentUtils;
import com.dalrolio.sdk.utils.Logger;
import com.dalrolio.sdk.utils.ProgressHelper;
import com.dalrolio.sdk.utils.SPUtil;
import com.dalrolio.sdk.utils.ToastUtils;

public class SetPasswordDialog extends ContextDialogFragment<EpSetPasswordLayoutBinding, ContainerActivity> implements View.OnClickListener, TextWatcher {

    @Override
    protected EpSetPasswordLayoutBinding getViewBinding() {
        return EpSetPasswordLayoutBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initView(Activity activity) {
        mBinding.ibClose.setOnClickListener(this);
        mBinding.btnEnsure.setOnClickListener(this);
        mBinding.etPassword.addTextChangedListener(this);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String password = mBinding.etPassword.getText().toString();
        // Re-checked on every edit, so the button always follows the current text.
        mBinding.btnEnsure.setEnabled(ContentUtils.isPassword(password));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ib_close) {
            // The close toast is shown before finish, and the cancel result reaches mCallback
            // after the activity starts finishing.
            ToastUtils.showToast(this.mActivity, this.mActivity.getString(R.string.ep_set_password_close_toast), true);
            this.mActivity.finish();
            if (this.mCallback != null) {
                this.mCallback.onComplete(new EPResult<>(ECode.SOCIAL_OPERATE_CANCEL, "Cancel set password !"));
            }
        } else if (id == R.id.btn_ensure) {
            doSetPassword();
        } else {
            Logger.d("Invalid click.");
        }
    }

    private void doSetPassword() {
        ProgressHelper.show(this.mActivity);
        String password = mBinding.etPassword.getText().toString();
        // The progress overlay is dismissed first in both branches of the callback.
        EPPassportApi.getApi().setPassword(this.mActivity, mPassport, password, this.mPassportConfig.passportType, result -> {
            ProgressHelper.dismiss();
            int code = result.getCode();
            if (code == 0) {
                ToastUtils.showToast(this.mActivity, this.mActivity.getString(R.string.ep_set_password_success_toast));
                // The same flag ResetPasswordDialog writes after a reset, keyed by the passport
                // string.
                SPUtil.putBoolean(this.mActivity, mPassport, true);
                this.mActivity.runOnUiThread(() -> this.mActivity.finish());
                if (this.mCallback != null) {
                    // A new result with code 0 is sent instead of the API result, so the caller
                    // never sees the server's message.
                    this.mCallback.onComplete(new EPResult<>(0, "Set password complement !"));
                }
            } else {
                Logger.d("code=" + code + ", message=" + result.getMessage());
                ToastUtils.showToast(this.mActivity, this.mActivity.getString(R.string.ep_set_password_failed_toast), true);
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
        return ID_SET_PASSWORD;
    }

    @Override
    public String getFragmentName() {
        return "SetPasswordDialog";
    }
}
