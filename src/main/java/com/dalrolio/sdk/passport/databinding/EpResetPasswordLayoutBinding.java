/*
 * Binds the reset-password layout's views to typed final fields. inflate builds the view tree from
 * R.layout.ep_reset_password_layout, may add it to a parent, and then passes the root to bind.
 * bind looks up ten required child views by id in a fixed order and throws at the first one that
 * is absent, so a binding exists only when every field is non-null. getRoot returns the
 * RelativeLayout at the top of the tree.
 */
package com.dalrolio.sdk.passport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrolio.sdk.passport.R;
import com.dalrolio.sdk.widget.CountdownTextView;
import com.dalrolio.sdk.widget.PasswordEditText;

/**
 * Holds typed references to the views of one inflated reset-password tree; bind is the only code
 * that creates instances, so the root and all ten view fields are set together.
 */
public final class EpResetPasswordLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnEnsure;

  @NonNull
  public final EditText etCode;

  @NonNull
  public final PasswordEditText etPassword;

  @NonNull
  public final ImageButton ibBack;

  @NonNull
  public final ImageButton ibClose;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final CountdownTextView tvGetCode;

  @NonNull
  public final TextView tvHelp;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so callers cannot build a binding from views nobody checked; bind calls it only after
   * every lookup has succeeded.
   */
  private EpResetPasswordLayoutBinding(@NonNull RelativeLayout rootView, @NonNull Button btnEnsure,
      @NonNull EditText etCode, @NonNull PasswordEditText etPassword, @NonNull ImageButton ibBack,
      @NonNull ImageButton ibClose, @NonNull LinearLayout llContainer,
      @NonNull CountdownTextView tvGetCode, @NonNull TextView tvHelp, @NonNull TextView tvTips,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnEnsure = btnEnsure;
    this.etCode = etCode;
    this.etPassword = etPassword;
    this.ibBack = ibBack;
    this.ibClose = ibClose;
    this.llContainer = llContainer;
    this.tvGetCode = tvGetCode;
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
  public static EpResetPasswordLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached; the caller must add getRoot() to a view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EpResetPasswordLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so it can supply layout params for the root. attachToRoot stays
    // false because inflate would otherwise return the parent, and bind needs the layout's own
    // root.
    View root = inflater.inflate(R.layout.ep_reset_password_layout, parent, false);
    // When attachToParent is true the parent must not be null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EpResetPasswordLayoutBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be named in the exception.
    int id;
    // Each failed lookup breaks out of this labelled block to the error path below, so lookups
    // stop at the first missing view and later ids are never checked.
    missingId: {
      id = R.id.btn_ensure;
      Button btnEnsure = ViewBindings.findChildViewById(rootView, id);
      if (btnEnsure == null) {
        break missingId;
      }

      id = R.id.et_code;
      EditText etCode = ViewBindings.findChildViewById(rootView, id);
      if (etCode == null) {
        break missingId;
      }

      id = R.id.et_password;
      PasswordEditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.ib_back;
      ImageButton ibBack = ViewBindings.findChildViewById(rootView, id);
      if (ibBack == null) {
        break missingId;
      }

      id = R.id.ib_close;
      ImageButton ibClose = ViewBindings.findChildViewById(rootView, id);
      if (ibClose == null) {
        break missingId;
      }

      id = R.id.ll_container;
      LinearLayout llContainer = ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.tv_get_code;
      CountdownTextView tvGetCode = ViewBindings.findChildViewById(rootView, id);
      if (tvGetCode == null) {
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

      // The root is cast to RelativeLayout, so binding a root view of any other type throws
      // ClassCastException here.
      return new EpResetPasswordLayoutBinding((RelativeLayout) rootView, btnEnsure, etCode,
          etPassword, ibBack, ibClose, llContainer, tvGetCode, tvHelp, tvTips, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message names only the first missing view in lookup order. For example, if btn_ensure is
    // found but et_code is not, the message ends with the full resource name of et_code, in the
    // form package:id/et_code.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
