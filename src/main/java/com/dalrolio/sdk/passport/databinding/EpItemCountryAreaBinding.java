/*
 * Binds the country/area list item layout. Its root RelativeLayout is exposed twice, as getRoot()
 * and as layoutRoot, alongside code and name TextViews. bind casts the root first, then resolves
 * tv_code and tv_name, throwing with the name of the first id that is missing.
 */
package com.dalrolio.sdk.passport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrolio.sdk.passport.R;

public final class EpItemCountryAreaBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The same object as rootView; it comes from casting the root rather than from a child lookup.
   */
  @NonNull
  public final RelativeLayout layoutRoot;

  @NonNull
  public final TextView tvCode;

  @NonNull
  public final TextView tvName;

  private EpItemCountryAreaBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout layoutRoot, @NonNull TextView tvCode, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.layoutRoot = layoutRoot;
    this.tvCode = tvCode;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EpItemCountryAreaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EpItemCountryAreaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ep_item_country_area, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EpItemCountryAreaBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast runs before any lookup, so a root of another class fails with ClassCastException
      // before any id is checked.
      RelativeLayout layoutRoot = (RelativeLayout) rootView;

      // tv_code is searched before tv_name, and that order decides which id the error reports when
      // both are missing.
      id = R.id.tv_code;
      TextView tvCode = ViewBindings.findChildViewById(rootView, id);
      if (tvCode == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new EpItemCountryAreaBinding((RelativeLayout) rootView, layoutRoot, tvCode, tvName);
    }
    // Builds the message from the resource name of the failed id. For example, when only the name
    // view is absent, the name ends in id/tv_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
