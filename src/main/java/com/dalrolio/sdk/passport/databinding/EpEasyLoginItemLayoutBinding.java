/*
 * Binds the five child views of the ep_easy_login_item_layout resource into typed final fields.
 * The inflate overloads inflate that layout and pass its root to bind. bind looks up the five ids
 * in order and builds the holder only if all are present. Otherwise it throws a
 * NullPointerException naming the first missing id. The private constructor means every instance
 * comes from bind with all fields non-null.
 */
package com.dalrolio.sdk.passport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrolio.sdk.passport.R;

public final class EpEasyLoginItemLayoutBinding implements ViewBinding {
  /**
   * The inflated root. The cast in bind requires it to be a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton ibDelete;

  /**
   * Despite its prefix, this field is typed RelativeLayout, and the view under ll_content must be
   * one.
   */
  @NonNull
  public final RelativeLayout llContent;

  @NonNull
  public final TextView tvLastLoginTime;

  @NonNull
  public final TextView tvMark;

  @NonNull
  public final TextView tvPassport;

  private EpEasyLoginItemLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton ibDelete, @NonNull RelativeLayout llContent,
      @NonNull TextView tvLastLoginTime, @NonNull TextView tvMark, @NonNull TextView tvPassport) {
    this.rootView = rootView;
    this.ibDelete = ibDelete;
    this.llContent = llContent;
    this.tvLastLoginTime = tvLastLoginTime;
    this.tvMark = tvMark;
    this.tvPassport = tvPassport;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EpEasyLoginItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no container layout params are applied to the root, and it is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EpEasyLoginItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, the inflater returns the layout root. Attaching is left to the addView
    // branch, so bind always searches from the item root.
    View root = inflater.inflate(R.layout.ep_easy_login_item_layout, parent, false);
    // Requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EpEasyLoginItemLayoutBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // The first null lookup exits this block, leaving id on that view. Later lookups are skipped.
    missingId: {
      id = R.id.ib_delete;
      ImageButton ibDelete = ViewBindings.findChildViewById(rootView, id);
      if (ibDelete == null) {
        break missingId;
      }

      id = R.id.ll_content;
      // A view under ll_content that is not a RelativeLayout causes a ClassCastException at this
      // assignment, rather than the missing-view error.
      RelativeLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.tv_last_login_time;
      TextView tvLastLoginTime = ViewBindings.findChildViewById(rootView, id);
      if (tvLastLoginTime == null) {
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

      // Runs only when all five views were found. The cast throws ClassCastException for a root of
      // another type.
      return new EpEasyLoginItemLayoutBinding((RelativeLayout) rootView, ibDelete, llContent,
          tvLastLoginTime, tvMark, tvPassport);
    }
    // Example: with tv_mark absent, the message ends with a name of the form package:id/tv_mark.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
