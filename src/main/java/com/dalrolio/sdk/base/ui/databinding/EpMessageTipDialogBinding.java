/*
 * Binds the message tip dialog layout, a LinearLayout root holding a nested top bar plus cancel,
 * confirm, link and message text views. The inflate overloads read the layout and delegate to
 * bind, which looks up each required view in a fixed order and builds the top bar's own binding
 * along the way. If a view is not found, binding stops with a NullPointerException naming that
 * view's resource.
 */
package com.dalrolio.sdk.base.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrolio.sdk.base.ui.R;

public final class EpMessageTipDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final EpTopBarActionBinding layoutTop;
    @NonNull
    public final AppCompatTextView tvCancel;
    @NonNull
    public final AppCompatTextView tvConfirm;
    @NonNull
    public final AppCompatTextView tvLink;
    @NonNull
    public final AppCompatTextView tvMessage;

    private EpMessageTipDialogBinding(@NonNull LinearLayout rootView,
            @NonNull EpTopBarActionBinding layoutTop, @NonNull AppCompatTextView tvCancel,
            @NonNull AppCompatTextView tvConfirm, @NonNull AppCompatTextView tvLink,
            @NonNull AppCompatTextView tvMessage) {
        this.rootView = rootView;
        this.layoutTop = layoutTop;
        this.tvCancel = tvCancel;
        this.tvConfirm = tvConfirm;
        this.tvLink = tvLink;
        this.tvMessage = tvMessage;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EpMessageTipDialogBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static EpMessageTipDialogBinding inflate(@NonNull LayoutInflater layoutInflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater gets parent only for layout params, and addView attaches below when asked,
        // so a true attachToParent needs a non-null parent.
        View root = layoutInflater.inflate(R.layout.ep_message_tip_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EpMessageTipDialogBinding bind(@NonNull View rootView) {
        // Holds the ID most recently looked up, so after control leaves the labeled block it names
        // the view that was not found.
        int id;
        missingId: {
            id = R.id.layout_top;
            View layoutTop = ViewBindings.findChildViewById(rootView, id);
            // A null top bar skips this branch and falls out of the block with id still set to
            // layout_top, which reaches the same throw as a break.
            if (layoutTop != null) {
                // The nested binding checks the top bar's own children first and can throw its own
                // missing-view error before any text view here is searched.
                EpTopBarActionBinding binding_layoutTop = EpTopBarActionBinding.bind(layoutTop);
                id = R.id.tv_cancel;
                AppCompatTextView tvCancel = ViewBindings.findChildViewById(rootView, id);
                if (tvCancel == null) {
                    break missingId;
                }

                id = R.id.tv_confirm;
                AppCompatTextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
                if (tvConfirm == null) {
                    break missingId;
                }

                id = R.id.tv_link;
                AppCompatTextView tvLink = ViewBindings.findChildViewById(rootView, id);
                if (tvLink == null) {
                    break missingId;
                }

                id = R.id.tv_message;
                AppCompatTextView tvMessage = ViewBindings.findChildViewById(rootView, id);
                if (tvMessage == null) {
                    break missingId;
                }

                // The root must be a LinearLayout for this cast, and layoutTop is a child binding,
                // not the root.
                return new EpMessageTipDialogBinding((LinearLayout) rootView, binding_layoutTop, tvCancel,
                        tvConfirm, tvLink, tvMessage);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
