/*
 * Binds the account manager row layout, which holds the logo image, name text and action text.
 * These are the same three ids that the adapter's ItemHolder looks up by hand. inflate delegates
 * to bind, which checks iv_logo, tv_action and tv_name in that order and fails on the first one
 * that is absent.
 */
package com.dalrolio.sdk.account.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrolio.sdk.account.ui.R;

public final class EpAccountManagerItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView ivLogo;

  @NonNull
  public final AppCompatTextView tvAction;

  @NonNull
  public final AppCompatTextView tvName;

  /**
   * Private, so every instance has passed the three lookups in bind.
   */
  private EpAccountManagerItemBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView ivLogo, @NonNull AppCompatTextView tvAction,
      @NonNull AppCompatTextView tvName) {
    this.rootView = rootView;
    this.ivLogo = ivLogo;
    this.tvAction = tvAction;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EpAccountManagerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EpAccountManagerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent still provides layout params to the inflated root, while attaching happens only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.ep_account_manager_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EpAccountManagerItemBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id left in "id" for the error below.
    int id;
    missingId: {
      id = R.id.iv_logo;
      AppCompatImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.tv_action;
      AppCompatTextView tvAction = ViewBindings.findChildViewById(rootView, id);
      if (tvAction == null) {
        break missingId;
      }

      id = R.id.tv_name;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed. The root must be a RelativeLayout or the cast
      // throws.
      return new EpAccountManagerItemBinding((RelativeLayout) rootView, ivLogo, tvAction, tvName);
    }
    // If iv_logo and tv_name are both missing, only iv_logo is reported, since the checks stop at
    // the first failure.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
