/*
 * Builds or wraps the cell_setting_user_add view tree and holds its root LinearLayout, a cover
 * ImageView and a title TextView. inflate passes the new root to bind, which finds the cover and
 * then the title by id and throws a NullPointerException naming the first one missing.
 */
package com.belbenex.zennozo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belbenex.zennozo.R;

public final class CellSettingUserAddBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView cellSettingsUserCover;

  @NonNull
  public final TextView cellSettingsUserTitle;

  private CellSettingUserAddBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView cellSettingsUserCover, @NonNull TextView cellSettingsUserTitle) {
    this.rootView = rootView;
    this.cellSettingsUserCover = cellSettingsUserCover;
    this.cellSettingsUserTitle = cellSettingsUserTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellSettingUserAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellSettingUserAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the root use the parent's layout params. The
    // addView below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.cell_setting_user_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellSettingUserAddBinding bind(@NonNull View rootView) {
    // On a missing child, id names the view that was not found.
    int id;
    // The cover is looked up first, so a tree missing both views reports cell_settings_user_cover.
    missingId: {
      id = R.id.cell_settings_user_cover;
      ImageView cellSettingsUserCover = ViewBindings.findChildViewById(rootView, id);
      if (cellSettingsUserCover == null) {
        break missingId;
      }

      id = R.id.cell_settings_user_title;
      TextView cellSettingsUserTitle = ViewBindings.findChildViewById(rootView, id);
      if (cellSettingsUserTitle == null) {
        break missingId;
      }

      // The root cast comes last here, so a root that is not a LinearLayout still passes the child
      // lookups and then throws ClassCastException.
      return new CellSettingUserAddBinding((LinearLayout) rootView, cellSettingsUserCover,
          cellSettingsUserTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
