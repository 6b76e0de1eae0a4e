/*
 * Binds the two child views of the ep_easy_login_item_footer_layout resource, an image and a text,
 * under a RelativeLayout root. Both inflate overloads route to bind, which checks iv_add first,
 * then tv_content. It throws a NullPointerException naming whichever id is missing first.
 */
package com.dalrolio.sdk.passport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrolio.sdk.passport.R;

public final class EpEasyLoginItemFooterLayoutBinding implements ViewBinding {
  /**
   * Must be a RelativeLayout, since bind casts the root to that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivAdd;

  @NonNull
  public final TextView tvContent;

  private EpEasyLoginItemFooterLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivAdd, @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.ivAdd = ivAdd;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EpEasyLoginItemFooterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is used only for layout params. The view is added to it only when attachToParent is
   * true, which then needs parent to be non-null.
   */
  @NonNull
  public static EpEasyLoginItemFooterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left false so the inflater returns the layout root for bind, not the parent.
    View root = inflater.inflate(R.layout.ep_easy_login_item_footer_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EpEasyLoginItemFooterLayoutBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // If iv_add is missing, the block is left before tv_content is searched, and only iv_add is
    // reported.
    missingId: {
      id = R.id.iv_add;
      ImageView ivAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a RelativeLayout.
      return new EpEasyLoginItemFooterLayoutBinding((RelativeLayout) rootView, ivAdd, tvContent);
    }
    // Gives a name of the form package:id/tv_content for the failed id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
