/*
 * Shows a dialog that asks the user for a verification code sent by phone or email, using the
 * account API and callback that VerifyUIHelper stored before launch. onCreate reads the verify
 * type and switch flag from the arguments bundle, and building the view requests a code at once. A
 * successful send stores the phone number or email for the hint and starts the resend countdown.
 * The verify button is enabled only while ContentUtils.isValidAuthCode accepts the typed text. A
 * successful verify finishes the hosting activity and reports through the callback, while closing
 * reports a cancel.
 */
package com.dalrolio.sdk.verify;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.dalrolio.sdk.EPCallback;
import com.dalrolio.sdk.EPResult;
import com.dalrolio.sdk.account.EPAccountApi;
import com.dalrolio.sdk.account.R;
import com.dalrolio.sdk.account.databinding.EpCodeVerifyLayoutBinding;
import com.dalrolio.sdk.data.ECode;
import com.dalrolio.sdk.ui.ContainerActivity;
import com.dalrolio.sdk.ui.base.BaseDialogFragment;
import com.dalrolio.sdk.utils.ContentUtils;
import com.dalrolio.sdk.utils.Logger;
import com.dalrolio.sdk.utils.ProgressHelper;
import com.dalrolio.sdk.utils.ToastUtils;

public class CodeVerifyDialog extends BaseDialogFragment<EpCodeVerifyLayoutBinding, ContainerActivity>
        implements View.OnClickListener, TextWatcher {
    /**
     * Argument keys written by VerifyUIHelper.showVerifyCodeDialog and read back in onCreate.
     */
    public static final String KEY_VERIFY_TYPE = "verifyType";
    public static final String KEY_CAN_OTHER_VERIFY = "canOtherVerify";
    /**
     * Filled from the data of a successful send for the matching type; while empty, the hint line
     * stays hidden.
     */
    private String mPhoneNo;
    private String mEmail;
    /**
     * Current channel, flipped by the switch link, so doResend and doVerify always use the channel
     * on screen.
     */
    private @EPVerifyType
    int mVerifyType;
    private boolean mCanOtherVerify;
    private EPCallback<Object> mCallback;
    private EPAccountApi mEPAccountApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getInt gives 0 when the key is absent, which matches neither constant and so gets the
        // email branch in updateView.
        mVerifyType = mBundle.getInt(KEY_VERIFY_TYPE);
        mCanOtherVerify = mBundle.getBoolean(KEY_CAN_OTHER_VERIFY, false);
        // Taken from the singleton, so showVerifyCodeDialog must run before this dialog is
        // created; both hold whatever its latest call stored.
        mCallback = VerifyUIHelper.getInstance().getCallback();
        mEPAccountApi = VerifyUIHelper.getInstance().getEPAccountApi();
    }

    @Override
    protected EpCodeVerifyLayoutBinding getViewBinding() {
        return EpCodeVerifyLayoutBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initView(Activity activity) {
        updateView();
        mBinding.ibClose.setOnClickListener(this);
        mBinding.btnVerify.setOnClickListener(this);
        mBinding.tvResend.setOnClickListener(this);
        mBinding.tvSwitchVerify.setOnClickListener(this);
        mBinding.etCode.addTextChangedListener(this);
        // Called last, so a code is requested as soon as the views are wired.
        doResend();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the field's whole text rather than s; for example, a code that
        // ContentUtils.isValidAuthCode rejects keeps the button disabled.
        mBinding.btnVerify.setEnabled(ContentUtils.isValidAuthCode(mBinding.etCode.getText().toString()));
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ib_close) {
            if (mCallback != null) {
                // A cancel result with ECode.SOCIAL_AUTH_CANCEL goes out only when a callback was
                // registered; the activity is finished either way.
                mCallback.onComplete(new EPResult<>(ECode.SOCIAL_AUTH_CANCEL, "Cancel Verify !"));
            }
            mActivity.finish();
        } else if (id == R.id.tv_switch_verify) {
            // TYPE_PHONE (11) becomes TYPE_EMAIL (12), and any other value becomes TYPE_PHONE; the
            // hint is then refreshed and a new code is sent on that channel.
            mVerifyType = mVerifyType == EPVerifyType.TYPE_PHONE ?
                    EPVerifyType.TYPE_EMAIL : EPVerifyType.TYPE_PHONE;
            updateView();
            doResend();
        } else if (id == R.id.btn_verify) {
            doVerify();
        } else if (id == R.id.tv_resend) {
            doResend();
        } else {
            Logger.d("Invalid click.");
        }
    }

    @Override
    public String getFragmentName() {
        return "CodeVerifyDialog";
    }

    private void doResend() {
        ProgressHelper.show(mActivity);
        mEPAccountApi.sendSafeCode(mVerifyType, result -> {
            // View and toast work is posted with runOnUiThread before the progress indicator is
            // dismissed.
            mActivity.runOnUiThread(() -> {
                ProgressHelper.dismiss();
                // Code 0 is success, and getData holds the address the code went to; it is stored
                // only for the current type.
                if (result.getCode() == 0) {
                    ToastUtils.showToast(mActivity, mActivity.getString(R.string.ep_toast_send_safe_code_success));
                    if (mVerifyType == EPVerifyType.TYPE_PHONE) {
                        mPhoneNo = result.getData();
                    } else {
                        mEmail = result.getData();
                    }
                    updateView();
                    // Success restarts the countdown with 60 and the regain text, while failure
                    // stops the countdown.
                    mBinding.tvResend.setTime(60);
                    mBinding.tvResend.setStopText(mActivity.getString(R.string.ep_regain_verify_code));
                    mBinding.tvResend.beginRun();
                } else {
                    showToastForSendCodeFailed(result);
                    mBinding.tvResend.stopRun();
                }
            });
        });
    }

    private void doVerify() {
        ProgressHelper.show(mActivity);
        // Sends the typed text for whichever type is current when the button is pressed.
        mEPAccountApi.verifySafeCode(mVerifyType, mBinding.etCode.getText().toString(), result -> {
            mActivity.runOnUiThread(() -> {
                ProgressHelper.dismiss();
                // Success finishes the activity and forwards the code and message to the callback;
                // every nonzero code shows the same invalid-code toast.
                if (result.getCode() == 0) {
                    mActivity.runOnUiThread(() -> mActivity.finish());
                    mCallback.onComplete(new EPResult<>(result.getCode(), result.getMessage()));
                } else {
                    ToastUtils.showToast(mActivity, mActivity.getString(R.string.ep_toast_verify_failed_invalid));
                }
            });
        });
    }

    protected void showToastForSendCodeFailed(EPResult<?> result) {
        String error;
        // The frequent-send and send-limit codes each get their own message, and any other failure
        // gets the generic one.
        if (result.getCode() == ECode.VERIFICATION_CODE_SEND_FREQUENT) {
            error = mActivity.getString(R.string.ep_toast_send_safe_code_frequent);
        } else if (result.getCode() == ECode.VERIFICATION_CODE_SEND_LIMIT) {
            error = mActivity.getString(R.string.ep_toast_send_safe_code_limit);
        } else {
            error = mActivity.getString(R.string.ep_toast_send_safe_code_failed);
        }
        ToastUtils.showToast(mActivity, error);
    }

    private void updateView() {
        // The switch link is shown only when canOtherVerify was passed as true.
        mBinding.tvSwitchVerify.setVisibility(mCanOtherVerify ? View.VISIBLE : View.GONE);
        if (mVerifyType == EPVerifyType.TYPE_PHONE) {
            // The hint is formatted from ep_send_code_hint and the stored address; INVISIBLE keeps
            // its space, so the layout does not shift.
            if (!TextUtils.isEmpty(mPhoneNo)) {
                mBinding.tvHelp.setVisibility(View.VISIBLE);
                mBinding.tvHelp.setText(String.format(getString(R.string.ep_send_code_hint), mPhoneNo));
            } else {
                mBinding.tvHelp.setVisibility(View.INVISIBLE);
            }
            // The link is labelled with the other channel, the one a click would switch to.
            mBinding.tvSwitchVerify.setText(getString(R.string.ep_email_verify));
        } else {
            if (!TextUtils.isEmpty(mEmail)) {
                mBinding.tvHelp.setVisibility(View.VISIBLE);
                mBinding.tvHelp.setText(String.format(getString(R.string.ep_send_code_hint), mEmail));
            } else {
                mBinding.tvHelp.setVisibility(View.INVISIBLE);
            }
            mBinding.tvSwitchVerify.setText(getString(R.string.ep_phone_verify));
        }
    }
}
