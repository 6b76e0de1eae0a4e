/*
 * Binds the account manager dialog layout to typed view fields. inflate builds the view tree and
 * hands it to bind, which looks up each required child by id and builds the binding only if all
 * are present. The top bar is exposed through EpTopBarActionBinding rather than as a plain view.
 * The protocol, switch and delete entries are LinearLayout containers, not text views.
 */
package com.dalrolio.sdk.account.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrolio.sdk.account.ui.R;
import com.dalrolio.sdk.base.ui.databinding.EpTopBarActionBinding;

public final class EpAccountManagerDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EpTopBarActionBinding layoutTop;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout tvDelete;

  @NonNull
  public final LinearLayout tvPrivateProtocol;

  @NonNull
  public final LinearLayout tvSwitch;

  @NonNull
  public final LinearLayout tvUserProtocol;

  /**
   * Private, so instances come only from bind, after every field has been found non-null.
   */
  private EpAccountManagerDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull EpTopBarActionBinding layoutTop, @NonNull RecyclerView recyclerView,
      @NonNull LinearLayout tvDelete, @NonNull LinearLayout tvPrivateProtocol,
      @NonNull LinearLayout tvSwitch, @NonNull LinearLayout tvUserProtocol) {
    this.rootView = rootView;
    this.layoutTop = layoutTop;
    this.recyclerView = recyclerView;
    this.tvDelete = tvDelete;
    this.tvPrivateProtocol = tvPrivateProtocol;
    this.tvSwitch = tvSwitch;
    this.tvUserProtocol = tvUserProtocol;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EpAccountManagerDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EpAccountManagerDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false and adds the root afterwards. The parent still supplies
    // layout params, while attaching follows this method's own flag.
    View root = inflater.inflate(R.layout.ep_account_manager_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EpAccountManagerDialogBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id left in "id" for the error below.
    int id;
    missingId: {
      id = R.id.layout_top;
      View layoutTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutTop == null) {
        break missingId;
      }
      // The top bar is wrapped in its own binding, so callers reach its children through
      // layoutTop.
      EpTopBarActionBinding binding_layoutTop = EpTopBarActionBinding.bind(layoutTop);

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      LinearLayout tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_private_protocol;
      LinearLayout tvPrivateProtocol = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivateProtocol == null) {
        break missingId;
      }

      id = R.id.tv_switch;
      LinearLayout tvSwitch = ViewBindings.findChildViewById(rootView, id);
      if (tvSwitch == null) {
        break missingId;
      }

      id = R.id.tv_user_protocol;
      LinearLayout tvUserProtocol = ViewBindings.findChildViewById(rootView, id);
      if (tvUserProtocol == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so bind throws ClassCastException when given a root of
      // another type.
      return new EpAccountManagerDialogBinding((RelativeLayout) rootView, binding_layoutTop,
          recyclerView, tvDelete, tvPrivateProtocol, tvSwitch, tvUserProtocol);
    }
    // Turns the id of the first missing view into its resource name, so the error names that view
    // rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
