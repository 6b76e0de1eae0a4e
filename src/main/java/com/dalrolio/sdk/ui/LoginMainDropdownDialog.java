/*
 * Collects a phone number or email address for login, offers previously stored accounts in a
 * dropdown, and routes the user to either password login or code login. initView sets up the input
 * fields for the current mPassportConfig.passportType. switchPassportType flips that type on the
 * shared config and runs initView again, so every setting initView makes must be made in each
 * branch. The text and focus listeners keep the Next button state and the area code format up to
 * date. doNext validates through checkCondition, builds the account string in "area number" form
 * for phones, and stores it in mBundle for the next dialog.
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.core.content.res.ResourcesCompat;

import com.dalrolio.sdk.EPPassportType;
import com.dalrolio.sdk.EPResult;
import com.dalrolio.sdk.PassportUIHelper;
import com.dalrolio.sdk.base.EPPassportApi;
import com.dalrolio.sdk.data.ECode;
import com.dalrolio.sdk.data.EPConfig;
import com.dalrolio.sdk.db.DBManager;
import com.dalrolio.sdk.db.PassportInfo;
import com.dalrolio.sdk.passport.R;
import com.dalrolio.sdk.passport.databinding.EpLoginMainDropdownLayoutBinding;
import com.dalrolio.sdk.ui.adapter.PassportAdapter;
import com.dalrolio.sdk.ui.base.ContextDialogFragment;
import com.dalrolio.sdk.utils.ContentUtils;
import com.dalrolio.sdk.utils.Logger;
import com.dalrolio.sdk.utils.ProgressHelper;
import com.dalrolio.sdk.utils.RichTextUtils;
import com.dalrolio.sdk.utils.SPUtil;
import com.dalrolio.sdk.utils.ToastUtils;
import com.dalrolio.sdk.utils.UIUtils;
import com.dalrolio.sdk.widget.DropdownEditText;
import com.dalrolio.sdk.widget.ProtocolDialog;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * Login Dialog With Dropdown Menu
 */
public class LoginMainDropdownDialog extends ContextDialogFragment<EpLoginMainDropdownLayoutBinding, ContainerActivity> implements View.OnClickListener, View.OnFocusChangeListener, TextWatcher, DropdownEditText.OnIconClickListener {

    /**
     * Set while a dropdown is open; nulled after an item pick or a toggle-close. An outside-touch
     * dismiss leaves it non-null, which handleHistoryAccount handles by also testing isShowing.
     */
    private PopupWindow popupWindow;                    // 下拉Popup
    /**
     * Each switch adds the current input, and once the queue holds two entries the oldest is
     * polled into mPassport. Between switches it therefore holds at most one entry: the account
     * typed under the other type.
     */
    private final Queue<String> switchedPassports = new LinkedList<>();         // 暂存切换登录方式时的账号名称

    @Override
    protected EpLoginMainDropdownLayoutBinding getViewBinding() {
        return EpLoginMainDropdownLayoutBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initView(Activity activity) {
        // Runs on first show and again after every type switch. It resets the input type, hint,
        // start drawable and length filter in each branch so nothing carries over from the
        // previous type.
        if (mPassportConfig.passportType == EPPassportType.TYPE_ELEX_PHONE) {
            mBinding.etPassport.setInputType(InputType.TYPE_CLASS_PHONE);
            mBinding.etPassport.setHint(R.string.ep_input_phone_hint);
            if (mPassportConfig.allowForeignPhone) {
                mBinding.etArea.setVisibility(View.VISIBLE);
                // Index 2 of the relative drawables is the end icon, which is the dropdown toggle.
                // Keeping only it removes the start icon while the area field is visible.
                mBinding.etPassport.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, mBinding.etPassport.getCompoundDrawablesRelative()[2], null);
            } else {
                mBinding.etArea.setVisibility(View.GONE);
                Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ep_icon_phone, null);
                mBinding.etPassport.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        drawable,
                        null,
                        mBinding.etPassport.getCompoundDrawablesRelative()[2], null);
            }
            mBinding.etPassport.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
            handleSwitchAndButtonView();
        } else if (mPassportConfig.passportType == EPPassportType.TYPE_ELEX_EMAIL) {
            mBinding.etArea.setVisibility(View.GONE);
            Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ep_icon_email, null);
            mBinding.etPassport.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    drawable,
                    null,
                    mBinding.etPassport.getCompoundDrawablesRelative()[2], null);
            mBinding.etPassport.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            mBinding.etPassport.setHint(R.string.ep_input_email_hint);
            mBinding.etPassport.setFilters(new InputFilter[]{new InputFilter.LengthFilter(319)});
            handleSwitchAndButtonView();
        } else {
            Logger.e("Not support passport type: " + mPassportConfig.passportType);
        }
        if (mBundle.getBoolean("canBack")) {
            mBinding.ibBack.setVisibility(View.VISIBLE);
            mBinding.ibBack.setOnClickListener(this);
        }

        // Prefills from mPassport only when it matches the active type. For phones, ContentUtils
        // splits it into area code and number. Next is enabled by hand because on the first run
        // the text watchers are attached only further down.
        if (!TextUtils.isEmpty(mPassport)) {
            if (mPassportConfig.passportType == EPPassportType.TYPE_ELEX_PHONE
                &&
                ( ContentUtils.isFullPhoneNumber(mPassport) || ContentUtils.isPhoneNumber(mPassport) )) {
                mBinding.etArea.setText(ContentUtils.getAreaCode(mPassport));
                mBinding.etPassport.setText(ContentUtils.getPhoneNumber(mPassport));
                mBinding.btnNext.setEnabled(true);
            } else if (mPassportConfig.passportType == EPPassportType.TYPE_ELEX_EMAIL && ContentUtils.isEmail(mPassport)) {
                mBinding.etPassport.setText(mPassport);
                mBinding.btnNext.setEnabled(true);
            } else {
                mBinding.etPassport.setText("");
            }
            // A non-empty mPassport marks the protocol as already accepted, even when the prefill
            // above was rejected for the wrong type.
            mBinding.cbProtocol.setChecked(true);
        } else {
            mBinding.etPassport.setText("");
            mBinding.cbProtocol.setChecked(false);
        }

        mBinding.ibClose.setOnClickListener(this);
        mBinding.tvSwitch.setOnClickListener(this);
        mBinding.btnNext.setOnClickListener(this);
        // Both fields feed the same onTextChanged, so editing either one re-evaluates the Next
        // button.
        mBinding.etArea.addTextChangedListener(this);
        mBinding.etPassport.addTextChangedListener(this);
        mBinding.etArea.setOnFocusChangeListener(this);
        mBinding.etPassport.setOnIconClickListener(this);

        // 设置隐私协议
        String protocol = activity.getString(R.string.ep_privacy_protocol_tips);
        int color = activity.getResources().getColor(com.dalrolio.sdk.base.ui.R.color.ep_text_blue);
        String user = activity.getString(R.string.ep_user_protocol);
        String privacy = activity.getString(R.string.ep_privacy_policy);
        // Makes the user and privacy substrings of the tip clickable. protocolClickListener maps
        // index 0 to the user protocol and 1 to the privacy policy, in the order they are passed
        // here.
        RichTextUtils.getBuilder()
                .click(protocol, color, protocolClickListener, user, privacy)
                .clickInto(mBinding.tvProtocol);
    }

    /**
     * Shows the switch link labelled with the other type when switching is allowed. Next's top
     * margin is 5dp with the link shown and 15dp without it. The cast requires btnNext's layout
     * params to be RelativeLayout params.
     */
    private void handleSwitchAndButtonView() {
        if (mPassportConfig.canSwitchPassportType) {
            mBinding.tvSwitch.setVisibility(View.VISIBLE);
            mBinding.tvSwitch.setText(mPassportConfig.passportType == EPPassportType.TYPE_ELEX_PHONE ? R.string.ep_switch_email : R.string.ep_switch_phone);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBinding.btnNext.getLayoutParams();
            params.topMargin = UIUtils.dp2px(mActivity, 5);
            mBinding.btnNext.setLayoutParams(params);
        } else {
            mBinding.tvSwitch.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBinding.btnNext.getLayoutParams();
            params.topMargin = UIUtils.dp2px(mActivity, 15);
            mBinding.btnNext.setLayoutParams(params);
        }
    }

    private final RichTextUtils.OnClickListener protocolClickListener = index -> {
        Logger.d("Click position" + index);
        Bundle bundle = new Bundle();
        switch (index) {
            case 0:
                bundle.putString("title", mActivity.getString(R.string.ep_user_protocol_title));
                bundle.putString("url", EPConfig.userProtocol);
                break;
            case 1:
                bundle.putString("title", mActivity.getString(R.string.ep_privacy_policy_title));
                bundle.putString("url", EPConfig.privacyPolicy);
                break;
        }
        new ProtocolDialog(mActivity, bundle).show();
    };

    /**
     * Ignores its arguments and re-reads both fields, since it serves both watchers. Next is
     * enabled for an email, a domestic phone number, or a foreign number with a non-empty area.
     * The check does not depend on the active type, and the protocol box is checked only later in
     * checkCondition.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Editable editable = mBinding.etPassport.getText();
        String passport = editable == null ? "" : editable.toString().trim();
        boolean enabled = ContentUtils.isEmail(passport)
                || ContentUtils.isPhoneNumber(passport)
                || (!TextUtils.isEmpty(mBinding.etArea.getText().toString()) && ContentUtils.isForeignPhoneNumber(passport));
        mBinding.btnNext.setEnabled(enabled);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Normalises the area code when the area field loses focus. For example, "" or "+" becomes "",
     * "86+" becomes "+86", "86" becomes "+86", and " +86 " is trimmed to "+86". The setText calls
     * also re-run onTextChanged.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus && v.getId() == R.id.et_area) {
            String area = mBinding.etArea.getText().toString().trim();
            if (TextUtils.isEmpty(area) || area.equals("+")) {
                mBinding.etArea.setText("");
            } else if (area.contains("+") && !area.startsWith("+")) {
                mBinding.etArea.setText("+".concat(area.replace("+", "")));
            } else if (!area.startsWith("+")) {
                mBinding.etArea.setText("+".concat(area));
            } else {
                mBinding.etArea.setText(area);
            }
        }

    }

    /**
     * Only the expand event opens the list; collapsing is driven by the popup's dismiss listener.
     * For phones the input takes the same "area number" form doNext builds, with "+86" when the
     * area is empty, before it is handed to the adapter.
     */
    @Override
    public void onIconClick(boolean expand) {
        Logger.d("onIconClick expand=" + expand);

        if (expand) {
            Editable editable = mBinding.etPassport.getText();
            String passport = editable == null ? "" : editable.toString().trim();
            if (mPassportConfig.passportType == EPPassportType.TYPE_ELEX_PHONE) {
                String area = mBinding.etArea.getText().toString();
                if (TextUtils.isEmpty(area)) {
                    area = "+86";
                }
                passport = area.concat(" ").concat(passport);
            }
            handleHistoryAccount(passport);

        }
    }

    /**
     * Lists the stored accounts of the active type. If there are none, it collapses the end icon
     * and shows no popup.
     */
    private void handleHistoryAccount(String input) {
        List<PassportInfo> list = DBManager.getInstance().queryAllPassportInfo(mActivity, mPassportConfig.passportType);
        if (list.isEmpty()) {
            mBinding.etPassport.collapseEndIcon();
            return;
        }

        PassportAdapter adapter = new PassportAdapter(getActivity(), list, input);
        // Clearing the selected entry in the adapter empties both fields.
        adapter.setOnClearSelectedDataListener(() -> {
            mBinding.etArea.setText("");
            mBinding.etPassport.setText("");
        });
        // For phones the popup spans the area and number fields together. It is three rows tall,
        // each row the height of the passport field.
        int width;
        if (mPassportConfig.passportType == EPPassportType.TYPE_ELEX_PHONE) {
            width = mBinding.etArea.getWidth() + mBinding.etPassport.getWidth();
        } else {
            width = mBinding.etPassport.getWidth();
        }
        int itemHeight = mBinding.etPassport.getHeight();
        // Acts as a toggle: it builds and shows a new popup when none is showing, otherwise it
        // dismisses the open one.
        if (popupWindow == null || !popupWindow.isShowing()) {
            ListView listView = new ListView(mActivity);
            listView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight * 3));
            listView.setBackgroundResource(com.dalrolio.sdk.base.ui.R.drawable.ep_list_view_shape_bg);
            listView.setAdapter(adapter);
            popupWindow = new PopupWindow(listView, width, itemHeight * 3);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setOnDismissListener(() -> mBinding.etPassport.collapseEndIcon());
            listView.setOnItemClickListener((view, v, position, l) -> {
                PassportInfo info = list.get(position);
                // A stored phone account is split back into area code and number. The area field
                // is filled only when foreign numbers are allowed, so otherwise just the number is
                // restored.
                if (info.getPassportType() == EPPassportType.TYPE_ELEX_PHONE) {
                    if (mPassportConfig.allowForeignPhone) {
                        mBinding.etArea.setText(ContentUtils.getAreaCode(info.getPassport()));
                    }
                    mBinding.etPassport.setText(ContentUtils.getPhoneNumber(info.getPassport()));
                } else {
                    mBinding.etPassport.setText(list.get(position).getPassport());
                }
                popupWindow.dismiss();
                popupWindow = null;
            });

            // Anchors to the area field when it is visible, so the combined-width popup lines up
            // with the left edge of the whole input row.
            popupWindow.showAsDropDown(mBinding.etArea.getVisibility() == View.VISIBLE ? mBinding.etArea : mBinding.etPassport);
        } else {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
                popupWindow = null;
            }
        }


    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ib_back) {
            handleBack();
        } else if (id == R.id.ib_close) {
            // Closing finishes the activity and then reports SOCIAL_AUTH_CANCEL to the callback,
            // if one is set.
            mActivity.finish();
            if (mCallback != null) {
                mCallback.onComplete(new EPResult<>(ECode.SOCIAL_AUTH_CANCEL, "Cancel Auth !"));
            }
        } else if (id == R.id.tv_switch) {
            switchPassportType();
        } else if (id == R.id.btn_next) {
            doNext();
        } else {
            Logger.d("Invalid click.");
        }
    }

    /**
     * When this dialog was reached from easy login, it swaps back to that dialog with the same
     * bundle. Otherwise it shows the extend window, if one is registered, and finishes the
     * activity.
     */
    private void handleBack() {
        if (mBack == ID_EASY_LOGIN) {
            mController.replace(this, EasyLoginDialog.class, mBundle);
        } else {
            if (PassportUIHelper.hasExtendWindow()) {
                PassportUIHelper.getExtendWindow().show(mActivity, mBundle, mCallback);
            }
            mActivity.finish();
        }
    }

    /**
     * 手机号登录和邮箱登录互切：
     * <p>
     * 切换时暂存当前输入的账号，再次切换回来时回填上一次暂存的账号
     */
    private void switchPassportType() {
        // Saves the current input in the same form doNext would send: "area number" when an area
        // is typed, otherwise the bare text.
        Editable editable = mBinding.etPassport.getText();
        if (mPassportConfig.passportType == EPPassportType.TYPE_ELEX_PHONE) {
            String area = mBinding.etArea.getText().toString();
            if (TextUtils.isEmpty(area)) {
                switchedPassports.add(editable == null ? "" : editable.toString());
            } else {
                switchedPassports.add(mBinding.etArea.getText().toString().concat(" ").concat(editable == null ? "" : editable.toString()));
            }
        } else {
            switchedPassports.add(editable == null ? "" : editable.toString());
        }
        // Trace: phone input A is switched, giving queue [A] and no poll. Email input B is
        // switched, giving [A, B], and A is polled into mPassport. initView then refills A under
        // the phone type.
        if (switchedPassports.size() > 1) {
            mPassport = switchedPassports.poll();
        }
        // Mutates the shared config, which doNext later puts into the bundle, so the next dialogs
        // see the switched type.
        mPassportConfig.passportType = mPassportConfig.passportType == EPPassportType.TYPE_ELEX_PHONE ? EPPassportType.TYPE_ELEX_EMAIL : EPPassportType.TYPE_ELEX_PHONE;
        initView(mActivity);
    }

    @Override
    protected int getDialogId() {
        return ID_LOGIN_MAIN;
    }

    @Override
    public String getFragmentName() {
        return "LoginMainDropdownDialog";
    }

    /**
     * The progress indicator is shown first and dismissed on every path: a failed check, the
     * password route, or the sendCode callback.
     */
    private void doNext() {
        ProgressHelper.show(mActivity);
        String area = mBinding.etArea.getText().toString().trim();
        Editable editable = mBinding.etPassport.getText();
        String passport = editable == null ? "" : editable.toString().trim();
        if (checkCondition(passport)) {
            String account;
            if (mPassportConfig.passportType == EPPassportType.TYPE_ELEX_PHONE) {
                // A phone with no area gets "+86". For example, area "" and number "5551234" give
                // "+86 5551234".
                if (TextUtils.isEmpty(area)) {
                    area = "+86";
                }
                account = area.concat(" ").concat(passport);
            } else {
                account = passport;
            }
            // "back" records this dialog's id for the next dialog's back navigation.
            mBundle.putInt("back", getDialogId());
            mBundle.putString("passport", account);
            mBundle.putParcelable("passportConfig", mPassportConfig);
            // Password login is offered only when the database, or the flag saved after a password
            // set or reset, marks a password as set for this exact account string and the config
            // does not hide it. Otherwise a login code is sent.
            if ((DBManager.getInstance().querySetPwdState(mActivity, account) || SPUtil.getBoolean(mActivity, account, false)) && !mPassportConfig.hidePwdLogin) {
                ProgressHelper.dismiss();
                mController.replace(this, PasswordLoginDialog.class, mBundle);
            } else {
                // Success and the "sent too frequently" code both move on to CodeLoginDialog and
                // differ only in their toast. Any other code shows sendCodeFailedToast and stays
                // here.
                EPPassportApi.getApi().sendCode(mActivity, account, CodeType.CODE_LOGIN, mPassportConfig.passportType, response -> {
                    ProgressHelper.dismiss();
                    if (response.getCode() == 0 || response.getCode() == ECode.VERIFICATION_CODE_SEND_FREQUENT) {
                        mController.replace(LoginMainDropdownDialog.this, CodeLoginDialog.class, mBundle);
                        ToastUtils.showToast(mActivity, mActivity.getString(response.getCode() == 0 ? R.string.ep_send_code_success_toast : R.string.ep_send_code_frequent_toast));
                    } else {
                        sendCodeFailedToast(response);
                    }
                });
            }
        } else {
            ProgressHelper.dismiss();
        }
    }

    /**
     * Toasts the first failed rule and returns false. The protocol box must be checked. With
     * foreign numbers off, a phone must pass isPhoneNumber. With foreign numbers on, only the
     * length is checked, so "12345" fails and "1234567" passes. Emails must pass isEmail, and any
     * other type passes.
     */
    private boolean checkCondition(String account) {
        if (!mBinding.cbProtocol.isChecked()) {
            ToastUtils.showToast(mActivity, mActivity.getString(R.string.ep_login_unchecked_protocol_toast));
        } else if (mPassportConfig.passportType == EPPassportType.TYPE_ELEX_PHONE) {
            if (!mPassportConfig.allowForeignPhone && !ContentUtils.isPhoneNumber(account)) {
                ToastUtils.showToast(mActivity, mActivity.getString(R.string.ep_invalid_phone_toast));
            } else if (!mPassportConfig.allowForeignPhone || account.length() >= 7) {
                return true;
            } else {
                ToastUtils.showToast(mActivity, mActivity.getString(R.string.ep_invalid_phone_toast));
            }
        } else if (mPassportConfig.passportType != EPPassportType.TYPE_ELEX_EMAIL || ContentUtils.isEmail(account)) {
            return true;
        } else {
            ToastUtils.showToast(mActivity, mActivity.getString(R.string.ep_invalid_email_toast));
        }
        return false;
    }

}
