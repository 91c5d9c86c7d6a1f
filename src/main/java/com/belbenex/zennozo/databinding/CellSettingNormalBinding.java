/*
 * Builds or wraps the cell_setting_normal view tree. inflate creates the root and hands it to
 * bind, which looks up a RelativeLayout and a title TextView under it and reuses the root
 * LinearLayout as a third reference. Binding either yields a holder with all three set or throws a
 * NullPointerException naming the first view it did not find.
 */
package com.belbenex.zennozo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belbenex.zennozo.R;

/**
 * Holds the views of cell_setting_normal. It has the same fields as the checkbox cell but no
 * switch.
 */
public final class CellSettingNormalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout cellSettingsRelativeLayout;

  /**
   * Same instance as rootView, taken by casting the root rather than by id lookup.
   */
  @NonNull
  public final LinearLayout cellSettingsRootLayout;

  @NonNull
  public final TextView cellTitleTextView;

  private CellSettingNormalBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout cellSettingsRelativeLayout,
      @NonNull LinearLayout cellSettingsRootLayout, @NonNull TextView cellTitleTextView) {
    this.rootView = rootView;
    this.cellSettingsRelativeLayout = cellSettingsRelativeLayout;
    this.cellSettingsRootLayout = cellSettingsRootLayout;
    this.cellTitleTextView = cellTitleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellSettingNormalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellSettingNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is passed as false and done by hand below, so the root gets the parent's layout
    // params yet is added only when asked. A true flag with a null parent throws on addView.
    View root = inflater.inflate(R.layout.cell_setting_normal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellSettingNormalBinding bind(@NonNull View rootView) {
    // On a missing child, id names the view that was not found.
    int id;
    // Each id is assigned before its lookup, so breaking out after a null leaves id naming the
    // child that was missing. The relative layout is checked before the title.
    missingId: {
      id = R.id.cell_settings_relative_layout;
      RelativeLayout cellSettingsRelativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (cellSettingsRelativeLayout == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here.
      LinearLayout cellSettingsRootLayout = (LinearLayout) rootView;

      id = R.id.cell_title_text_view;
      TextView cellTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (cellTitleTextView == null) {
        break missingId;
      }

      return new CellSettingNormalBinding((LinearLayout) rootView, cellSettingsRelativeLayout,
          cellSettingsRootLayout, cellTitleTextView);
    }
    // The numeric id is turned into its resource name, for example one ending in
    // id/cell_title_text_view when only the title is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
