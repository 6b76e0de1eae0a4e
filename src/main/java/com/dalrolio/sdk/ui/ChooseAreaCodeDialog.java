/*
 * Shows a dropdown list of countries or areas under an anchor view and reports the chosen entry
 * through a callback. newInstance stores the callback. The first show call loads the list, builds
 * the adapter and the popup, and keeps the popup in a field. Later show calls only redisplay that
 * popup if it is hidden, and dismiss hides it. Tapping a row calls onPick and then dismisses the
 * popup, which runs the dismiss listener and its onDismiss call.
 */
package com.dalrolio.sdk.ui;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dalrolio.sdk.base.ui.R;
import com.dalrolio.sdk.callback.ChooseAreaCallback;
import com.dalrolio.sdk.data.CountryOrArea;
import com.dalrolio.sdk.ui.adapter.AreaChooseAdapter;
import com.dalrolio.sdk.utils.CountryOrAreaUtils;
import com.dalrolio.sdk.utils.Logger;

import java.util.List;

public class ChooseAreaCodeDialog {

    private static final String TAG = "AreaChooseDialog";

    private ChooseAreaCallback mCallback;

    private PopupWindow popupWindow;

    /**
     * The factory is the only place mCallback is set. A null callback is allowed, because every
     * use checks it first.
     */
    public static ChooseAreaCodeDialog newInstance(ChooseAreaCallback callback) {
        ChooseAreaCodeDialog dialog = new ChooseAreaCodeDialog();
        dialog.mCallback = callback;
        return dialog;
    }

    public void show(Activity context, View view) {
        if (context == null) {
            Logger.d(TAG, "activity is null");
            return;
        }
        // The popup is built lazily and then reused, so the area list loads only once per
        // instance.
        if (popupWindow == null) {
            List<CountryOrArea> countryOrAreas = CountryOrAreaUtils.loadChooseAreaCode(context);
            AreaChooseAdapter adapter = new AreaChooseAdapter(context, countryOrAreas);

            // The list and the popup use the same width from UIHelper. Height wraps the list
            // content.
            int width = UIHelper.getAreaPopWindowWidth(context);
            ListView listView = new ListView(context);
            ListView.LayoutParams layoutParams = new ListView.LayoutParams(width,
                    AbsListView.LayoutParams.WRAP_CONTENT);
            listView.setLayoutParams(layoutParams);
            listView.setBackgroundResource(R.drawable.ep_list_view_shape_bg);
            listView.setAdapter(adapter);

            popupWindow = new PopupWindow(listView, width,
                    AbsListView.LayoutParams.WRAP_CONTENT);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            popupWindow.setOutsideTouchable(true);
            // Focusable plus outside-touchable lets a tap outside the popup close it, which fires
            // the dismiss listener.
            popupWindow.setFocusable(true);
            popupWindow.setOnDismissListener(() -> {
                if (mCallback != null) mCallback.onDismiss();
            });

            listView.setOnItemClickListener((adapterView, itemView, i, l) -> {
                // Position i indexes the same list that was given to the adapter, so the picked
                // entry matches the tapped row.
                if (mCallback != null) mCallback.onPick(countryOrAreas.get(i));
                if (popupWindow != null) popupWindow.dismiss();
            });
            popupWindow.showAsDropDown(view);

        } else if (!popupWindow.isShowing()) {
            // The popup is shown again only when it is hidden, so repeated taps never show it
            // twice.
            popupWindow.showAsDropDown(view);
        }
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) popupWindow.dismiss();
    }
}
