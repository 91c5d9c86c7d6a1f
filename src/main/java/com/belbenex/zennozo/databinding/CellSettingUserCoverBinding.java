/*
 * Builds or wraps the cell_setting_user_cover view tree, whose root is a RelativeLayout. It holds
 * a cover ImageView, a selection view typed only as View, and a title TextView. inflate produces
 * the root, and bind checks the three children by id in that order, throwing a
 * NullPointerException for the first one it cannot find.
 */
package com.belbenex.zennozo.databinding;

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

import com.belbenex.zennozo.R;

public final class CellSettingUserCoverBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView cellSettingsUserCover;

  /**
   * Typed as plain View, so a view of any class with this id binds.
   */
  @NonNull
  public final View cellSettingsUserSelection;

  @NonNull
  public final TextView cellSettingsUserTitle;

  private CellSettingUserCoverBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView cellSettingsUserCover, @NonNull View cellSettingsUserSelection,
      @NonNull TextView cellSettingsUserTitle) {
    this.rootView = rootView;
    this.cellSettingsUserCover = cellSettingsUserCover;
    this.cellSettingsUserSelection = cellSettingsUserSelection;
    this.cellSettingsUserTitle = cellSettingsUserTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellSettingUserCoverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellSettingUserCoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root takes the parent's layout params here and is added below only when asked;
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.cell_setting_user_cover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellSettingUserCoverBinding bind(@NonNull View rootView) {
    // On a missing child, id names the view that was not found.
    int id;
    missingId: {
      id = R.id.cell_settings_user_cover;
      ImageView cellSettingsUserCover = ViewBindings.findChildViewById(rootView, id);
      if (cellSettingsUserCover == null) {
        break missingId;
      }

      id = R.id.cell_settings_user_selection;
      View cellSettingsUserSelection = ViewBindings.findChildViewById(rootView, id);
      if (cellSettingsUserSelection == null) {
        break missingId;
      }

      id = R.id.cell_settings_user_title;
      TextView cellSettingsUserTitle = ViewBindings.findChildViewById(rootView, id);
      if (cellSettingsUserTitle == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here, after all three
      // lookups have succeeded.
      return new CellSettingUserCoverBinding((RelativeLayout) rootView, cellSettingsUserCover,
          cellSettingsUserSelection, cellSettingsUserTitle);
    }
    // id still holds the id of the failed lookup; its resource name ends, for example, in
    // id/cell_settings_user_selection when only the selection view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
