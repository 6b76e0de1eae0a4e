/*
 * Holds typed references to the widgets of the ep_audit_register_layout resource, so screen code
 * never looks views up by id itself. The inflate overloads inflate that layout and hand the root
 * to bind. bind checks eight ids one after another, and the constructor is private. A returned
 * instance therefore always has every field filled. A missing id stops binding with a
 * NullPointerException that carries the id's resource name.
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
import com.dalrolio.sdk.widget.ClearEditText;
import com.dalrolio.sdk.widget.PasswordEditText;

public final class EpAuditRegisterLayoutBinding implements ViewBinding {
  /**
   * Must be a RelativeLayout, because bind casts the root to that type before calling the
   * constructor.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnRegister;

  @NonNull
  public final ClearEditText etPassport;

  @NonNull
  public final PasswordEditText etPassword;

  /**
   * Bound from its own id, et_password_again, separately from etPassword, although both have the
   * PasswordEditText type.
   */
  @NonNull
  public final PasswordEditText etPasswordAgain;

  @NonNull
  public final ImageButton ibBack;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final TextView tvTitle;

  private EpAuditRegisterLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnRegister, @NonNull ClearEditText etPassport,
      @NonNull PasswordEditText etPassword, @NonNull PasswordEditText etPasswordAgain,
      @NonNull ImageButton ibBack, @NonNull LinearLayout llContainer, @NonNull TextView tvTips,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnRegister = btnRegister;
    this.etPassport = etPassport;
    this.etPassword = etPassword;
    this.etPasswordAgain = etPasswordAgain;
    this.ibBack = ibBack;
    this.llContainer = llContainer;
    this.tvTips = tvTips;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the layout root given to bind. Fields such as btnRegister are descendants of this
    // view.
    return rootView;
  }

  @NonNull
  public static EpAuditRegisterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a container: the root keeps no parent layout params and is
    // not added anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EpAuditRegisterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout's own root, which bind needs. Inflating with
    // attach true would return parent instead.
    View root = inflater.inflate(R.layout.ep_audit_register_layout, parent, false);
    // This branch dereferences parent, so passing true with a null parent fails here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EpAuditRegisterLayoutBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Breaking this block skips the constructor call and jumps to the error path. id then still
    // names the lookup that failed.
    missingId: {
      id = R.id.btn_register;
      Button btnRegister = ViewBindings.findChildViewById(rootView, id);
      if (btnRegister == null) {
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

      id = R.id.et_password_again;
      // The two password fields use different ids. If et_password_again is absent while
      // et_password exists, the error names et_password_again.
      PasswordEditText etPasswordAgain = ViewBindings.findChildViewById(rootView, id);
      if (etPasswordAgain == null) {
        break missingId;
      }

      id = R.id.ib_back;
      ImageButton ibBack = ViewBindings.findChildViewById(rootView, id);
      if (ibBack == null) {
        break missingId;
      }

      id = R.id.ll_container;
      LinearLayout llContainer = ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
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

      // Reached only when all eight views were found. A root that is not a RelativeLayout makes
      // the cast throw ClassCastException.
      return new EpAuditRegisterLayoutBinding((RelativeLayout) rootView, btnRegister, etPassport,
          etPassword, etPasswordAgain, ibBack, llContainer, tvTips, tvTitle);
    }
    // Turns the numeric id into its full resource name, of the form package:id/tv_tips, so the
    // exception names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
