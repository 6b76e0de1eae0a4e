/*
 * Screen navigation that a host activity offers its fragments: replace one fragment with another,
 * go back, and record which one is shown.
 */
package com.dalrolio.sdk.ui.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Switches the screens of the host activity; the fragments reach it through mController.
 */
public interface IController {

    void replace(Fragment from, Fragment to);

    void replace(Fragment from, Class<? extends Fragment> clazz, Bundle bundle);

    void backStack();

    void selectedFragment(Fragment fragment);
}
