/*
 * Binds the password login layout: a login Button, a PasswordEditText, back and close buttons, a
 * LinearLayout container, and five TextViews for code login, help, password reset, tips and title.
 * The static inflate methods create the view tree, and bind maps the ten children to final fields
 * by id, checking them in the order they are declared. The first id with no matching child stops
 * the process and raises a NullPointerException naming it, so a binding never holds a null view.
 */
package com.dalrolio.sdk.passport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrolio.sdk.passport.R;
import com.dalrolio.sdk.widget.PasswordEditText;

public final class EpPasswordLoginLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnLogin;

  /**
   * The only custom widget type in this binding; its lookup below casts the found view to it.
   */
  @NonNull
  public final PasswordEditText etPassword;

  @NonNull
  public final ImageButton ibBack;

  @NonNull
  public final ImageButton ibClose;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final TextView tvCodeLogin;

  @NonNull
  public final TextView tvHelp;

  @NonNull
  public final TextView tvResetPassword;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final TextView tvTitle;

  /**
   * Each field is final and assigned once here, so the set of views cannot change after binding.
   * Binding a new tree needs a new instance.
   */
  private EpPasswordLoginLayoutBinding(@NonNull RelativeLayout rootView, @NonNull Button btnLogin,
      @NonNull PasswordEditText etPassword, @NonNull ImageButton ibBack,
      @NonNull ImageButton ibClose, @NonNull LinearLayout llContainer,
      @NonNull TextView tvCodeLogin, @NonNull TextView tvHelp, @NonNull TextView tvResetPassword,
      @NonNull TextView tvTips, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.etPassword = etPassword;
    this.ibBack = ibBack;
    this.ibClose = ibClose;
    this.llContainer = llContainer;
    this.tvCodeLogin = tvCodeLogin;
    this.tvHelp = tvHelp;
    this.tvResetPassword = tvResetPassword;
    this.tvTips = tvTips;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EpPasswordLoginLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root with no parent involved, leaving attachment to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EpPasswordLoginLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // bind must stay in step with this layout's ids, because any id removed from the layout makes
    // bind throw.
    View root = inflater.inflate(R.layout.ep_password_login_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind also works on a tree inflated elsewhere, as long as its root is a RelativeLayout that
    // contains all ten ids.
    return bind(root);
  }

  @NonNull
  public static EpPasswordLoginLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run from btn_login through tv_title, and the first null jumps past the constructor
    // call.
    missingId: {
      id = R.id.btn_login;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.et_password;
      // Assignment casts the found view to PasswordEditText, so a view of a different class under
      // this id gives ClassCastException.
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

      id = R.id.tv_code_login;
      TextView tvCodeLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvCodeLogin == null) {
        break missingId;
      }

      id = R.id.tv_help;
      TextView tvHelp = ViewBindings.findChildViewById(rootView, id);
      if (tvHelp == null) {
        break missingId;
      }

      id = R.id.tv_reset_password;
      TextView tvResetPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvResetPassword == null) {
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

      // The root cast is the last check, so a root that is not a RelativeLayout fails only after
      // all ten children are found.
      return new EpPasswordLoginLayoutBinding((RelativeLayout) rootView, btnLogin, etPassword,
          ibBack, ibClose, llContainer, tvCodeLogin, tvHelp, tvResetPassword, tvTips, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, if every earlier id is present but tv_help is missing, the message names
    // tv_help, even when tv_tips and tv_title are also missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
