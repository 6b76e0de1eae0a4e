/*
 * Fragments shown as dialogs. On each start, the root view's width is set from UIHelper, and a
 * touch listener on the host window's decor view consumes touches unless the view handed to it has
 * the id R.id.container.
 */
package com.dalrolio.sdk.ui.base;

import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.dalrolio.sdk.base.ui.R;
import com.dalrolio.sdk.ui.UIHelper;

public abstract class BaseFragmentDialog<T extends ViewBinding, A extends BaseActivity<?>> extends BaseFragment<T, A> {

    @Override
    public void onStart() {
        super.onStart();

        ViewGroup.LayoutParams layoutParams = mBinding.getRoot().getLayoutParams();
        layoutParams.width = UIHelper.getDialogWidthPixels(mActivity);
        mBinding.getRoot().setLayoutParams(layoutParams);

        mActivity.getWindow().getDecorView().setOnTouchListener((view, motionEvent) -> {
            view.performClick();

            return view.getId() != R.id.container;
        });
    }
}
