/*
 * Base for fragments hosted by a BaseActivity. onCreate takes the host activity as both mActivity
 * and mController and keeps the arguments, or an empty Bundle, in mBundle. The subclass builds the
 * ViewBinding, whose root becomes the fragment's view. initView then runs with the host, and each
 * onStart reports the fragment to the controller as selected.
 */
package com.dalrolio.sdk.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

public abstract class BaseFragment<T extends ViewBinding, A extends BaseActivity<?>> extends Fragment implements IFragment {
    protected A mActivity;
    protected T mBinding;
    protected Bundle mBundle;
    protected IController mController;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mController = mActivity = (A) getActivity();
        // mBundle is never null after onCreate, so subclasses can read keys without a null check.
        mBundle = getArguments() != null ? getArguments() : new Bundle();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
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

        mController.selectedFragment(this);
    }

    protected abstract T getViewBinding();

    protected abstract void initView(Activity activity);
}
