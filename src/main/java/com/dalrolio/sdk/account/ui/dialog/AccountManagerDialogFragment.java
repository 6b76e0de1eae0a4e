/*
 * Shows a dialog that lists the social account types the SDK has available, each marked with its
 * bind state for the current user, and lets the user bind or unbind them, switch account, delete
 * the account or open the privacy and user terms pages. initView builds the rows with loadData,
 * sets their bind flags with refreshUserData and hands the list to the adapter. After each bind or
 * unbind result, the flags are set again from the user and the adapter is told to redraw. Screen
 * orientation and the number of rows together decide both the RecyclerView layout manager and the
 * dialog window width, and both are applied again on configuration changes. Bind and unbind
 * results come back through callbacks posted to the UI thread, which update the rows or show a
 * toast on error and then forward to the helper's global callback.
 */
package com.dalrolio.sdk.account.ui.dialog;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dalrolio.sdk.EPSocialType;
import com.dalrolio.sdk.EPType;
import com.dalrolio.sdk.EPUserManager;
import com.dalrolio.sdk.account.EPUser;
import com.dalrolio.sdk.account.ui.EPAccountUIHelper;
import com.dalrolio.sdk.account.ui.R;
import com.dalrolio.sdk.account.ui.adapter.AccountManagerAdapter;
import com.dalrolio.sdk.account.ui.data.SocialModel;
import com.dalrolio.sdk.account.ui.databinding.EpAccountManagerDialogBinding;
import com.dalrolio.sdk.data.EPConfig;
import com.dalrolio.sdk.social.EPSocial;
import com.dalrolio.sdk.ui.ContainerActivity;
import com.dalrolio.sdk.ui.UIHelper;
import com.dalrolio.sdk.ui.base.BaseDialogFragment;
import com.dalrolio.sdk.utils.Logger;
import com.dalrolio.sdk.utils.ProgressHelper;
import com.dalrolio.sdk.utils.ToastUtils;
import com.dalrolio.sdk.widget.MessageTipDialog;
import com.dalrolio.sdk.widget.ProtocolDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Account management dialog
 *
 */
public class AccountManagerDialogFragment extends BaseDialogFragment<EpAccountManagerDialogBinding,
        ContainerActivity> implements View.OnClickListener, AccountManagerAdapter.OnActionClickListener {

    private static final String TAG = "AccountManagerDialog";

    private AccountManagerAdapter mAdapter;
    /**
     * Assigned only in loadData; refreshUserData, setDialogLayout and setRecyclerViewLayoutManager
     * all dereference it, so they depend on loadData having run first.
     */
    private List<SocialModel> list;

    @Override
    protected EpAccountManagerDialogBinding getViewBinding() {
        return EpAccountManagerDialogBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initView(Activity activity) {
        // loadData must come first, because refreshUserData and setRecyclerViewLayoutManager both
        // read list.
        loadData();
        refreshUserData();

        // Each action link is shown only when its EPConfig flag is set, and both protocol links
        // share the showTermsAndPrivacy flag.
        mBinding.tvSwitch.setVisibility(EPConfig.showSwitchAccount ? View.VISIBLE : View.GONE);
        mBinding.tvDelete.setVisibility(EPConfig.showDeleteAccount ? View.VISIBLE : View.GONE);
        mBinding.tvPrivateProtocol.setVisibility(EPConfig.showTermsAndPrivacy ? View.VISIBLE : View.GONE);
        mBinding.tvUserProtocol.setVisibility(EPConfig.showTermsAndPrivacy ? View.VISIBLE : View.GONE);

        mAdapter = new AccountManagerAdapter(mActivity);
        // The adapter receives rows whose bind flags refreshUserData has already set above.
        mAdapter.setNewData(list);
        mAdapter.setActionClickListener(this);
        setRecyclerViewLayoutManager();
        mBinding.layoutTop.tvTitle.setText(getString(R.string.ep_account_title_manager));
        mBinding.recyclerView.setAdapter(mAdapter);

        mBinding.tvDelete.setOnClickListener(this);
        mBinding.tvSwitch.setOnClickListener(this);
        mBinding.tvPrivateProtocol.setOnClickListener(this);
        mBinding.tvUserProtocol.setOnClickListener(this);
        // onClick matches the close icon by R.id.iv_close, so this view in layoutTop must carry
        // that id.
        mBinding.layoutTop.ivClose.setOnClickListener(this);
    }

    @Override
    public String getFragmentName() {
        return AccountManagerDialogFragment.class.getName();
    }

    @Override
    public void onStart() {
        super.onStart();
        // setDialogLayout does nothing while getDialog or its window is null.
        setDialogLayout();
    }

    /**
     * load list data
     */
    private void loadData() {
        // Rows are added in a fixed order, phone, email, Google, then Facebook, each only when
        // EPSocial contains that type, and every row starts unbound until refreshUserData runs.
        list = new ArrayList<>();
        if (EPSocial.isContain(EPSocialType.TYPE_PHONE)) {
            list.add(new SocialModel(EPSocialType.TYPE_PHONE, EPType.getTypeName(EPSocialType.TYPE_PHONE), R.drawable.ep_icon_phone_round, false));
        }

        if (EPSocial.isContain(EPSocialType.TYPE_EMAIL)) {
            list.add(new SocialModel(EPSocialType.TYPE_EMAIL, EPType.getTypeName(EPSocialType.TYPE_EMAIL), R.drawable.ep_icon_email_round, false));
        }

        if (EPSocial.isContain(EPSocialType.TYPE_GOOGLE)) {
            list.add(new SocialModel(EPSocialType.TYPE_GOOGLE, EPType.getTypeName(EPSocialType.TYPE_GOOGLE), R.drawable.ep_icon_google_round, false));
        }

        // Facebook also needs EPConfig.showFacebookLogin, so a Facebook type that is configured
        // can still be left out of the list.
        if (EPSocial.isContain(EPSocialType.TYPE_FACEBOOK) && EPConfig.showFacebookLogin) {
            list.add(new SocialModel(EPSocialType.TYPE_FACEBOOK, EPType.getTypeName(EPSocialType.TYPE_FACEBOOK), R.drawable.ep_icon_facebook_round, false));
        }
    }

    /**
     * refresh user info
     */
    private void refreshUserData() {
        EPUser user = EPUserManager.getUser();
        // With no current user, the rows keep the flags they already had, which are all false
        // right after loadData.
        if (user != null) {
            for (int i = 0; i < list.size(); i++) {
                // Each row's flag is taken from the user for that row's social type and overwrites
                // the old value in either direction.
                list.get(i).setBind(user.isBound(list.get(i).getSocialType()));
            }
        }
    }

    /**
     * when the configuration is changed,call this method
     * @param newConfig The new device configuration.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation can change which layout manager and which width apply, so both are recomputed;
        // the list itself is not rebuilt.
        setRecyclerViewLayoutManager();
        setDialogLayout();
    }

    /**
     * dialog width settings
     */
    private void setDialogLayout() {
        if (getDialog() != null && getDialog().getWindow() != null) {
            WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                // Portrait always uses the base dialog width, whatever the number of rows.
                layoutParams.width = (int) UIHelper.getDialogWidthPixels(mActivity);
            } else {
                // In landscape with three or more rows the grid has two columns, so the width is
                // scaled; for example, a base of 600 px becomes (int)(600 * 1.9) = 1140 px, while
                // one or two rows keep 600 px.
                if (list.size() > 2) {
                    layoutParams.width = (int) (UIHelper.getDialogWidthPixels(mActivity) * 1.9);
                } else {
                    layoutParams.width = (int) UIHelper.getDialogWidthPixels(mActivity);
                }
            }
            getDialog().getWindow().setAttributes(layoutParams);
        }
    }

    /**
     * setting RecyclerView layoutManager
     */
    private void setRecyclerViewLayoutManager() {
        // This test matches the landscape branch of setDialogLayout; the two must stay in step, or
        // a two-column grid ends up in a base-width window, or a single column in a widened one.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && list.size() > 2) {
            mBinding.recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 2));
        } else {
            mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            // Closing also finishes the hosting activity, not only this dialog.
            dismissAllowingStateLoss();
            mActivity.finish();
        } else if (id == R.id.tv_delete) {
            showDeleteAccountDialog();

        } else if (id == R.id.tv_switch) {
            showSwitchAccountDialog();

        } else if (id == R.id.tv_private_protocol) {
            // An empty configured URL only logs an error, and no dialog opens.
            if (TextUtils.isEmpty(EPConfig.privacyPolicy)) {
                Logger.e(TAG, "Please config ‘privacyPolicy’ in the SDKConfig_Android.json file");
                return;
            }
            showProtocolDialog(getString(R.string.ep_account_private_protocol), EPConfig.privacyPolicy);

        } else if (id == R.id.tv_user_protocol) {
            if (TextUtils.isEmpty(EPConfig.userProtocol)) {
                Logger.e(TAG, "Please config ‘userProtocol’ in the SDKConfig_Android.json file");
                return;
            }
            showProtocolDialog(getString(R.string.ep_account_user_protocol), EPConfig.userProtocol);

        }
    }

    /**
     * show protocol dialog
     *
     * @param title title
     * @param url   url of the web  page
     */
    private void showProtocolDialog(String title, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", url);
        ProtocolDialog dialog = new ProtocolDialog(mActivity, bundle);
        dialog.show();
    }

    @Override
    public void onBind(SocialModel social) {
        // Progress is shown before the call and dismissed in the callback on both outcomes.
        ProgressHelper.show(mActivity);
        // runOnUiThread moves the result handling onto the main thread before the adapter and
        // toasts are touched.
        EPAccountUIHelper.getInstance().bindAccount(mActivity, social.getSocialType(), (tag, result) -> mActivity.runOnUiThread(() -> {
            ProgressHelper.dismiss();
            // Code 0 means success: the bind flags are read again from the user and the list is
            // redrawn; any other code shows the result message as a toast.
            if (result.getCode() == 0) {
                refreshUserData();
                mAdapter.notifyDataSetChanged();
            } else {
                ToastUtils.showToast(mActivity, result.getMessage(), true);
            }
            // The global callback receives the result on success and on failure alike.
            EPAccountUIHelper.getInstance().handleGlobalCallback(tag, result);
        }));
    }

    @Override
    public void onUnbind(SocialModel social) {
        // The button set through setCancelButtonMsg shows the confirm text, and its listener is
        // the one that unbinds; the button showing the cancel text gets no listener here.
        MessageTipDialog dialog = MessageTipDialog.make(mActivity, new Bundle());
        dialog.setTitle(getString(R.string.ep_account_title_tip))
                .setContent(getString(R.string.ep_account_unbind_tip))
                .setCancelButtonMsg(getString(R.string.ep_account_btn_confirm))
                .setOkButtonMsg(getString(R.string.ep_account_btn_cancel))
                .setCancelListener(v -> {
                    unbindAccount(social);
                    dialog.dismiss();
                }).show();
    }

    /**
     * unbind Account
     *
     * @param social SocialModel
     */
    private void unbindAccount(SocialModel social) {
        ProgressHelper.show(mActivity);
        // Follows the same flow as onBind: progress, a UI-thread callback, a refresh on code 0, a
        // toast otherwise, and the global callback in both cases.
        EPAccountUIHelper.getInstance().unbindAccount(mActivity, social.getSocialType(), (tag, result) -> mActivity.runOnUiThread(() -> {
            ProgressHelper.dismiss();
            if (result.getCode() == 0) {
                refreshUserData();
                mAdapter.notifyDataSetChanged();
            } else {
                ToastUtils.showToast(mActivity, result.getMessage(), true);
            }
            EPAccountUIHelper.getInstance().handleGlobalCallback(tag, result);
        }));
    }

    /**
     * show delete Account Dialog
     */
    private void showDeleteAccountDialog() {
        DeleteAccountDialogFragment dialog = DeleteAccountDialogFragment.newInstance();
        FragmentManager manager = mActivity.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // commitAllowingStateLoss lets the transaction go through without throwing after the
        // activity has saved its state; this manager dialog is not dismissed and stays underneath.
        transaction.add(dialog, dialog.getTag());
        transaction.commitAllowingStateLoss();
    }


    /**
     * show switch Account Dialog
     */
    private void showSwitchAccountDialog() {
        // EPConfig.switchSocialLogin picks which of the two login dialog types opens for
        // switching.
        LoginDialogFragment dialog = LoginDialogFragment.newInstance(EPConfig.switchSocialLogin ? LoginDialogFragment.dialog_type_switch_to_login : LoginDialogFragment.dialog_type_switch);
        FragmentManager manager = mActivity.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(dialog, dialog.getTag());
        transaction.commitAllowingStateLoss();
    }
}
