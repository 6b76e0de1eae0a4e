/*
 * Gives typed access to the widgets of the ep_audit_reset_password_layout resource. Inflating goes
 * through either inflate overload into bind. bind looks up eight ids in field order and stops at
 * the first one that is not found. It then throws a NullPointerException with that id's resource
 * name, and otherwise passes every view to the private constructor. Because no other path creates
 * an instance, each public field is non-null once bind returns.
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

public final class EpAuditResetPasswordLayoutBinding implements ViewBinding {
  /**
   * The inflated root. The cast in bind requires the layout's top element to be a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnEnsure;

  @NonNull
  public final PasswordEditText etPassword;

  /**
   * Looked up by et_password_again, an id separate from etPassword's, though both share the
   * PasswordEditText type.
   */
  @NonNull
  public final PasswordEditText etPasswordAgain;

  @NonNull
  public final ImageButton ibBack;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final TextView tvHelp;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final TextView tvTitle;

  private EpAuditResetPasswordLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnEnsure, @NonNull PasswordEditText etPassword,
      @NonNull PasswordEditText etPasswordAgain, @NonNull ImageButton ibBack,
      @NonNull LinearLayout llContainer, @NonNull TextView tvHelp, @NonNull TextView tvTips,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnEnsure = btnEnsure;
    this.etPassword = etPassword;
    this.etPasswordAgain = etPasswordAgain;
    this.ibBack = ibBack;
    this.llContainer = llContainer;
    this.tvHelp = tvHelp;
    this.tvTips = tvTips;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the root passed to bind, already typed as RelativeLayout.
    return rootView;
  }

  @NonNull
  public static EpAuditResetPasswordLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, layout params declared on the root element are not applied by a
    // container, and the view is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EpAuditResetPasswordLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false attach flag makes the inflater return the layout root itself. Any attaching
    // happens through addView, so bind always searches from the right view.
    View root = inflater.inflate(R.layout.ep_audit_reset_password_layout, parent, false);
    // parent must be non-null when attachToParent is true, since addView is invoked on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EpAuditResetPasswordLayoutBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // A null lookup result breaks to the code after this block. Views listed after the missing one
    // are never searched for.
    missingId: {
      // Example: with btn_ensure absent, the first check breaks out, and the error names
      // btn_ensure even if other views are also missing.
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

      id = R.id.et_password_again;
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

      // Only reached when all eight views exist. The cast throws ClassCastException if rootView is
      // some other view type.
      return new EpAuditResetPasswordLayoutBinding((RelativeLayout) rootView, btnEnsure, etPassword,
          etPasswordAgain, ibBack, llContainer, tvHelp, tvTips, tvTitle);
    }
    // Resolves the failing id to a name of the form package:id/tv_help for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
