/*
 * Wraps the views of the ep_audit_login_layout resource in one object, so callers reach each
 * widget through a typed final field instead of looking it up by id. Both inflate overloads
 * inflate that layout and pass its root to bind. bind looks up nine child ids in a fixed order,
 * then either builds the holder or throws, naming the first id it could not find. The constructor
 * is private and bind is its only caller, so every field comes from a lookup that returned
 * non-null.
 */
package com.dalrolio.sdk.passport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrolio.sdk.passport.R;
import com.dalrolio.sdk.widget.ClearEditText;
import com.dalrolio.sdk.widget.PasswordEditText;

public final class EpAuditLoginLayoutBinding implements ViewBinding {
  /**
   * The layout's own root. bind casts it to RelativeLayout, so the layout's top element must be
   * one.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final ClearEditText etPassport;

  @NonNull
  public final PasswordEditText etPassword;

  @NonNull
  public final ImageButton ibBack;

  @NonNull
  public final ImageButton ibClose;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final TextView tvRegister;

  @NonNull
  public final TextView tvResetPassword;

  private EpAuditLoginLayoutBinding(@NonNull RelativeLayout rootView, @NonNull Button btnLogin,
      @NonNull ClearEditText etPassport, @NonNull PasswordEditText etPassword,
      @NonNull ImageButton ibBack, @NonNull ImageButton ibClose, @NonNull ImageView ivLogo,
      @NonNull LinearLayout llContainer, @NonNull TextView tvRegister,
      @NonNull TextView tvResetPassword) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.etPassport = etPassport;
    this.etPassword = etPassword;
    this.ibBack = ibBack;
    this.ibClose = ibClose;
    this.ivLogo = ivLogo;
    this.llContainer = llContainer;
    this.tvRegister = tvRegister;
    this.tvResetPassword = tvResetPassword;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the view that bind received, typed as RelativeLayout so callers need no cast.
    return rootView;
  }

  @NonNull
  public static EpAuditLoginLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EpAuditLoginLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build layout params for the root. Attaching is
    // kept false here and done by addView below, so bind gets the layout root rather than the
    // parent.
    View root = inflater.inflate(R.layout.ep_audit_login_layout, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EpAuditLoginLayoutBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Each missing view breaks out of this labeled block at once. Only the first missing id is
    // reported, and ids after it are never looked up.
    missingId: {
      // The lookups follow field order. Changing the order changes only which id is reported when
      // several views are missing.
      id = R.id.btn_login;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.et_passport;
      ClearEditText etPassport = ViewBindings.findChildViewById(rootView, id);
      if (etPassport == null) {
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

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.ll_container;
      LinearLayout llContainer = ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.tv_register;
      TextView tvRegister = ViewBindings.findChildViewById(rootView, id);
      if (tvRegister == null) {
        break missingId;
      }

      id = R.id.tv_reset_password;
      TextView tvResetPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvResetPassword == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed. The cast throws ClassCastException if
      // rootView is not a RelativeLayout.
      return new EpAuditLoginLayoutBinding((RelativeLayout) rootView, btnLogin, etPassport,
          etPassword, ibBack, ibClose, ivLogo, llContainer, tvRegister, tvResetPassword);
    }
    // Example: if iv_logo is absent, id still holds R.id.iv_logo, and the message ends with its
    // full resource name, of the form package:id/iv_logo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
