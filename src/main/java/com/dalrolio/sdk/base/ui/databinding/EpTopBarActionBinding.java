/*
 * Binds the top action bar layout, a RelativeLayout holding a close image and a title text. The
 * inflate overloads read the layout and pass its root to bind. bind looks up the two children,
 * reuses the root as the action bar, and throws a NullPointerException naming the first child that
 * is not found.
 */
package com.dalrolio.sdk.base.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrolio.sdk.base.ui.R;

public final class EpTopBarActionBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;
    @NonNull
    public final AppCompatImageView ivClose;
    @NonNull
    public final RelativeLayout rlActionBar;
    @NonNull
    public final TextView tvTitle;

    private EpTopBarActionBinding(@NonNull RelativeLayout rootView,
            @NonNull AppCompatImageView ivClose, @NonNull RelativeLayout rlActionBar,
            @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.ivClose = ivClose;
        this.rlActionBar = rlActionBar;
        this.tvTitle = tvTitle;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EpTopBarActionBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static EpTopBarActionBinding inflate(@NonNull LayoutInflater layoutInflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater gets parent only for layout params, and addView attaches when asked, which
        // needs a non-null parent.
        View root = layoutInflater.inflate(R.layout.ep_top_bar_action, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EpTopBarActionBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.iv_close;
            AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            // The action bar is the root itself, not a looked-up child, so no null check applies
            // here, and a root that is not a RelativeLayout fails this cast.
            RelativeLayout rlActionBar = (RelativeLayout) rootView;

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            return new EpTopBarActionBinding((RelativeLayout) rootView, ivClose, rlActionBar, tvTitle);
        }
        // id holds whichever lookup broke out of the block; for example, it is tv_title when the
        // close image was found but the title was not.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
