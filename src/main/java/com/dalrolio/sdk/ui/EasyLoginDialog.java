/*
 * Shows a saved passport for one-tap login and lets the user pick another saved passport or go to
 * full login. onCreate reads the passport from the bundle, and initView draws its icon, masked
 * name, last-login time and "latest" mark. The history popup lists saved passports from DBManager,
 * filtered by passport type unless switching types is allowed. Picking one replaces mPassportInfo
 * and redraws through initView. doEnterGame logs in with the stored token. Paths without a usable
 * token go through switchLoginMainDialog, which writes into the shared mBundle and opens the
 * extend window, the audit dialog or the main login dialog.
 */
package com.dalrolio.sdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.core.content.res.ResourcesCompat;

import com.dalrolio.sdk.EPPassportType;
import com.dalrolio.sdk.EPResult;
import com.dalrolio.sdk.PassportUIHelper;
import com.dalrolio.sdk.base.EPPassportApi;
import com.dalrolio.sdk.data.ECode;
import com.dalrolio.sdk.db.DBManager;
import com.dalrolio.sdk.db.PassportInfo;
import com.dalrolio.sdk.passport.R;
import com.dalrolio.sdk.passport.databinding.EpEasyLoginLayoutBinding;
import com.dalrolio.sdk.ui.adapter.EasyLoginAdapter;
import com.dalrolio.sdk.ui.base.ContextDialogFragment;
import com.dalrolio.sdk.utils.ContentUtils;
import com.dalrolio.sdk.utils.Logger;
import com.dalrolio.sdk.utils.ProgressHelper;
import com.dalrolio.sdk.utils.ToastUtils;

import java.util.List;

public class EasyLoginDialog extends ContextDialogFragment<EpEasyLoginLayoutBinding,
        ContainerActivity> implements View.OnClickListener {

    /**
     * The passport currently shown and used by doEnterGame, replaced when a history row is picked.
     * initView dereferences it, so the bundle must carry "passportInfo".
     */
    private PassportInfo mPassportInfo;

    private PopupWindow popupWindow;

    /**
     * Starts true for the passport passed in. After a pick it is true only if the picked row is
     * index 0.
     */
    private boolean latest = true;

    @Override
    protected EpEasyLoginLayoutBinding getViewBinding() {
        return EpEasyLoginLayoutBinding.inflate(getLayoutInflater());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPassportInfo = mBundle.getParcelable("passportInfo");
    }

    @Override
    protected void initView(Activity activity) {
        // Phone and email passports get their own icons. Every other type falls back to the name
        // icon.
        int resId;
        if (mPassportInfo.getPassportType() == EPPassportType.TYPE_ELEX_PHONE) {
            resId = R.drawable.ep_icon_phone;
        } else if (mPassportInfo.getPassportType() == EPPassportType.TYPE_ELEX_EMAIL) {
            resId = R.drawable.ep_icon_email;
        } else {
            resId = R.drawable.ep_icon_name;
        }

        mBinding.ivMark.setImageResource(resId);
        mBinding.tvPassport.setText(ContentUtils.getPassportMask(mPassportInfo.getPassport()));
        // INVISIBLE keeps the mark's space, so the row does not shift when the shown passport
        // changes.
        mBinding.tvMark.setVisibility(latest ? View.VISIBLE : View.INVISIBLE);
        mBinding.tvLastTime.setText(String.format(activity.getString(R.string.ep_last_login_time_template), ContentUtils.timestampToDate(mPassportInfo.getLastLoginTime())));
        mBinding.ibClose.setOnClickListener(this);
        mBinding.tvAdd.setOnClickListener(this);
        mBinding.btnEnterGame.setOnClickListener(this);
        mBinding.llContainer.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ib_back) {
            // This branch opens the extend window, if one is registered, with the same bundle and
            // callback, then finishes the activity.
            if (PassportUIHelper.hasExtendWindow()) {
                PassportUIHelper.getExtendWindow().show(mActivity, mBundle, mCallback);
            }
            mActivity.finish();
        } else if (id == R.id.ib_close) {
            // Close finishes the activity first and then reports a cancel result to the callback.
            mActivity.finish();
            if (mCallback != null) mCallback.onComplete(new EPResult<>(ECode.SOCIAL_AUTH_CANCEL, "Cancel Auth !"));
        } else if (id == R.id.ll_container) {
            handleHistoryAccount();
        } else if (id == R.id.tv_add) {
            switchLoginMainDialog(null);
        } else if (id == R.id.btn_enter_game) {
            doEnterGame();
        } else {
            Logger.d("Invalid click.");
        }
    }

    private void handleHistoryAccount() {
        List<PassportInfo> historyInfo;
        // The query runs on every tap, even one that only closes an open popup, so a new popup
        // always reflects the database at that moment.
        if (mPassportConfig.canSwitchPassportType) historyInfo = DBManager.getInstance().queryAllPassportInfo(mActivity);
        else historyInfo = DBManager.getInstance().queryAllPassportInfo(mActivity, mPassportConfig.passportType);
        EasyLoginAdapter adapter = new EasyLoginAdapter(getActivity(), historyInfo);
        // Popup size comes from the container's laid-out size. The footer matches the container
        // and the list is three times its height, so a 120 px container gives a 360 px popup.
        int width = mBinding.llContainer.getWidth();
        int height = mBinding.llContainer.getHeight();
        // A tap either builds and shows a new popup or closes the one showing. The popup is never
        // reused, so it is set to null after each dismiss.
        if (popupWindow == null || !popupWindow.isShowing()) {
            ListView listView = new ListView(mActivity);
            ListView.LayoutParams layoutParams = new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, height * 3);
            listView.setLayoutParams(layoutParams);
            listView.setBackgroundResource(com.dalrolio.sdk.base.ui.R.drawable.ep_list_view_shape_bg);
            listView.setDivider(ResourcesCompat.getDrawable(mActivity.getResources(), com.dalrolio.sdk.base.ui.R.drawable.ep_list_view_divider_line, null));
            listView.setVerticalScrollBarEnabled(false);

            View view = View.inflate(mActivity, R.layout.ep_easy_login_item_footer_layout, null);
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(width, height);
            view.setLayoutParams(params);
            // The footer opens the main login with no prefilled passport, the same as the add
            // button.
            view.setOnClickListener(it -> switchLoginMainDialog(null));

            // The footer is added before setAdapter, the order that older ListView versions
            // require.
            listView.addFooterView(view);
            listView.setAdapter(adapter);

            popupWindow = new PopupWindow(listView, width, height * 3);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);

            listView.setOnItemClickListener((adapterView, itemView, i, l) -> {
                // Row i indexes historyInfo directly, and index 0 counts as the latest passport.
                mPassportInfo = historyInfo.get(i);
                latest = (i == 0);
                popupWindow.dismiss();
                popupWindow = null;
                // initView redraws the icon, masked name, mark and time for the picked passport.
                initView(mActivity);
            });
            popupWindow.showAsDropDown(mBinding.viewAnchor);
        } else if (popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    private void doEnterGame() {
        // With no stored token, the user is sent to login with this passport prefilled instead of
        // calling tokenLogin.
        if (TextUtils.isEmpty(mPassportInfo.getToken())) {
            ToastUtils.showToast(mActivity, getString(R.string.ep_token_invalid_login_failed_toast));
            switchLoginMainDialog(mPassportInfo);
            return;
        }

        ProgressHelper.show(mActivity);
        EPPassportApi.getApi().tokenLogin(mActivity, mPassportInfo.getToken(), result -> {
            ProgressHelper.dismiss();
            // Result code 10008 shows the token-invalid toast, clears the saved token for this
            // passport and moves to login with it prefilled. Every other code, failures included,
            // finishes the activity and passes the result to the callback.
            if (result.getCode() == 10008) {
                ToastUtils.showToast(mActivity, mActivity.getString(R.string.ep_token_invalid_login_failed_toast));
                DBManager.getInstance().clearToken(mActivity, mPassportInfo.getPassport());
                switchLoginMainDialog(mPassportInfo);
            } else {
                mActivity.runOnUiThread(() -> mActivity.finish());
                if (mCallback != null) mCallback.onComplete(result);
            }
        });
    }

    /**
     * Null clears the prefilled passport in the shared mBundle, which this dialog also reads.
     */
    private void switchLoginMainDialog(PassportInfo passportInfo) {
        // bundle is the same object as mBundle, so these writes reach both this dialog and the
        // next one. mPassportConfig.passportType is also changed in place.
        Bundle bundle = mBundle;
        if (passportInfo != null) {
            mPassportConfig.passportType = passportInfo.getPassportType();
            bundle.putParcelable("passportConfig", mPassportConfig);
            bundle.putString("passport", passportInfo.getPassport());
        } else {
            bundle.putString("passport", null);
        }
        bundle.putBoolean("canBack", true);
        bundle.putInt("back", getDialogId());
        // Phone passports go to the extend window when one is registered, and this activity
        // finishes. Otherwise audit passports open AuditLoginDialog and every other type opens
        // LoginMainDialog inside this activity.
        if (mPassportConfig.passportType == EPPassportType.TYPE_ELEX_PHONE && PassportUIHelper.hasExtendWindow()) {
            PassportUIHelper.getExtendWindow().show(mActivity, bundle, mCallback);
            mActivity.finish();
        } else {
            bundle.putInt("back", getDialogId());
            Class clazz = mPassportConfig.passportType == EPPassportType.TYPE_ELEX_AUDIT ? AuditLoginDialog.class : LoginMainDialog.class;
            mController.replace(this, clazz, bundle);
        }
    }

    @Override
    protected int getDialogId() {
        return ID_EASY_LOGIN;
    }

    @Override
    public String getFragmentName() {
        return "EasyLoginDialog";
    }
}
