/*
 * Binds the set-password layout's views to typed final fields. inflate builds the tree from
 * R.layout.ep_set_password_layout, may attach it to a parent, and then hands the root to bind.
 * bind finds six required child views by id and fails fast, naming the first one that is missing.
 */
package com.dalrolio.sdk.passport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrolio.sdk.passport.R;
import com.dalrolio.sdk.widget.PasswordEditText;

public final class EpSetPasswordLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnEnsure;

  @NonNull
  public final PasswordEditText etPassword;

  @NonNull
  public final ImageButton ibClose;

  @NonNull
  public final TextView tvHelp;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final TextView tvTitle;

  /**
   * Reached only from bind once all six lookups have returned non-null views, so no field of a
   * binding is ever null.
   */
  private EpSetPasswordLayoutBinding(@NonNull RelativeLayout rootView, @NonNull Button btnEnsure,
      @NonNull PasswordEditText etPassword, @NonNull ImageButton ibClose, @NonNull TextView tvHelp,
      @NonNull TextView tvTips, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnEnsure = btnEnsure;
    this.etPassword = etPassword;
    this.ibClose = ibClose;
    this.tvHelp = tvHelp;
    this.tvTips = tvTips;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EpSetPasswordLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflated root has no container layout params and stays detached
    // until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EpSetPasswordLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching lets the parent size the root's layout
    // params while still returning the layout root for bind; a true attachToParent with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.ep_set_password_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EpSetPasswordLayoutBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be named in the exception.
    int id;
    // Lookups run in the order btn_ensure, et_password, ib_close, tv_help, tv_tips, tv_title. A
    // tree missing both tv_help and tv_title reports tv_help, because the break leaves this block
    // at once.
    missingId: {
      id = R.id.btn_ensure;
      Button btnEnsure = ViewBindings.findChildViewById(rootView, id);
      if (btnEnsure == null) {
        break missingId;
      }

      id = R.id.et_password;
      PasswordEditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.ib_close;
      ImageButton ibClose = ViewBindings.findChildViewById(rootView, id);
      if (ibClose == null) {
        break missingId;
      }

      id = R.id.tv_help;
      TextView tvHelp = ViewBindings.findChildViewById(rootView, id);
      if (tvHelp == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Casting the root to RelativeLayout means bind accepts only that root type; any other type
      // throws ClassCastException.
      return new EpSetPasswordLayoutBinding((RelativeLayout) rootView, btnEnsure, etPassword,
          ibClose, tvHelp, tvTips, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
