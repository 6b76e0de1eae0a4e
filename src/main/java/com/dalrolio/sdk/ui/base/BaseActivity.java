/*
 * Base host activity for SDK screens. Subclasses supply the view binding and the fragment
 * switching, and fragments report which one is shown through selectedFragment.
 */
package com.dalrolio.sdk.ui.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import com.dalrolio.sdk.ui.UIHelper;

/**
 * Activity built from a view binding that hosts the SDK screens and serves them as controller.
 */
public abstract class BaseActivity<T extends ViewBinding> extends AppCompatActivity implements IController {
    protected T mBinding;
    protected Fragment mSelectedFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate and before setContentView, so the subclass must return an
        // inflated binding here.
        mBinding = getViewBinding();
        setContentView(mBinding.getRoot());
    }

    protected abstract T getViewBinding();

    @Override
    public void replace(Fragment from, Class<? extends Fragment> clazz, Bundle bundle) {
        // Builds the fragment with UIHelper.createFragment and hands it to the subclass's
        // replace(from, to).
        replace(from, UIHelper.createFragment(clazz, bundle));
    }

    @Override
    public void selectedFragment(Fragment fragment) {
        mSelectedFragment = fragment;
    }

    @Override
    public void onBackPressed() {
        // Back goes to the subclass's backStack instead of the default behavior.
        backStack();
    }
}
