/*
 * Wraps the inflated container layout, whose root is itself a FragmentContainerView, in a view
 * binding. Each inflate overload reads the layout and hands its root to bind, which casts it, so
 * the binding's root and its container field are the same view object.
 */
package com.dalrolio.sdk.base.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.dalrolio.sdk.base.ui.R;

public final class EpContainerLayoutBinding implements ViewBinding {
    @NonNull
    private final FragmentContainerView rootView;
    @NonNull
    public final FragmentContainerView container;

    private EpContainerLayoutBinding(@NonNull FragmentContainerView rootView,
            @NonNull FragmentContainerView container) {
        this.rootView = rootView;
        this.container = container;
    }

    @NonNull
    @Override
    public FragmentContainerView getRoot() {
        return rootView;
    }

    @NonNull
    public static EpContainerLayoutBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static EpContainerLayoutBinding inflate(@NonNull LayoutInflater layoutInflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater gets parent only for layout params, and addView attaches below when asked;
        // attachToParent needs a non-null parent.
        View root = layoutInflater.inflate(R.layout.ep_container_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EpContainerLayoutBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // No child is looked up here, because the root is the container; a root of any other type
        // fails this cast with a ClassCastException.
        FragmentContainerView container = (FragmentContainerView) rootView;
        return new EpContainerLayoutBinding((FragmentContainerView) rootView, container);
    }
}
