/*
 * Binds the dropdown variant of the main login layout. It exposes a next Button, a protocol
 * CheckBox and text, an area EditText, a DropdownEditText for the passport, back and close
 * buttons, a logo, a switch text and two LinearLayout containers. Callers inflate or wrap a tree,
 * and bind resolves the eleven children in a fixed order, then either builds a binding of final
 * references or throws naming the first id it could not find. The field types differ from the main
 * login binding, where the area field is the DropdownEditText and the passport field is a
 * ClearEditText, so code shared between the two cannot use these fields interchangeably.
 */
package com.dalrolio.sdk.passport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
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
import com.dalrolio.sdk.widget.DropdownEditText;

public final class EpLoginMainDropdownLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final CheckBox cbProtocol;

  /**
   * A plain EditText here; in this layout only the passport field uses the DropdownEditText type.
   */
  @NonNull
  public final EditText etArea;

  @NonNull
  public final DropdownEditText etPassport;

  @NonNull
  public final ImageButton ibBack;

  @NonNull
  public final ImageButton ibClose;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final LinearLayout llContainer;

  /**
   * Typed LinearLayout in this binding but RelativeLayout in the main login binding, so code that
   * casts or configures it cannot be shared between the two.
   */
  @NonNull
  public final LinearLayout llProtocol;

  @NonNull
  public final TextView tvProtocol;

  @NonNull
  public final TextView tvSwitch;

  /**
   * Private; bind is the only caller and passes only views it has checked for null.
   */
  private EpLoginMainDropdownLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnNext, @NonNull CheckBox cbProtocol, @NonNull EditText etArea,
      @NonNull DropdownEditText etPassport, @NonNull ImageButton ibBack,
      @NonNull ImageButton ibClose, @NonNull ImageView ivLogo, @NonNull LinearLayout llContainer,
      @NonNull LinearLayout llProtocol, @NonNull TextView tvProtocol, @NonNull TextView tvSwitch) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.cbProtocol = cbProtocol;
    this.etArea = etArea;
    this.etPassport = etPassport;
    this.ibBack = ibBack;
    this.ibClose = ibClose;
    this.ivLogo = ivLogo;
    this.llContainer = llContainer;
    this.llProtocol = llProtocol;
    this.tvProtocol = tvProtocol;
    this.tvSwitch = tvSwitch;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EpLoginMainDropdownLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EpLoginMainDropdownLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so the returned view is this layout's own root, which bind
    // needs in order to cast it to RelativeLayout. Attachment, if requested, happens in the next
    // step and needs a non-null parent.
    View root = inflater.inflate(R.layout.ep_login_main_dropdown_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EpLoginMainDropdownLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id first and then searches. A null result breaks out with that id kept
    // for the error message.
    missingId: {
      id = R.id.btn_next;
      Button btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.cb_protocol;
      CheckBox cbProtocol = ViewBindings.findChildViewById(rootView, id);
      if (cbProtocol == null) {
        break missingId;
      }

      id = R.id.et_area;
      EditText etArea = ViewBindings.findChildViewById(rootView, id);
      if (etArea == null) {
        break missingId;
      }

      id = R.id.et_passport;
      // The declared type drives the cast of the lookup result. If the layout puts a plain
      // EditText under et_passport, this line throws ClassCastException instead of the
      // missing-view error.
      DropdownEditText etPassport = ViewBindings.findChildViewById(rootView, id);
      if (etPassport == null) {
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

      id = R.id.ll_protocol;
      LinearLayout llProtocol = ViewBindings.findChildViewById(rootView, id);
      if (llProtocol == null) {
        break missingId;
      }

      id = R.id.tv_protocol;
      TextView tvProtocol = ViewBindings.findChildViewById(rootView, id);
      if (tvProtocol == null) {
        break missingId;
      }

      id = R.id.tv_switch;
      TextView tvSwitch = ViewBindings.findChildViewById(rootView, id);
      if (tvSwitch == null) {
        break missingId;
      }

      // Because rootView is cast here, a root of any other class fails only after every child was
      // found.
      return new EpLoginMainDropdownLayoutBinding((RelativeLayout) rootView, btnNext, cbProtocol,
          etArea, etPassport, ibBack, ibClose, ivLogo, llContainer, llProtocol, tvProtocol,
          tvSwitch);
    }
    // If both btn_next and tv_switch are absent, only btn_next is reported, since the lookups stop
    // at the first failure.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
