/*
 * Binds the user-center layout's views, thirteen children plus the RelativeLayout root, to typed
 * final fields. inflate builds the tree from R.layout.ep_user_center_layout, may attach it to a
 * parent, and then calls bind. bind looks each child up by id in a fixed order, either returning a
 * fully populated binding or throwing with the name of the first missing view.
 */
package com.dalrolio.sdk.passport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrolio.sdk.passport.R;

/**
 * Each instance covers one inflated user-center tree. Its fields are fixed at construction and,
 * because only bind constructs it, all are non-null.
 */
public final class EpUserCenterLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView function;

  @NonNull
  public final ImageButton ibBack;

  @NonNull
  public final ImageButton ibClose;

  @NonNull
  public final ConstraintLayout rlPassword;

  @NonNull
  public final ConstraintLayout rlPhone;

  @NonNull
  public final ConstraintLayout rlRealNameAuth;

  @NonNull
  public final TextView tvAuthStatus;

  @NonNull
  public final TextView tvLogout;

  @NonNull
  public final TextView tvPassword;

  @NonNull
  public final TextView tvPasswordStatus;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvPhoneStatus;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private so that bind's null checks cannot be bypassed; the argument order must match the
   * lookup results passed in bind's final return.
   */
  private EpUserCenterLayoutBinding(@NonNull RelativeLayout rootView, @NonNull TextView function,
      @NonNull ImageButton ibBack, @NonNull ImageButton ibClose,
      @NonNull ConstraintLayout rlPassword, @NonNull ConstraintLayout rlPhone,
      @NonNull ConstraintLayout rlRealNameAuth, @NonNull TextView tvAuthStatus,
      @NonNull TextView tvLogout, @NonNull TextView tvPassword, @NonNull TextView tvPasswordStatus,
      @NonNull TextView tvPhone, @NonNull TextView tvPhoneStatus, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.function = function;
    this.ibBack = ibBack;
    this.ibClose = ibClose;
    this.rlPassword = rlPassword;
    this.rlPhone = rlPhone;
    this.rlRealNameAuth = rlRealNameAuth;
    this.tvAuthStatus = tvAuthStatus;
    this.tvLogout = tvLogout;
    this.tvPassword = tvPassword;
    this.tvPasswordStatus = tvPasswordStatus;
    this.tvPhone = tvPhone;
    this.tvPhoneStatus = tvPhoneStatus;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EpUserCenterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root is neither measured against a container's layout params nor
    // attached, so the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EpUserCenterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root rather than the parent; the parent
    // still supplies layout params, and attachment happens separately below.
    View root = inflater.inflate(R.layout.ep_user_center_layout, parent, false);
    // This path calls addView on the parent with no null check, so it requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EpUserCenterLayoutBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be named in the exception.
    int id;
    // Thirteen lookups run inside this labelled block, and any null result breaks straight to the
    // error path. For example, if rl_phone is absent, id still holds rl_phone's id, and no view
    // from rl_real_name_auth onward is looked up.
    missingId: {
      id = R.id.function;
      TextView function = ViewBindings.findChildViewById(rootView, id);
      if (function == null) {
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

      id = R.id.rl_password;
      // The lookup result is assigned as a ConstraintLayout, so a view with this id that has
      // another type throws ClassCastException here rather than returning null.
      ConstraintLayout rlPassword = ViewBindings.findChildViewById(rootView, id);
      if (rlPassword == null) {
        break missingId;
      }

      id = R.id.rl_phone;
      ConstraintLayout rlPhone = ViewBindings.findChildViewById(rootView, id);
      if (rlPhone == null) {
        break missingId;
      }

      id = R.id.rl_real_name_auth;
      ConstraintLayout rlRealNameAuth = ViewBindings.findChildViewById(rootView, id);
      if (rlRealNameAuth == null) {
        break missingId;
      }

      id = R.id.tv_auth_status;
      TextView tvAuthStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthStatus == null) {
        break missingId;
      }

      id = R.id.tv_logout;
      TextView tvLogout = ViewBindings.findChildViewById(rootView, id);
      if (tvLogout == null) {
        break missingId;
      }

      id = R.id.tv_password;
      TextView tvPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvPassword == null) {
        break missingId;
      }

      id = R.id.tv_password_status;
      TextView tvPasswordStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvPasswordStatus == null) {
        break missingId;
      }

      id = R.id.tv_phone;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tv_phone_status;
      TextView tvPhoneStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneStatus == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Casts the root to RelativeLayout, so bind must be given a root of that type; the arguments
      // follow the constructor's parameter order.
      return new EpUserCenterLayoutBinding((RelativeLayout) rootView, function, ibBack, ibClose,
          rlPassword, rlPhone, rlRealNameAuth, tvAuthStatus, tvLogout, tvPassword, tvPasswordStatus,
          tvPhone, tvPhoneStatus, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception carries the full resource name of the first missing id, in the form
    // package:id/name, and is thrown before any binding object is created.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
