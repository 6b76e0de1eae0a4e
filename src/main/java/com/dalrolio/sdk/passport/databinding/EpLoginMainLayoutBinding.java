/*
 * Binds the main login layout and exposes its root plus eleven typed children. Among them are a
 * DropdownEditText for the area, a ClearEditText for the passport and a RelativeLayout protocol
 * row. Either inflate overload creates the tree and passes it to bind, and bind can also wrap a
 * tree inflated elsewhere. bind walks the ids in declaration order and stops at the first absent
 * one, throwing with its resource name; otherwise it calls the private constructor with every
 * view.
 */
package com.dalrolio.sdk.passport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.dalrolio.sdk.widget.DropdownEditText;

public final class EpLoginMainLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final CheckBox cbProtocol;

  /**
   * Declared as DropdownEditText here, the reverse of the dropdown login binding, where the
   * passport field carries that type.
   */
  @NonNull
  public final DropdownEditText etArea;

  @NonNull
  public final ClearEditText etPassport;

  @NonNull
  public final ImageButton ibBack;

  @NonNull
  public final ImageButton ibClose;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final LinearLayout llContainer;

  /**
   * Typed RelativeLayout while llContainer is a LinearLayout, so casting either one to the other's
   * type fails.
   */
  @NonNull
  public final RelativeLayout llProtocol;

  @NonNull
  public final TextView tvProtocol;

  @NonNull
  public final TextView tvSwitch;

  /**
   * Only stores the views. No listener or text is set here, so callers configure the widgets after
   * binding.
   */
  private EpLoginMainLayoutBinding(@NonNull RelativeLayout rootView, @NonNull Button btnNext,
      @NonNull CheckBox cbProtocol, @NonNull DropdownEditText etArea,
      @NonNull ClearEditText etPassport, @NonNull ImageButton ibBack, @NonNull ImageButton ibClose,
      @NonNull ImageView ivLogo, @NonNull LinearLayout llContainer,
      @NonNull RelativeLayout llProtocol, @NonNull TextView tvProtocol, @NonNull TextView tvSwitch) {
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
  public static EpLoginMainLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root has no container layout params until the caller
    // adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EpLoginMainLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is required here: with true, the inflater would return the parent instead of the
    // layout root, and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.ep_login_main_layout, parent, false);
    if (attachToParent) {
      // Needs a non-null parent on this branch.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EpLoginMainLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block gives every failed lookup one shared exit, so the error path below is
    // written only once.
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
      // A view found under et_area that is not a DropdownEditText fails here with
      // ClassCastException, not with the missing-view message.
      DropdownEditText etArea = ViewBindings.findChildViewById(rootView, id);
      if (etArea == null) {
        break missingId;
      }

      id = R.id.et_passport;
      ClearEditText etPassport = ViewBindings.findChildViewById(rootView, id);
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
      RelativeLayout llProtocol = ViewBindings.findChildViewById(rootView, id);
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

      // The root must be a RelativeLayout, and that cast is checked only at this point.
      return new EpLoginMainLayoutBinding((RelativeLayout) rootView, btnNext, cbProtocol, etArea,
          etPassport, ibBack, ibClose, ivLogo, llContainer, llProtocol, tvProtocol, tvSwitch);
    }
    // Resource names take the form package:type/entry, so the message ends with something like
    // id/tv_switch.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
