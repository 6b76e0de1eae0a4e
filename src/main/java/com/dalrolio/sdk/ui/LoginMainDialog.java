/*
 * Shows the first login step, where the user types a phone number (optionally with an area code)
 * or an email and accepts the protocol. It then either moves to password login or asks the server
 * for a login code. initView sets the fields for the current passport type and is re-run each time
 * the type is switched. onTextChanged turns the Next button on only while the input is valid for
 * that type. doNext checks the input again, builds the account string and writes it into the
 * shared bundle. The controller then replaces this dialog with PasswordLoginDialog or
 * CodeLoginDialog.
 */
package com.dalrolio.sdk.ui;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.core.content.res.ResourcesCompat;

import com.dalrolio.sdk.EPPassportType;
import com.dalrolio.sdk.EPResult;
import com.dalrolio.sdk.PassportUIHelper;
import com.dalrolio.sdk.base.EPPassportApi;
import com.dalrolio.sdk.callback.ChooseAreaCallback;
import com.dalrolio.sdk.data.CountryOrArea;
import com.dalrolio.sdk.data.ECode;
import com.dalrolio.sdk.data.EPConfig;
import com.dalrolio.sdk.db.DBManager;
import com.dalrolio.sdk.db.PassportInfo;
import com.dalrolio.sdk.passport.R;
import com.dalrolio.sdk.passport.databinding.EpLoginMainLayoutBinding;
import com.dalrolio.sdk.ui.base.ContextDialogFragment;
import com.dalrolio.sdk.utils.ContentUtils;
import com.dalrolio.sdk.utils.CountryOrAreaUtils;
import com.dalrolio.sdk.utils.Logger;
import com.dalrolio.sdk.utils.ProgressHelper;
import com.dalrolio.sdk.utils.RichTextUtils;
import com.dalrolio.sdk.utils.SPUtil;
import com.dalrolio.sdk.utils.ToastUtils;
import com.dalrolio.sdk.utils.UIUtils;
import com.dalrolio.sdk.widget.DropdownEditText;
import com.dalrolio.sdk.widget.ProtocolDialog;

import java.util.LinkedList;
import java.util.Queue;

public class LoginMainDialog extends ContextDialogFragment<EpLoginMainLayoutBinding, ContainerActivity> implements View.OnClickListener,
        View.OnFocusChangeListener, TextWatcher, DropdownEditText.OnIconClickListener, ChooseAreaCallback {

    private PopupWindow popupWindow;
    /**
     * Holds the inputs typed before each type switch, so that switching back can refill what was
     * typed under the other type. It holds at most one entry between switches, because
     * switchPassportType polls once the queue grows past one.
     */
    private final Queue<String> switchedPassports = new LinkedList<>();

    /**
     * Position 0 opens the user protocol and 1 the privacy policy. Any other position still shows
     * a ProtocolDialog, but with an empty bundle.
     */
    private final RichTextUtils.OnClickListener protocolClickListener = position -> {
        Logger.d("Click position" + position);
        Bundle bundle = new Bundle();
        switch (position) {
            case 0:
                bundle.putString("title", mActivity.getString(R.string.ep_user_protocol_title));
                bundle.putString("url", EPConfig.userProtocol);
                break;
            case 1:
                bundle.putString("title", mActivity.getString(R.string.ep_privacy_policy_title));
                bundle.putString("url", EPConfig.privacyPolicy);
                break;
            default:
                break;
        }
        new ProtocolDialog(mActivity, bundle).show();
    };
    private ChooseAreaCodeDialog mChooseAreaCodeDialog;

    @Override
    protected EpLoginMainLayoutBinding getViewBinding() {
        return EpLoginMainLayoutBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initView(Activity activity) {
        // 1 = 手机号, 2 = 邮箱
        if (mPassportConfig.passportType == EPPassportType.TYPE_ELEX_PHONE) {
            mBinding.etPassport.setInputType(InputType.TYPE_CLASS_PHONE);
            mBinding.etPassport.setHint(R.string.ep_input_phone_hint);
            if (mPassportConfig.allowForeignPhone) {
                mChooseAreaCodeDialog = ChooseAreaCodeDialog.newInstance(this);
                String phoneAreaCode = CountryOrAreaUtils.getPhoneAreaCode(mActivity);
                mBinding.etArea.setVisibility(View.VISIBLE);
                mBinding.etArea.setText(phoneAreaCode);
                mBinding.etPassport.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                        mBinding.etPassport.getCompoundDrawablesRelative()[2], null);
            } else {
                mBinding.etArea.setVisibility(View.GONE);
                Drawable icon = ResourcesCompat.getDrawable(getResources(), R.drawable.ep_icon_phone, null);
                mBinding.etPassport.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null,
                        mBinding.etPassport.getCompoundDrawablesRelative()[2], null);
            }
            // Eleven digits caps local numbers; foreign numbers are typed here without their area
            // code.
            mBinding.etPassport.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
            handleSwitchAndButtonView();
        } else if (mPassportConfig.passportType == EPPassportType.TYPE_ELEX_EMAIL) {
            mBinding.etArea.setVisibility(View.GONE);
            Drawable icon = ResourcesCompat.getDrawable(getResources(), R.drawable.ep_icon_email, null);
            mBinding.etPassport.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null,
                    mBinding.etPassport.getCompoundDrawablesRelative()[2], null);
            mBinding.etPassport.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            mBinding.etPassport.setHint(R.string.ep_input_email_hint);
            mBinding.etPassport.setFilters(new InputFilter[]{new InputFilter.LengthFilter(319)});
            handleSwitchAndButtonView();
        } else {
            Logger.e("Not support passport type: " + mPassportConfig.passportType);
        }

        // The back button is only made visible here, never hidden again, so a re-run of initView
        // after a switch keeps it as it was.
        if (mBundle.getBoolean("canBack")) {
            mBinding.ibBack.setVisibility(View.VISIBLE);
            mBinding.ibBack.setOnClickListener(this);
        }

        // A stored passport prefills the form only when it fits the current type. For example,
        // "+86 13800000000" under phone type is split into "+86" and the number, and Next is
        // enabled. A mismatch leaves the field empty. The protocol box is checked whenever any
        // passport was passed in, matching or not.
        if (!TextUtils.isEmpty(mPassport)) {
            if (mPassportConfig.passportType == EPPassportType.TYPE_ELEX_PHONE
                    && (ContentUtils.isFullPhoneNumber(mPassport) || ContentUtils.isPhoneNumber(mPassport))) {
                mBinding.etArea.setText(ContentUtils.getAreaCode(mPassport));
                mBinding.etPassport.setText(ContentUtils.getPhoneNumber(mPassport));
                mBinding.btnNext.setEnabled(true);
            } else if (mPassportConfig.passportType == EPPassportType.TYPE_ELEX_EMAIL && ContentUtils.isEmail(mPassport)) {
                mBinding.etPassport.setText(mPassport);
                mBinding.btnNext.setEnabled(true);
            } else {
                mBinding.etPassport.setText("");
            }
            mBinding.cbProtocol.setChecked(true);
        } else {
            mBinding.etPassport.setText("");
            mBinding.cbProtocol.setChecked(false);
        }

        mBinding.ibClose.setOnClickListener(this);
        mBinding.tvSwitch.setOnClickListener(this);
        mBinding.btnNext.setOnClickListener(this);
        // Both fields share the same watcher, so editing either the area code or the number
        // re-runs the Next-button check in onTextChanged.
        mBinding.etArea.addTextChangedListener(this);
        mBinding.etPassport.addTextChangedListener(this);
        mBinding.etArea.setOnFocusChangeListener(this);
        mBinding.etArea.setOnIconClickListener(this);


        // 设置协议，加载富文本
        String tipText = activity.getString(R.string.ep_privacy_protocol_tips);
        int textColor = activity.getResources().getColor(com.dalrolio.sdk.base.ui.R.color.ep_text_blue);
        String userProtocolText = activity.getString(R.string.ep_user_protocol);
        String privacyPolicyText = activity.getString(R.string.ep_privacy_policy);
        RichTextUtils.getBuilder()
                .click(tipText, textColor, protocolClickListener, userProtocolText, privacyPolicyText)
                .clickInto(mBinding.tvProtocol);
    }

    /**
     * The switch link takes 10dp of vertical space, so Next sits 5dp below the fields when the
     * link is shown and 15dp below them when it is gone.
     */
    private void handleSwitchAndButtonView() {
        if (mPassportConfig.canSwitchPassportType) {
            mBinding.tvSwitch.setVisibility(View.VISIBLE);
            mBinding.tvSwitch.setText(mPassportConfig.passportType == EPPassportType.TYPE_ELEX_PHONE
                    ? R.string.ep_switch_email : R.string.ep_switch_phone);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBinding.btnNext.getLayoutParams();
            layoutParams.topMargin = UIUtils.dp2px(mActivity, 5.0F);
            mBinding.btnNext.setLayoutParams(layoutParams);
        } else {
            mBinding.tvSwitch.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBinding.btnNext.getLayoutParams();
            layoutParams.topMargin = UIUtils.dp2px(mActivity, 15.0F);
            mBinding.btnNext.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the passport field on every change, whichever field fired the event. For phone
        // type, Next is enabled when the number is a valid local number, or when an area code is
        // present and the number passes the foreign check.
        Editable editable = mBinding.etPassport.getText();
        String passport = editable == null ? "" : editable.toString().trim();
        if (mPassportConfig.passportType == EPPassportType.TYPE_ELEX_EMAIL) {
            mBinding.btnNext.setEnabled(ContentUtils.isEmail(passport));
        } else {
            mBinding.btnNext.setEnabled(ContentUtils.isPhoneNumber(passport)
                    || (!TextUtils.isEmpty(mBinding.etArea.getText().toString()) && ContentUtils.isForeignPhoneNumber(passport)));
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Normalises the area code once the field loses focus. "86" becomes "+86", "8+6" becomes
        // "+86", "+86" is kept, and an empty value or a lone "+" becomes empty.
        if (!hasFocus && v.getId() == R.id.et_area) {
            String area = mBinding.etArea.getText().toString().trim();
            if (TextUtils.isEmpty(area) || area.equals("+")) {
                mBinding.etArea.setText("");
            } else {
                if (area.contains("+") && !area.startsWith("+")) {
                    mBinding.etArea.setText("+".concat(area.replace("+", "")));
                } else if (!area.startsWith("+")){
                    mBinding.etArea.setText("+".concat(area));
                }else {
                    mBinding.etArea.setText(area);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_back) {
            handleBack();
        } else if (v.getId() == R.id.ib_close) {
            // Finishes the activity first and then reports cancellation through the callback, if
            // one was set.
            mActivity.finish();
            if (mCallback != null) {
                mCallback.onComplete(new EPResult<>(ECode.SOCIAL_AUTH_CANCEL, "Cancel Auth !"));
            }
        } else if (v.getId() == R.id.tv_switch) {
            switchPassportType();
        } else if (v.getId() == R.id.btn_next) {
            doNext();
        } else {
            Logger.d("Invalid click.");
        }
    }

    /**
     * 处理返回
     */
    private void handleBack() {
        // mBack is the ID of the dialog that opened this one; doNext sets it as "back". When it
        // equals this dialog's own ID, going back leads to easy login only if the bundle carries a
        // passportInfo; "back" is removed first. Otherwise the button does nothing.
        if (mBack == ID_EASY_LOGIN) {
            mController.replace(this, EasyLoginDialog.class, mBundle);
        } else if (mBack == ID_LOGIN_MAIN) {
            PassportInfo passportInfo = mBundle.getParcelable("passportInfo");
            if (passportInfo != null) {
                mBundle.remove("back");
                mController.replace(this, EasyLoginDialog.class, mBundle);
            }
        } else {
            // With no known previous dialog, the optional extend window is shown before the
            // activity finishes.
            if (PassportUIHelper.hasExtendWindow()) {
                PassportUIHelper.getExtendWindow().show(mActivity, mBundle, mCallback);
            }
            mActivity.finish();
        }
    }

    /**
     * 切换登录类型
     */
    private void switchPassportType() {
        // A phone entry is saved as "area number", e.g. "+852 91234567", so it can be parsed again
        // in initView.
        Editable editable = mBinding.etPassport.getText();
        if (mPassportConfig.passportType == EPPassportType.TYPE_ELEX_PHONE) {
            if (TextUtils.isEmpty(mBinding.etArea.getText().toString())) {
                switchedPassports.add(editable == null ? "" : editable.toString());
            } else {
                switchedPassports.add(mBinding.etArea.getText().toString().concat(" ").concat(editable == null ? "" : editable.toString()));
            }
        } else {
            switchedPassports.add(editable == null ? "" : editable.toString());
        }
        // 存储记录
        if (switchedPassports.size() > 1) {
            mPassport = switchedPassports.poll();
        }
        // Flips the type in the shared config, then rebuilds the whole view for the new type.
        mPassportConfig.passportType = mPassportConfig.passportType == EPPassportType.TYPE_ELEX_PHONE ? EPPassportType.TYPE_ELEX_EMAIL : EPPassportType.TYPE_ELEX_PHONE;
        initView(mActivity);
    }

    /**
     * 下一步
     */
    private void doNext() {
        // 显示加载框
        ProgressHelper.show(mActivity);

        String areaCode = mBinding.etArea.getText().toString().trim();
        Editable editable = mBinding.etPassport.getText();
        String passport = editable == null ? "" : editable.toString().trim();

        if (checkCondition(passport)) {
            // Phone accounts default to "+86" when no area code was entered, e.g. "13800000000"
            // becomes "+86 13800000000". Email accounts are used as typed, after trimming.
            String account = mPassportConfig.passportType == EPPassportType.TYPE_ELEX_PHONE ? (TextUtils.isEmpty(areaCode) ? "+86" : areaCode).concat(" ").concat(passport) : passport;
            // This is the same Bundle object as mBundle, so "back", "passport" and
            // "passportConfig" are also stored in this dialog's own arguments.
            Bundle bundle = mBundle;
            bundle.putInt("back", getDialogId());
            bundle.putString("passport", account);
            bundle.putParcelable("passportConfig", mPassportConfig);

            // A password is treated as set if either the database record or the SPUtil flag stored
            // under the account string says so.
            boolean existSetPwd = DBManager.getInstance().querySetPwdState(mActivity, account) || SPUtil.getBoolean(mActivity, account, false);
            // 是否设置过密码且未隐藏密码登录
            if (existSetPwd && !mPassportConfig.hidePwdLogin) {
                ProgressHelper.dismiss();
                mController.replace(this, PasswordLoginDialog.class, bundle);
            } else {
                EPPassportApi.getApi().sendCode(mActivity, account, CodeType.CODE_LOGIN, mPassportConfig.passportType, result -> {
                    ProgressHelper.dismiss();

                    // A "sent too often" result still leads to code login, since a code sent
                    // earlier can be used; only the toast text differs.
                    if (result.getCode() == 0 || result.getCode() == ECode.VERIFICATION_CODE_SEND_FREQUENT) {
                        mController.replace(this, CodeLoginDialog.class, bundle);
                        ToastUtils.showToast(mActivity, mActivity.getString(result.getCode() == 0 ? R.string.ep_send_code_success_toast : R.string.ep_send_code_frequent_toast));
                    } else {
                        sendCodeFailedToast(result);
                    }
                });
            }
        } else {
            ProgressHelper.dismiss();
        }
    }

    /**
     * 检查登录条件
     */
    private boolean checkCondition(String passport) {
        boolean conditionOk = true;

        // Checks run in order and stop at the first failure, so only one toast is shown. The
        // unchecked protocol box takes priority over input errors.
        if (!mBinding.cbProtocol.isChecked()) {
            conditionOk = false;
            ToastUtils.showToast(mActivity, mActivity.getString(R.string.ep_login_unchecked_protocol_toast));
        } else if (mPassportConfig.passportType == EPPassportType.TYPE_ELEX_PHONE) {
            // Without foreign numbers, the local phone validator decides. With foreign numbers
            // allowed, only a minimum length of 7 is required here.
            if (!mPassportConfig.allowForeignPhone && !ContentUtils.isPhoneNumber(passport)) {
                conditionOk = false;
                ToastUtils.showToast(mActivity, mActivity.getString(R.string.ep_invalid_phone_toast));
            } else if (mPassportConfig.allowForeignPhone && passport.length() < 7) {
                conditionOk = false;
                ToastUtils.showToast(mActivity, mActivity.getString(R.string.ep_invalid_phone_toast));
            }
        } else if (mPassportConfig.passportType == EPPassportType.TYPE_ELEX_EMAIL && !ContentUtils.isEmail(passport)) {
            conditionOk = false;
            ToastUtils.showToast(mActivity, mActivity.getString(R.string.ep_invalid_email_toast));
        }
        return conditionOk;
    }

    @Override
    public void onIconClick(boolean expand) {
        // The end icon of the area field toggles the area-code picker, which is shown anchored to
        // that field.
        if (expand) {
            mChooseAreaCodeDialog.show(mActivity, mBinding.etArea);
        } else {
            mChooseAreaCodeDialog.dismiss();
        }
    }

    @Override
    public void onPick(CountryOrArea countryOrArea) {
        // Replaces the area field's text with the chosen code, which fires onTextChanged and
        // re-evaluates Next.
        mBinding.etArea.setText(countryOrArea.code);
    }

    @Override
    public void onDismiss() {
        // Resets the dropdown icon when the picker closes by itself, so the next icon click
        // expands it again.
        mBinding.etArea.collapseEndIcon();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the area picker if it is still open, then releases the area-code data kept by
        // CountryOrAreaUtils.
        if (mChooseAreaCodeDialog != null) {
            mChooseAreaCodeDialog.dismiss();
        }
        CountryOrAreaUtils.releaseAllAreaCode();
        CountryOrAreaUtils.releaseChooseAreaCode();
    }

    @Override
    protected int getDialogId() {
        // Stored as "back" by doNext, so the next dialog can return here, and compared against
        // mBack in handleBack.
        return ID_LOGIN_MAIN;
    }

    @Override
    public String getFragmentName() {
        return "LoginMainDialog";
    }
}
