/*
 * Binds the views of the ep_code_login_layout resource to public final fields, so callers use
 * typed widgets rather than id lookups. inflate inflates the layout and delegates to bind, which
 * looks up nine ids in a fixed order. bind builds the holder only when all nine are found.
 * Otherwise it throws a NullPointerException naming the first missing id. Because the constructor
 * is private, bind is the single place where an instance's fields are set.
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

public final class EpCodeLoginLayoutBinding implements ViewBinding {
  /**
   * The inflated root, typed as RelativeLayout by the cast in bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnLogin;

  /**
   * A plain EditText, unlike the custom edit widgets in the other layouts of this package.
   */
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
  public final TextView tvPassword;

  @NonNull
  public final CountdownTextView tvResend;

  @NonNull
  public final TextView tvTitle;

  private EpCodeLoginLayoutBinding(@NonNull RelativeLayout rootView, @NonNull Button btnLogin,
      @NonNull EditText etCode, @NonNull ImageButton ibBack, @NonNull ImageButton ibClose,
      @NonNull LinearLayout llContainer, @NonNull TextView tvHelp, @NonNull TextView tvPassword,
      @NonNull CountdownTextView tvResend, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.etCode = etCode;
    this.ibBack = ibBack;
    this.ibClose = ibClose;
    this.llContainer = llContainer;
    this.tvHelp = tvHelp;
    this.tvPassword = tvPassword;
    this.tvResend = tvResend;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the root that bind received, so callers can add it to a parent or set it as content.
    return rootView;
  }

  @NonNull
  public static EpCodeLoginLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root is inflated with no container layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EpCodeLoginLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params. Attaching is off, so the inflater returns the layout
    // root that bind needs, not parent.
    View root = inflater.inflate(R.layout.ep_code_login_layout, parent, false);
    // A true flag with a null parent throws here, since addView is called on parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EpCodeLoginLayoutBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // The first null result leaves this block with id still holding the failed lookup. Ids after
    // it are not searched.
    missingId: {
      id = R.id.btn_login;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.et_code;
      // The result's type is inferred from this assignment. A view with id et_code that is not an
      // EditText causes a ClassCastException here, not the missing-view error.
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

      id = R.id.tv_password;
      TextView tvPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvPassword == null) {
        break missingId;
      }

      id = R.id.tv_resend;
      // Must be a CountdownTextView under tv_resend. Another view type under that id fails with
      // ClassCastException at this assignment.
      CountdownTextView tvResend = ViewBindings.findChildViewById(rootView, id);
      if (tvResend == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all nine lookups return non-null. The cast requires rootView to be a
      // RelativeLayout.
      return new EpCodeLoginLayoutBinding((RelativeLayout) rootView, btnLogin, etCode, ibBack,
          ibClose, llContainer, tvHelp, tvPassword, tvResend, tvTitle);
    }
    // Example: if tv_resend is absent, the message ends with a name of the form
    // package:id/tv_resend.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
