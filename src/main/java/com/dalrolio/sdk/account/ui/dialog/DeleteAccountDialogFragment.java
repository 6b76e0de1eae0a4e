/*
 * Shows a confirm-delete dialog that deletes the account only when the user types the exact word
 * DELETE. initView highlights that word in the bottom tip with a colour and bold style, and wires
 * the confirm, cancel and close views to onClick. On confirm, deleteAccount checks the input,
 * shows progress and calls the helper. On success it closes the dialog, finishes the activity and
 * forwards the result to the global callback; otherwise it shows the message as a toast and stays
 * open.
 */
package com.dalrolio.sdk.account.ui.dialog;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.dalrolio.sdk.account.ui.EPAccountUIHelper;
import com.dalrolio.sdk.account.ui.R;
import com.dalrolio.sdk.account.ui.databinding.EpDeleteAcountDialogBinding;
import com.dalrolio.sdk.ui.ContainerActivity;
import com.dalrolio.sdk.ui.base.BaseDialogFragment;
import com.dalrolio.sdk.utils.ProgressHelper;
import com.dalrolio.sdk.utils.ToastUtils;

/**
 * Delete account
 *
 */
public class DeleteAccountDialogFragment extends BaseDialogFragment<EpDeleteAcountDialogBinding, ContainerActivity>
        implements View.OnClickListener {

    public static DeleteAccountDialogFragment newInstance(){
        return new DeleteAccountDialogFragment();
    }

    @Override
    protected EpDeleteAcountDialogBinding getViewBinding() {
        return EpDeleteAcountDialogBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initView(Activity activity) {

        SpannableString tipText = new SpannableString(getString(R.string.ep_account_delete_tip2));
        // The highlight range comes from searching the localized tip for DELETE; for example, a
        // tip of "Type DELETE to confirm" gives start 5 and end 11.
        int start = tipText.toString().indexOf("DELETE");
        int end = start + "DELETE".length();
        ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(mActivity, com.dalrolio.sdk.base.ui.R.color.ep_pink));
        tipText.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        tipText.setSpan(styleSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mBinding.layoutTop.tvTitle.setText(getString(R.string.ep_account_title_delete));
        mBinding.tvBottomTip.setText(tipText);
        mBinding.tvConfirm.setOnClickListener(this);
        mBinding.tvCancel.setOnClickListener(this);
        mBinding.layoutTop.ivClose.setOnClickListener(this);
    }

    @Override
    public String getFragmentName() {
        return DeleteAccountDialogFragment.class.getName();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        // Views are matched by the ids held in the binding rather than by R constants.
        if (viewId == mBinding.layoutTop.ivClose.getId()) {
            dismissAllowingStateLoss();

        } else if (viewId == mBinding.tvCancel.getId()) {
            dismissAllowingStateLoss();

        } else if (viewId == mBinding.tvConfirm.getId()) {
            deleteAccount();

        }
    }

    /**
     * delete account
     */
    private void deleteAccount() {
        Editable text = mBinding.edContent.getText();
        // The match is exact and case-sensitive with no trimming, so input such as "delete" or
        // "DELETE " is rejected.
        if (text == null || !"DELETE".equals(text.toString())){
            ToastUtils.showToast(mActivity,getString(R.string.ep_account_input_error_tip),true);
            return;
        }
        ProgressHelper.show(mActivity);
        EPAccountUIHelper.getInstance().deleteAccount(mActivity, (s, epResult) -> {
            ProgressHelper.dismiss();
            // Only a successful delete reaches the global callback; a failure is reported by toast
            // alone and leaves the dialog open for another try.
            if (epResult.getCode() == 0){
                dismissAllowingStateLoss();
                mActivity.finish();
                EPAccountUIHelper.getInstance().handleGlobalCallback(s, epResult);
            }else {
                ToastUtils.showToast(mActivity, epResult.getMessage(), true);
            }
        });
    }
}
