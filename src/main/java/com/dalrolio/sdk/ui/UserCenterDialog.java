/*
 * Shows an account summary for the user passed as currentUser in mBundle: masked phone or
 * not-bound, password state and authentication state. Close just finishes the activity, while
 * logout calls EPPassportApi.logout and reports CHANNEL_LOGOUT. When no password is known, the
 * password row opens ResetPasswordDialog so one can be set with a verification code.
 */
package com.dalrolio.sdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalrolio.sdk.EPPassportType;
import com.dalrolio.sdk.EPResult;
import com.dalrolio.sdk.EPSuperUser;
import com.dalrolio.sdk.base.EPPassportApi;
import com.dalrolio.sdk.data.ECode;
import com.dalrolio.sdk.passport.R;
import com.dalrolio.sdk.passport.databinding.EpUserCenterLayoutBinding;
import com.dalrolio.sdk.ui.base.ContextDialogFragment;
import com.dalrolio.sdk.utils.ContentUtils;
import com.dalrolio.sdk.utils.Logger;

public class UserCenterDialog extends ContextDialogFragment<EpUserCenterLayoutBinding, ContainerActivity> implements View.OnClickListener {

    /**
     * Read from mBundle in initView; every status line, and the passport string built on click,
     * depend on it.
     */
    private EPSuperUser mSuperUser;

    @Override
    protected EpUserCenterLayoutBinding getViewBinding() {
        return EpUserCenterLayoutBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initView(Activity activity) {
        // currentUser must be in the bundle; the lines below dereference mSuperUser and its
        // authentication without a null check.
        this.mSuperUser = this.mBundle.getParcelable("currentUser");
        // INVISIBLE hides the back button but keeps its space in the layout.
        mBinding.ibBack.setVisibility(View.INVISIBLE);
        mBinding.ibClose.setOnClickListener(this);
        mBinding.tvLogout.setOnClickListener(this);
        if (TextUtils.isEmpty(this.mSuperUser.getPhoneNumber())) {
            mBinding.tvPhoneStatus.setText(this.mActivity.getString(R.string.ep_not_bind));
        } else {
            mBinding.tvPhoneStatus.setText(ContentUtils.getPhoneNumberMask(this.mSuperUser.getPhoneNumber()));
        }
        // hasPwd is set by ResetPasswordDialog after a successful reset, so the row reads as set
        // even if currentUser predates it. The row gets a click listener only when no password is
        // known.
        if (this.mSuperUser.isSetPwd() || this.mBundle.getBoolean("hasPwd")) {
            mBinding.tvPasswordStatus.setText(this.mActivity.getString(R.string.ep_has_password));
        } else {
            mBinding.tvPasswordStatus.setText(this.mActivity.getString(R.string.ep_no_password));
            mBinding.rlPassword.setOnClickListener(this);
        }
        if (this.mSuperUser.getAuthentication().status == EPSuperUser.Authentication.EPAuthStatus.AUTHENTICATED) {
            mBinding.tvAuthStatus.setText(this.mActivity.getString(R.string.ep_authed));
        } else {
            mBinding.tvAuthStatus.setText(this.mActivity.getString(R.string.ep_not_auth));
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.ib_close) {
            // Unlike the login dialogs, closing here calls no callback.
            this.mActivity.finish();
        } else if (id == R.id.rl_password) {
            Bundle bundle = this.mBundle;
            bundle.putInt("back", this.getDialogId());
            bundle.putInt("next", this.getDialogId());
            // Phone passports join area code and number with a space, so area code 1 and number
            // 5550100 give "1 5550100"; other types use the email. bundle and mBundle are one
            // object, so passing mBundle carries these puts.
            bundle.putString("passport", this.mPassportConfig.passportType == EPPassportType.TYPE_ELEX_PHONE ? this.mSuperUser.getAreaCode() + " " + this.mSuperUser.getPhoneNumber() : this.mSuperUser.getEmail());
            this.mController.replace(this, ResetPasswordDialog.class, this.mBundle);
        } else if (id == R.id.tv_logout) {
            // logout runs before finish and before the callback.
            EPPassportApi.getApi().logout(this.mActivity, this.mPassportConfig.passportType);
            this.mActivity.finish();
            if (this.mCallback != null) {
                this.mCallback.onComplete(new EPResult<>(ECode.CHANNEL_LOGOUT, "User logout !"));
            }
        } else {
            Logger.d("Invalid click.");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // super must have set mBinding by the time it returns, since the binding's root is the
        // view returned.
        super.onCreateView(inflater, container, savedInstanceState);
        return mBinding.getRoot();
    }

    @Override
    protected int getDialogId() {
        return ID_USER_CENTER;
    }

    @Override
    public String getFragmentName() {
        return "UserCenterDialog";
    }
}
