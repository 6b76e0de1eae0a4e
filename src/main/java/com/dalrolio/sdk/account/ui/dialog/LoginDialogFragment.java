/*
 * Shows the SDK's login or account-switch dialog. initView reads the dialog type from mBundle and
 * shows only the login rows that EPSocial reports. It also marks the last used login type and, for
 * type 7, hides rows the stored user cannot use. A click maps the view id to an EPLoginType. The
 * login types (1, 2, 3, 4, 6) go through handleLogin and login, while the switch types go through
 * switchAccount. Success closes the dialog and its activity and passes the result to
 * EPAccountUIHelper's global callback. An ACCOUNT_DELETING result reopens the flow as a recover
 * dialog of type 3 or 4.
 */
package com.dalrolio.sdk.account.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.dalrolio.sdk.EPResult;
import com.dalrolio.sdk.EPType;
import com.dalrolio.sdk.account.EPLoginType;
import com.dalrolio.sdk.account.EPUser;
import com.dalrolio.sdk.account.ui.EPAccountUIHelper;
import com.dalrolio.sdk.account.ui.EPResultType;
import com.dalrolio.sdk.account.ui.R;
import com.dalrolio.sdk.account.ui.databinding.EpLoginDialogBinding;
import com.dalrolio.sdk.data.ECode;
import com.dalrolio.sdk.data.EPConfig;
import com.dalrolio.sdk.social.EPSocial;
import com.dalrolio.sdk.ui.ContainerActivity;
import com.dalrolio.sdk.ui.base.BaseDialogFragment;
import com.dalrolio.sdk.utils.ProgressHelper;
import com.dalrolio.sdk.utils.ToastUtils;
import com.dalrolio.sdk.widget.MessageTipDialog;

/**
 * 默认登录弹框
 */
public class LoginDialogFragment extends BaseDialogFragment<EpLoginDialogBinding, ContainerActivity> implements View.OnClickListener {

    /**
     * 默认登录
     */
    public static final int dialog_type_login = 1;
    /**
     * The only type whose guest row is always shown; its close icon is hidden, and a non-guest
     * login first logs out.
     */
    public static final int dialog_type_login_nothing = 2;
    /**
     * 数据冲突时恢复登录
     */
    public static final int dialog_type_change_recover_login = 3;
    /**
     * 数据冲突时恢复切换
     */
    public static final int dialog_type_change_recover_switch = 4;
    /**
     * 切换账号弹框
     */
    public static final int dialog_type_switch = 5;
    /**
     * Handled as a login, but the close icon is shown, closing keeps the activity open, and a
     * successful RESULT_LOGIN is reported as RESULT_SWITCH.
     */
    public static final int dialog_type_switch_to_login = 6;
    /**
     * Handled as a switch that passes the stored current user to switchAccount; rows for unbound
     * methods and for the last login type are hidden.
     */
    public static final int dialog_type_switch_social_not_user = 7;

    /**
     * newInstance stores the type under this key, and initView reads it back from mBundle.
     */
    public static final String ARGUMENT_KEY_TYPE = "type";

    /**
     * Stays 0 when mBundle is null, which matches no constant: the close icon and guest row are
     * hidden and clicks go to switchAccount.
     */
    private int mType;

    public static LoginDialogFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt(ARGUMENT_KEY_TYPE, type);
        LoginDialogFragment fragment = new LoginDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected EpLoginDialogBinding getViewBinding() {
        return EpLoginDialogBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initView(Activity activity) {
        if (mBundle != null) {
            mType = mBundle.getInt(ARGUMENT_KEY_TYPE);
        }

        // Rows are shown only for login types EPSocial contains; Facebook also needs
        // EPConfig.showFacebookLogin. Later steps only ever hide rows, never re-show them.
        mBinding.rlPhone.setVisibility(EPSocial.isContain(EPLoginType.TYPE_PHONE) ? View.VISIBLE : View.GONE);
        mBinding.rlEmail.setVisibility(EPSocial.isContain(EPLoginType.TYPE_EMAIL) ? View.VISIBLE : View.GONE);
        mBinding.rlGoogle.setVisibility(EPSocial.isContain(EPLoginType.TYPE_GOOGLE) ? View.VISIBLE : View.GONE);
        mBinding.rlFacebook.setVisibility(EPSocial.isContain(EPLoginType.TYPE_FACEBOOK) && EPConfig.showFacebookLogin ? View.VISIBLE : View.GONE);

        // Read once here for the guest row, the recent marks and the type 7 filtering; handleLogin
        // reads it again at click time.
        int lastType = EPAccountUIHelper.getInstance().getLastLoginTypeForSp(mActivity);
        showGuestLogin(lastType);
        // Only types 1 and 6 get "recent" marks; other types keep the marks as the layout defines
        // them.
        if (mType == dialog_type_login || mType == dialog_type_switch_to_login) {
            showLastLoginMark(lastType);
        }

        // The close icon appears only for types 1, 5 and 6.
        boolean isShowCloseIcon = mType == dialog_type_login || mType == dialog_type_switch || mType == dialog_type_switch_to_login;
        mBinding.ivClose.setVisibility(isShowCloseIcon ? View.VISIBLE : View.GONE);

        if (mType == dialog_type_switch_social_not_user) {
            hideLoginForUserBindData(lastType);
        }

        // Phone and email listen on their row containers, while Google, Facebook and guest listen
        // on their icons; onClick matches these exact ids.
        mBinding.ivClose.setOnClickListener(this);
        mBinding.rlPhone.setOnClickListener(this);
        mBinding.rlEmail.setOnClickListener(this);
        mBinding.ivGoogle.setOnClickListener(this);
        mBinding.ivFacebook.setOnClickListener(this);
        mBinding.ivGuest.setOnClickListener(this);
    }

    @Override
    public String getFragmentName() {
        return LoginDialogFragment.class.getName();
    }

    /**
     * Uses INVISIBLE rather than GONE so hidden marks keep their layout space. At most one mark is
     * shown, and an unknown lastType hides all five.
     */
    private void showLastLoginMark(int lastType) {
        mBinding.tvRecentlyPhone.setVisibility(lastType == EPLoginType.TYPE_PHONE ? View.VISIBLE : View.INVISIBLE);
        mBinding.tvRecentlyEmail.setVisibility(lastType == EPLoginType.TYPE_EMAIL ? View.VISIBLE : View.INVISIBLE);
        mBinding.tvRecentlyGoogle.setVisibility(lastType == EPLoginType.TYPE_GOOGLE ? View.VISIBLE : View.INVISIBLE);
        mBinding.tvRecentlyFacebook.setVisibility(lastType == EPLoginType.TYPE_FACEBOOK ? View.VISIBLE : View.INVISIBLE);
        mBinding.tvRecentlyGuest.setVisibility(lastType == EPLoginType.TYPE_GUEST ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * A row survives only if the stored user has that method bound and it is not the last login
     * type. For example, a user with phone and Google bound who last used Google keeps only phone.
     * A null user leaves the rows as they are, and the guest row was already hidden by
     * showGuestLogin.
     */
    private void hideLoginForUserBindData(int lastType) {
        EPUser user = EPAccountUIHelper.getInstance().getCurrentUserForSp(mActivity);
        if (user != null) {
            // 处理手机号登录
            if (!user.isBound(EPLoginType.TYPE_PHONE) || lastType == EPLoginType.TYPE_PHONE) {
                mBinding.rlPhone.setVisibility(View.GONE);
            }
            // 处理邮箱登录
            if (!user.isBound(EPLoginType.TYPE_EMAIL) || lastType == EPLoginType.TYPE_EMAIL) {
                mBinding.rlEmail.setVisibility(View.GONE);
            }
            // 处理Google登录
            if (!user.isBound(EPLoginType.TYPE_GOOGLE) || lastType == EPLoginType.TYPE_GOOGLE) {
                mBinding.rlGoogle.setVisibility(View.GONE);
            }
            // 处理Facebook登录
            if (!user.isBound(EPLoginType.TYPE_FACEBOOK) || lastType == EPLoginType.TYPE_FACEBOOK) {
                mBinding.rlFacebook.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Every type dismisses the dialog; all but 5 and 6 also finish the activity. Only type 1
        // reports a SOCIAL_AUTH_CANCEL result to the global callback.
        if (id == R.id.iv_close) {
            dismissAllowingStateLoss();
            if (mType != dialog_type_switch && mType != dialog_type_switch_to_login) {
                mActivity.finish();
            }
            if (mType == dialog_type_login) {
                EPAccountUIHelper.getInstance().handleGlobalCallback(EPResultType.RESULT_LOGIN, new EPResult<>(ECode.SOCIAL_AUTH_CANCEL, "User close login dialog"));
            }
            return;
        }

        // Stays -1 when the click came from an unlisted view, and is still passed on below.
        int socialType = -1;
        if (id == R.id.rl_phone) {
            socialType = EPLoginType.TYPE_PHONE;
        } else if (id == R.id.rl_email) {
            socialType = EPLoginType.TYPE_EMAIL;
        } else if (id == R.id.iv_google) {
            socialType = EPLoginType.TYPE_GOOGLE;
        } else if (id == R.id.iv_facebook) {
            socialType = EPLoginType.TYPE_FACEBOOK;
        } else if (id == R.id.iv_guest) {
            socialType = EPLoginType.TYPE_GUEST;
        }
        // Types 1, 2, 3, 4 and 6 go through login. Types 5 and 7, and an unset type 0, go through
        // switchAccount.
        if (mType == dialog_type_login || mType == dialog_type_login_nothing || mType == dialog_type_change_recover_login || mType == dialog_type_change_recover_switch || mType == dialog_type_switch_to_login) {
            // For the non-default login types, a real provider click logs out first. The logout
            // callback is ignored, and handleLogin runs without waiting for it.
            if (mType != dialog_type_login && socialType != -1 && socialType != EPLoginType.TYPE_GUEST) {
                // 登录前先退出
                EPAccountUIHelper.getInstance().logout((type, result) -> {/*do nothing*/});
            }
            handleLogin(socialType);
        } else {
            switchAccount(socialType);
        }
    }

    /**
     * Types 1 and 6 show guest only when the last login was guest or EPConfig.showGuestAtBound is
     * set. Type 2 always shows it, and every other type hides it.
     */
    private void showGuestLogin(int lastType) {
        if (mType == dialog_type_login || mType == dialog_type_switch_to_login) {
            if (lastType == EPLoginType.TYPE_GUEST || EPConfig.showGuestAtBound) {
                mBinding.rlGuest.setVisibility(View.VISIBLE);
            } else {
                mBinding.rlGuest.setVisibility(View.GONE);
            }
        } else if (mType == dialog_type_login_nothing) {
            mBinding.rlGuest.setVisibility(View.VISIBLE);
        } else {
            mBinding.rlGuest.setVisibility(View.GONE);
        }
    }

    /**
     * Choosing guest after a different last login asks for confirmation first, naming that last
     * type through EPType.getTypeName. login runs only on confirm, and cancel just dismisses the
     * tip.
     */
    private void handleLogin(int socialType) {
        if (socialType == EPLoginType.TYPE_GUEST) {
            // 已绑定账号的游客登录，需弹出警告弹框
            int lastType = EPAccountUIHelper.getInstance().getLastLoginTypeForSp(mActivity);
            if (lastType != EPLoginType.TYPE_GUEST) {
                MessageTipDialog tipDialog = MessageTipDialog.make(mActivity, new Bundle());
                String cancelMsg = String.format(getString(R.string.ep_account_confirm_guest_tip), EPType.getTypeName(lastType));
                tipDialog.setTitle(getString(R.string.ep_account_title_tip))
                        .setContent(cancelMsg)
                        .setCancelButtonMsg(getString(R.string.ep_account_btn_cancel))
                        .setOkButtonMsg(getString(R.string.ep_account_btn_confirm))
                        .setCancelListener(view -> tipDialog.dismiss())
                        .setConfirmListener(view -> login(socialType))
                        .show();
            } else {
                login(socialType);
            }
        } else {
            login(socialType);
        }
    }

    /**
     * The progress indicator is shown before socialLogin and dismissed first in its callback. Code
     * 0 closes everything and reports the result. ACCOUNT_DELETING closes everything and opens a
     * recover dialog. Any other code shows a toast, and this dialog stays open for another try.
     */
    private void login(int socialType) {
        ProgressHelper.show(mActivity);
        EPAccountUIHelper.getInstance().socialLogin(mActivity, socialType, (type, result) -> {
            ProgressHelper.dismiss();
            if (result.getCode() == 0) {
                dismissAllowingStateLoss();
                mActivity.finish();

                // Types 4 and 6 report a RESULT_LOGIN result as RESULT_SWITCH; other result keys
                // pass through unchanged.
                if ((mType == dialog_type_change_recover_switch || mType == dialog_type_switch_to_login) && EPResultType.RESULT_LOGIN.equals(type)) {
                    EPAccountUIHelper.getInstance().handleGlobalCallback(EPResultType.RESULT_SWITCH, result);
                } else {
                    // 处理回调
                    EPAccountUIHelper.getInstance().handleGlobalCallback(type, result);
                }
            } else if (result.getCode() == ECode.ACCOUNT_DELETING) {
                dismissAllowingStateLoss();
                mActivity.finish();
                //  显示数据恢复弹框，分替换账号、登录
                if (mType == dialog_type_change_recover_switch || mType == dialog_type_switch_to_login) {
                    EPAccountUIHelper.getInstance().showRecoverAccountDialog(LoginDialogFragment.dialog_type_change_recover_switch);
                } else {
                    EPAccountUIHelper.getInstance().showRecoverAccountDialog(LoginDialogFragment.dialog_type_change_recover_login);
                }
            } else {
                ToastUtils.showToast(mActivity, result.getMessage(), true);
            }
        });
    }


    /**
     * currentUser is non-null only for type 7, which passes the stored user. On success the result
     * is reported under the key the switch callback returns.
     */
    private void switchAccount(int type) {
        ProgressHelper.show(mActivity);
        EPUser currentUser = null;
        if (mType == dialog_type_switch_social_not_user) {
            currentUser = EPAccountUIHelper.getInstance().getCurrentUserForSp(mActivity);
        }
        EPAccountUIHelper.getInstance().switchAccount(mActivity, currentUser, type, (key, result) -> {
            ProgressHelper.dismiss();
            if (result.getCode() == 0) {
                dismissAllowingStateLoss();
                mActivity.finish();
                EPAccountUIHelper.getInstance().handleGlobalCallback(key, result);
            } else if (result.getCode() == ECode.ACCOUNT_DELETING) {
                dismissAllowingStateLoss();
                mActivity.finish();
                //  显示数据恢复弹框，分替换账号、登录
                if (mType == dialog_type_switch) {
                    EPAccountUIHelper.getInstance().showRecoverAccountDialog(LoginDialogFragment.dialog_type_change_recover_switch);
                } else {
                    EPAccountUIHelper.getInstance().showRecoverAccountDialog(LoginDialogFragment.dialog_type_change_recover_login);
                }
            } else {
                ToastUtils.showToast(mActivity, result.getMessage(), true);
            }
        });
    }
}
