/*
 * Gives typed access to the views of the ep_code_verify_layout resource. The inflate methods
 * always inflate without attaching, add the root to the parent only when asked, and then hand the
 * root to bind. bind looks up each required child by id and builds the binding only if all of them
 * are found. If any child is missing, bind throws a NullPointerException that names the resource
 * id. The root view must be a RelativeLayout.
 */
package com.dalrolio.sdk.account.databinding;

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

import com.dalrolio.sdk.account.R;
import com.dalrolio.sdk.widget.CountdownTextView;

public final class EpCodeVerifyLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnVerify;

  @NonNull
  public final EditText etCode;

  @NonNull
  public final ImageButton ibBack;

  @NonNull
  public final ImageButton ibClose;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final TextView tvHelp;

  @NonNull
  public final CountdownTextView tvResend;

  @NonNull
  public final TextView tvSwitchVerify;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind, which passes a non-null view for every field.
   */
  private EpCodeVerifyLayoutBinding(@NonNull RelativeLayout rootView, @NonNull Button btnVerify,
      @NonNull EditText etCode, @NonNull ImageButton ibBack, @NonNull ImageButton ibClose,
      @NonNull LinearLayout llContainer, @NonNull TextView tvHelp,
      @NonNull CountdownTextView tvResend, @NonNull TextView tvSwitchVerify,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnVerify = btnVerify;
    this.etCode = etCode;
    this.ibBack = ibBack;
    this.ibClose = ibClose;
    this.llContainer = llContainer;
    this.tvHelp = tvHelp;
    this.tvResend = tvResend;
    this.tvSwitchVerify = tvSwitchVerify;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EpCodeVerifyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout's root layout parameters have nothing to resolve against, and the
    // view is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EpCodeVerifyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the call returns the layout root itself rather
    // than the parent; the parent still supplies layout parameters. If attachToParent is true,
    // parent must be non-null, or addView throws.
    View root = inflater.inflate(R.layout.ep_code_verify_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EpCodeVerifyLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child; breaks out with the id of the first one missing.
    int id;
    // Each step assigns id before its lookup, so a break out of this labeled block leaves id
    // holding the first missing view's id.
    missingId: {
      id = R.id.btn_verify;
      Button btnVerify = ViewBindings.findChildViewById(rootView, id);
      if (btnVerify == null) {
        break missingId;
      }

      id = R.id.et_code;
      EditText etCode = ViewBindings.findChildViewById(rootView, id);
      if (etCode == null) {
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

      id = R.id.tv_help;
      TextView tvHelp = ViewBindings.findChildViewById(rootView, id);
      if (tvHelp == null) {
        break missingId;
      }

      id = R.id.tv_resend;
      CountdownTextView tvResend = ViewBindings.findChildViewById(rootView, id);
      if (tvResend == null) {
        break missingId;
      }

      id = R.id.tv_switch_verify;
      TextView tvSwitchVerify = ViewBindings.findChildViewById(rootView, id);
      if (tvSwitchVerify == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the given root to be a RelativeLayout; any other view type throws
      // ClassCastException here.
      return new EpCodeVerifyLayoutBinding((RelativeLayout) rootView, btnVerify, etCode, ibBack,
          ibClose, llContainer, tvHelp, tvResend, tvSwitchVerify, tvTitle);
    }
    // Reached only through a break; getResourceName turns the id into its full resource name for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
