/*
 * Holds typed references to the views of the login dialog layout so callers can reach them without
 * repeated lookups. A binding is made either by inflate, which inflates the layout and passes its
 * root to bind, or by bind on a view that is already inflated. bind looks up each of the seventeen
 * child views by id and builds an instance only when every one of them is found. The root is cast
 * to RelativeLayout, so the layout's top element must be of that type. All fields are final and
 * set once in the private constructor, which ties a binding to one inflated view tree.
 */
package com.dalrolio.sdk.account.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrolio.sdk.account.ui.R;

public final class EpLoginDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatImageView ivElexIcon;

  @NonNull
  public final AppCompatImageView ivFacebook;

  @NonNull
  public final AppCompatImageView ivGoogle;

  @NonNull
  public final AppCompatImageView ivGuest;

  @NonNull
  public final LinearLayout llLine;

  @NonNull
  public final RelativeLayout rlEmail;

  @NonNull
  public final RelativeLayout rlFacebook;

  @NonNull
  public final RelativeLayout rlGoogle;

  @NonNull
  public final RelativeLayout rlGuest;

  @NonNull
  public final ConstraintLayout rlOtherLogin;

  @NonNull
  public final RelativeLayout rlPhone;

  @NonNull
  public final TextView tvRecentlyEmail;

  @NonNull
  public final TextView tvRecentlyFacebook;

  @NonNull
  public final TextView tvRecentlyGoogle;

  @NonNull
  public final TextView tvRecentlyGuest;

  @NonNull
  public final TextView tvRecentlyPhone;

  private EpLoginDialogBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatImageView ivClose,
      @NonNull AppCompatImageView ivElexIcon, @NonNull AppCompatImageView ivFacebook,
      @NonNull AppCompatImageView ivGoogle, @NonNull AppCompatImageView ivGuest,
      @NonNull LinearLayout llLine, @NonNull RelativeLayout rlEmail, @NonNull RelativeLayout rlFacebook,
      @NonNull RelativeLayout rlGoogle, @NonNull RelativeLayout rlGuest,
      @NonNull ConstraintLayout rlOtherLogin, @NonNull RelativeLayout rlPhone,
      @NonNull TextView tvRecentlyEmail, @NonNull TextView tvRecentlyFacebook,
      @NonNull TextView tvRecentlyGoogle, @NonNull TextView tvRecentlyGuest,
      @NonNull TextView tvRecentlyPhone) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivElexIcon = ivElexIcon;
    this.ivFacebook = ivFacebook;
    this.ivGoogle = ivGoogle;
    this.ivGuest = ivGuest;
    this.llLine = llLine;
    this.rlEmail = rlEmail;
    this.rlFacebook = rlFacebook;
    this.rlGoogle = rlGoogle;
    this.rlGuest = rlGuest;
    this.rlOtherLogin = rlOtherLogin;
    this.rlPhone = rlPhone;
    this.tvRecentlyEmail = tvRecentlyEmail;
    this.tvRecentlyFacebook = tvRecentlyFacebook;
    this.tvRecentlyGoogle = tvRecentlyGoogle;
    this.tvRecentlyGuest = tvRecentlyGuest;
    this.tvRecentlyPhone = tvRecentlyPhone;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EpLoginDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root element's XML layout params are not resolved against
    // any container, and the result is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EpLoginDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is always done with attach set to false, and the view is added by hand afterwards,
    // so bind receives the layout's own root rather than the parent; passing parent still lets the
    // root's layout params be built for that parent type.
    View root = inflater.inflate(R.layout.ep_login_dialog, parent, false);
    // When attachToParent is true, parent must be non-null, because it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EpLoginDialogBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block with its id set for the error message.
    int id;
    missingId: {
      // Lookups run in this fixed order, so the error names the first missing id in the sequence;
      // for example, if both rl_email and tv_recently_phone are absent, the exception names
      // rl_email.
      id = R.id.iv_close;
      // A view that has the right id but a different class fails with a ClassCastException at this
      // assignment, not with the missing-id error below.
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_elex_icon;
      AppCompatImageView ivElexIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivElexIcon == null) {
        break missingId;
      }

      id = R.id.iv_facebook;
      AppCompatImageView ivFacebook = ViewBindings.findChildViewById(rootView, id);
      if (ivFacebook == null) {
        break missingId;
      }

      id = R.id.iv_google;
      AppCompatImageView ivGoogle = ViewBindings.findChildViewById(rootView, id);
      if (ivGoogle == null) {
        break missingId;
      }

      id = R.id.iv_guest;
      AppCompatImageView ivGuest = ViewBindings.findChildViewById(rootView, id);
      if (ivGuest == null) {
        break missingId;
      }

      id = R.id.ll_line;
      LinearLayout llLine = ViewBindings.findChildViewById(rootView, id);
      if (llLine == null) {
        break missingId;
      }

      id = R.id.rl_email;
      RelativeLayout rlEmail = ViewBindings.findChildViewById(rootView, id);
      if (rlEmail == null) {
        break missingId;
      }

      id = R.id.rl_facebook;
      RelativeLayout rlFacebook = ViewBindings.findChildViewById(rootView, id);
      if (rlFacebook == null) {
        break missingId;
      }

      id = R.id.rl_google;
      RelativeLayout rlGoogle = ViewBindings.findChildViewById(rootView, id);
      if (rlGoogle == null) {
        break missingId;
      }

      id = R.id.rl_guest;
      RelativeLayout rlGuest = ViewBindings.findChildViewById(rootView, id);
      if (rlGuest == null) {
        break missingId;
      }

      id = R.id.rl_other_login;
      // Unlike the other rl-prefixed containers, this id is looked up as a ConstraintLayout, so
      // the layout must declare that class for it.
      ConstraintLayout rlOtherLogin = ViewBindings.findChildViewById(rootView, id);
      if (rlOtherLogin == null) {
        break missingId;
      }

      id = R.id.rl_phone;
      RelativeLayout rlPhone = ViewBindings.findChildViewById(rootView, id);
      if (rlPhone == null) {
        break missingId;
      }

      id = R.id.tv_recently_email;
      TextView tvRecentlyEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvRecentlyEmail == null) {
        break missingId;
      }

      id = R.id.tv_recently_facebook;
      TextView tvRecentlyFacebook = ViewBindings.findChildViewById(rootView, id);
      if (tvRecentlyFacebook == null) {
        break missingId;
      }

      id = R.id.tv_recently_google;
      TextView tvRecentlyGoogle = ViewBindings.findChildViewById(rootView, id);
      if (tvRecentlyGoogle == null) {
        break missingId;
      }

      id = R.id.tv_recently_guest;
      TextView tvRecentlyGuest = ViewBindings.findChildViewById(rootView, id);
      if (tvRecentlyGuest == null) {
        break missingId;
      }

      id = R.id.tv_recently_phone;
      TextView tvRecentlyPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvRecentlyPhone == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups have succeeded; the cast requires the layout's
      // root element to be a RelativeLayout.
      return new EpLoginDialogBinding((RelativeLayout) rootView, ivClose, ivElexIcon, ivFacebook,
          ivGoogle, ivGuest, llLine, rlEmail, rlFacebook, rlGoogle, rlGuest, rlOtherLogin, rlPhone,
          tvRecentlyEmail, tvRecentlyFacebook, tvRecentlyGoogle, tvRecentlyGuest, tvRecentlyPhone);
    }
    // Reached only through break; getResourceName turns the numeric id into its package:type/name
    // form for the message, and it throws Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers of bind and inflate never receive a partly
    // filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
