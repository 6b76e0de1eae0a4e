/*
 * Binds the history passport list item layout: a RelativeLayout root holding a content TextView, a
 * clear ImageButton and a selection-state ImageView. inflate builds the tree and hands it to bind,
 * which resolves the three children in order and throws, naming the first one that is absent.
 */
package com.dalrolio.sdk.passport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrolio.sdk.passport.R;

public final class EpHistoryPassportItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView content;

  @NonNull
  public final ImageButton ibClear;

  @NonNull
  public final ImageView ivSelectState;

  /**
   * Reached only from bind, once all three lookups have returned non-null views.
   */
  private EpHistoryPassportItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView content,
      @NonNull ImageButton ibClear, @NonNull ImageView ivSelectState) {
    this.rootView = rootView;
    this.content = content;
    this.ibClear = ibClear;
    this.ivSelectState = ivSelectState;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EpHistoryPassportItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EpHistoryPassportItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the call returns the item's own root. A given parent
    // still supplies the layout params.
    View root = inflater.inflate(R.layout.ep_history_passport_item, parent, false);
    if (attachToParent) {
      // Supported only with a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EpHistoryPassportItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run content, then ib_clear, then iv_select_state. If content and ib_clear are both
    // missing, the message names content.
    missingId: {
      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.ib_clear;
      ImageButton ibClear = ViewBindings.findChildViewById(rootView, id);
      if (ibClear == null) {
        break missingId;
      }

      id = R.id.iv_select_state;
      ImageView ivSelectState = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectState == null) {
        break missingId;
      }

      // The root is cast only after the three children are found, so a root of another class
      // throws ClassCastException at this point.
      return new EpHistoryPassportItemBinding((RelativeLayout) rootView, content, ibClear,
          ivSelectState);
    }
    // getResourceName converts the stored int id back into its resource name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
