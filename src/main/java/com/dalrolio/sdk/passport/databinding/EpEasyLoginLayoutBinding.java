/*
 * Inflates or wraps the easy-login layout and exposes fourteen of its child views as typed final
 * fields, alongside the root RelativeLayout. Both inflate overloads funnel into bind, which looks
 * each child up by resource id in a fixed order and builds the instance only once every lookup
 * succeeds. Each binding holds references into exactly one view tree and nothing is shared between
 * instances, so a fresh tree needs a fresh bind call.
 */
package com.dalrolio.sdk.passport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrolio.sdk.passport.R;

public final class EpEasyLoginLayoutBinding implements ViewBinding {
  /**
   * Kept private and handed out through getRoot, which narrows the ViewBinding return type to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnEnterGame;

  @NonNull
  public final ImageButton ibBack;

  @NonNull
  public final ImageButton ibClose;

  /**
   * Declared as ImageView rather than ImageButton, so callers get only the ImageView API for this
   * view.
   */
  @NonNull
  public final ImageView ibDropdown;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ImageView ivMark;

  @NonNull
  public final RelativeLayout llContainer;

  @NonNull
  public final RelativeLayout llContent;

  @NonNull
  public final TextView tvAdd;

  @NonNull
  public final TextView tvLastTime;

  @NonNull
  public final TextView tvMark;

  @NonNull
  public final TextView tvPassport;

  @NonNull
  public final View viewAnchor;

  @NonNull
  public final View viewLine;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null; each field is assigned once here and never changes.
   */
  private EpEasyLoginLayoutBinding(@NonNull RelativeLayout rootView, @NonNull Button btnEnterGame,
      @NonNull ImageButton ibBack, @NonNull ImageButton ibClose, @NonNull ImageView ibDropdown,
      @NonNull ImageView ivLogo, @NonNull ImageView ivMark, @NonNull RelativeLayout llContainer,
      @NonNull RelativeLayout llContent, @NonNull TextView tvAdd, @NonNull TextView tvLastTime,
      @NonNull TextView tvMark, @NonNull TextView tvPassport, @NonNull View viewAnchor,
      @NonNull View viewLine) {
    this.rootView = rootView;
    this.btnEnterGame = btnEnterGame;
    this.ibBack = ibBack;
    this.ibClose = ibClose;
    this.ibDropdown = ibDropdown;
    this.ivLogo = ivLogo;
    this.ivMark = ivMark;
    this.llContainer = llContainer;
    this.llContent = llContent;
    this.tvAdd = tvAdd;
    this.tvLastTime = tvLastTime;
    this.tvMark = tvMark;
    this.tvPassport = tvPassport;
    this.viewAnchor = viewAnchor;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EpEasyLoginLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root carries no container layout params
    // and the caller must add getRoot() to a view hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EpEasyLoginLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached even when attachToParent is true. Passing parent still lets the inflater
    // build layout params for the root. Passing true would make inflate return the parent rather
    // than the layout root, and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.ep_easy_login_layout, parent, false);
    if (attachToParent) {
      // On this branch parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EpEasyLoginLayoutBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. Because it is set before each search, after a break
    // it names the first view that was not found.
    int id;
    // Breaking out of this labelled block skips construction and falls through to the error path
    // below. Completing every lookup returns from inside the block.
    missingId: {
      id = R.id.btn_enter_game;
      // The generic lookup result is cast to Button on assignment. A view with this id but a
      // different class therefore fails with ClassCastException, not with the missing-view path.
      Button btnEnterGame = ViewBindings.findChildViewById(rootView, id);
      if (btnEnterGame == null) {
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

      id = R.id.ib_dropdown;
      ImageView ibDropdown = ViewBindings.findChildViewById(rootView, id);
      if (ibDropdown == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.iv_mark;
      ImageView ivMark = ViewBindings.findChildViewById(rootView, id);
      if (ivMark == null) {
        break missingId;
      }

      id = R.id.ll_container;
      RelativeLayout llContainer = ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.ll_content;
      RelativeLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.tv_add;
      TextView tvAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvAdd == null) {
        break missingId;
      }

      id = R.id.tv_last_time;
      TextView tvLastTime = ViewBindings.findChildViewById(rootView, id);
      if (tvLastTime == null) {
        break missingId;
      }

      id = R.id.tv_mark;
      TextView tvMark = ViewBindings.findChildViewById(rootView, id);
      if (tvMark == null) {
        break missingId;
      }

      id = R.id.tv_passport;
      TextView tvPassport = ViewBindings.findChildViewById(rootView, id);
      if (tvPassport == null) {
        break missingId;
      }

      id = R.id.view_anchor;
      View viewAnchor = ViewBindings.findChildViewById(rootView, id);
      if (viewAnchor == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // The root cast happens only here, after all lookups. A root that is not a RelativeLayout
      // raises ClassCastException even when every child was found.
      return new EpEasyLoginLayoutBinding((RelativeLayout) rootView, btnEnterGame, ibBack, ibClose,
          ibDropdown, ivLogo, ivMark, llContainer, llContent, tvAdd, tvLastTime, tvMark, tvPassport,
          viewAnchor, viewLine);
    }
    // Turns the numeric id back into its full resource name for the message, in package:type/entry
    // form. For example, if the enter-game button is absent, the name ends in id/btn_enter_game.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as NullPointerException. Only the first missing id is named, even if several are
    // absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
