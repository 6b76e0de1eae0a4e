/*
 * Base for SDK dialogs shown over a BaseActivity. onCreate takes the host activity as both
 * mActivity and mController. onCreateView gets its root from the subclass's binding, onViewCreated
 * calls initView, and onStart styles the dialog window. The later steps all use mActivity, which
 * is why it has to be set first.
 */
package com.dalrolio.sdk.ui.base;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.viewbinding.ViewBinding;

import com.dalrolio.sdk.base.ui.R;
import com.dalrolio.sdk.ui.UIHelper;

/**
 * Dialog screen built from a view binding. It cannot be cancelled, has a transparent background,
 * and its width is set on every start.
 */
public abstract class BaseDialogFragment<T extends ViewBinding, A extends BaseActivity<?>> extends DialogFragment implements IFragment {
    /**
     * Set in onCreate, so it is null in any code that runs before that.
     */
    protected A mActivity;
    protected T mBinding;
    protected Bundle mBundle;
    protected IController mController;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity serves as both the typed activity and the controller.
        mController = mActivity = (A) getActivity();
        // Missing arguments become an empty Bundle, so subclasses can read mBundle without a null
        // check.
        mBundle = getArguments() != null ? getArguments() : new Bundle();
        // Set in onCreate, before the dialog is built, so no title bar is created.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        // Back presses and outside touches do not close the dialog; the subclass must dismiss it
        // itself.
        setCancelable(false);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflater and container are not used, so getViewBinding must inflate the layout by
        // itself.
        mBinding = getViewBinding();
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(mActivity);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        // getDialog or getWindow can give null, and then the window is left unstyled.
        if (window != null) {
            // A transparent window background lets the layout's own background show as the
            // dialog's shape.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setWindowAnimations(R.style.DialogAnimation);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = UIHelper.getDialogWidthPixels(mActivity);
            window.setAttributes(lp);
        }
    }

    protected abstract T getViewBinding();

    protected abstract void initView(Activity activity);
}
