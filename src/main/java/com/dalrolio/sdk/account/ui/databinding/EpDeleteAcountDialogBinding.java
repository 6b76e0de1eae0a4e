/*
 * Binds the account deletion dialog layout: a text entry field, the shared top bar, a confirm row
 * with cancel and confirm texts, and a bottom tip. inflate turns the layout into a view tree, and
 * bind resolves the six required children by id. The binding is built only when each child is
 * found, so every public field is non-null once an instance exists. The root here is a
 * LinearLayout.
 */
package com.dalrolio.sdk.account.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrolio.sdk.account.ui.R;
import com.dalrolio.sdk.base.ui.databinding.EpTopBarActionBinding;

public final class EpDeleteAcountDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatEditText edContent;

  @NonNull
  public final EpTopBarActionBinding layoutTop;

  @NonNull
  public final LinearLayout lyConfirm;

  @NonNull
  public final AppCompatTextView tvBottomTip;

  @NonNull
  public final AppCompatTextView tvCancel;

  @NonNull
  public final AppCompatTextView tvConfirm;

  /**
   * Private, so every instance passes through the checks in bind.
   */
  private EpDeleteAcountDialogBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatEditText edContent, @NonNull EpTopBarActionBinding layoutTop,
      @NonNull LinearLayout lyConfirm, @NonNull AppCompatTextView tvBottomTip,
      @NonNull AppCompatTextView tvCancel, @NonNull AppCompatTextView tvConfirm) {
    this.rootView = rootView;
    this.edContent = edContent;
    this.layoutTop = layoutTop;
    this.lyConfirm = lyConfirm;
    this.tvBottomTip = tvBottomTip;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EpDeleteAcountDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is inflated without container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EpDeleteAcountDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ep_delete_acount_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EpDeleteAcountDialogBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id left in "id" for the error below.
    int id;
    missingId: {
      // ed_content is checked first, so it is the one named when it and later views are all
      // missing.
      id = R.id.ed_content;
      AppCompatEditText edContent = ViewBindings.findChildViewById(rootView, id);
      if (edContent == null) {
        break missingId;
      }

      id = R.id.layout_top;
      View layoutTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutTop == null) {
        break missingId;
      }
      // The top bar view is wrapped in its own binding, so callers reach its children through
      // layoutTop.
      EpTopBarActionBinding binding_layoutTop = EpTopBarActionBinding.bind(layoutTop);

      id = R.id.ly_confirm;
      LinearLayout lyConfirm = ViewBindings.findChildViewById(rootView, id);
      if (lyConfirm == null) {
        break missingId;
      }

      id = R.id.tv_bottom_tip;
      AppCompatTextView tvBottomTip = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomTip == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      AppCompatTextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      AppCompatTextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a root of another type throws ClassCastException,
      // even after all six lookups have passed.
      return new EpDeleteAcountDialogBinding((LinearLayout) rootView, edContent, binding_layoutTop,
          lyConfirm, tvBottomTip, tvCancel, tvConfirm);
    }
    // Gets the resource name of the id that failed, so the NullPointerException names the missing
    // view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
