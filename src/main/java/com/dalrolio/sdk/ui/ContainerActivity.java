/*
 * Hosts the login screens in one activity. onCreate reads a fragment name and a bundle from the
 * launching intent and opens the matching class through the three-argument replace, with no source
 * fragment. replace handles two kinds of screen. BaseFragment pages are added to R.id.container on
 * a back stack named by their tag, or brought forward if that tag already exists.
 * BaseDialogFragment screens are shown after the previous dialog is dismissed. backStack pops one
 * entry while more than one remains, and otherwise finishes the activity.
 */
package com.dalrolio.sdk.ui;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dalrolio.sdk.base.ui.R;
import com.dalrolio.sdk.base.ui.databinding.EpContainerLayoutBinding;
import com.dalrolio.sdk.ui.base.BaseActivity;
import com.dalrolio.sdk.ui.base.BaseDialogFragment;
import com.dalrolio.sdk.ui.base.BaseFragment;

import java.util.List;
import java.util.Objects;

public class ContainerActivity extends BaseActivity<EpContainerLayoutBinding> {

    private static final String TAG = "ContainerActivity";

    private FragmentManager mFragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFragmentManager = getSupportFragmentManager();
        Bundle bundle = getIntent().getBundleExtra("bundle");
        replace(null, UIHelper.getFragmentClass(getIntent().getStringExtra("fragment_name")), bundle);
    }

    @Override
    protected EpContainerLayoutBinding getViewBinding() {
        return EpContainerLayoutBinding.inflate(getLayoutInflater());
    }

    @Override
    public void replace(Fragment from, Fragment to) {
        // A replace that arrives after the fragment manager is gone is logged and dropped.
        if (mFragmentManager == null || mFragmentManager.isDestroyed()) {
            Log.e(TAG, "replace fragment failed ! fragmentManager=" + mFragmentManager);
            return;
        }

        if (to instanceof BaseFragment) {
            String fragmentName = ((BaseFragment) to).getFragmentName();
            BaseFragment fragment = (BaseFragment) mFragmentManager.findFragmentByTag(fragmentName);

            // An existing page with this tag is reused. Popping to its named entry with flag 0
            // removes only the entries above it, and the page is then shown.
            if (fragment != null) {
                mFragmentManager.popBackStack(fragmentName, 0);
                mFragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
            } else {
                FragmentTransaction transaction = mFragmentManager.beginTransaction();
                // Hiding the source instead of removing it keeps its state for when the stack pops
                // back to it.
                if (from != null) transaction.hide(from);

                // The tag is also the back-stack name, so findFragmentByTag and
                // popBackStack(fragmentName, 0) can find this page later.
                transaction.addToBackStack(fragmentName);
                transaction.setCustomAnimations(R.anim.slide_in_from_bottom, R.anim.slide_out_from_bottom);

                transaction.add(R.id.container, to, fragmentName);
                // commitAllowingStateLoss lets the switch go through even after state is saved,
                // but the change is lost if the activity is recreated.
                transaction.show(to).commitAllowingStateLoss();
            }
        } else if (to instanceof BaseDialogFragment) {
            // Dialog screens never go on the back stack. The previous dialog is dismissed, and the
            // new one is shown with its name as the tag.
            if (from != null)((BaseDialogFragment) from).dismissAllowingStateLoss();
            ((BaseDialogFragment) to).show(mFragmentManager, ((BaseDialogFragment) to).getFragmentName());
        } else {
            Log.e(TAG, "Fragment mismatch !");
        }
    }

    @Override
    public void backStack() {
        // When only one entry is left, the activity finishes instead of popping the last page.
        if (mFragmentManager.getBackStackEntryCount() > 1) {
            Log.d(TAG, "Call backStack() method, execute popBackStack() !");
            // The pop runs immediately so that getFragments reflects the new top on the next line.
            mFragmentManager.popBackStackImmediate();

            List<Fragment> fragments = mFragmentManager.getFragments();
            Fragment fragment = fragments.get(fragments.size() - 1);
            // If the last fragment is a dialog, its window is shown again. requireNonNull throws
            // if it has no dialog.
            if (fragment instanceof BaseDialogFragment) {
                Objects.requireNonNull(((BaseDialogFragment) fragment).getDialog()).show();
                mFragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
            }
        } else {
            Log.i(TAG, "Call backStack() method, execute finish() !");
            finish();
        }
    }
}
