/*
 * Builds or wraps the cell_setting_section_title view tree. It binds a RelativeLayout and a title
 * TextView found under the root, plus the root LinearLayout itself. Both inflate overloads end in
 * bind, which fails with a NullPointerException naming the first absent child, so a returned
 * holder has every field set.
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

public final class CellSettingSectionTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout cellSettingsRelativeLayout;

  /**
   * Holds the root again, not a separate child.
   */
  @NonNull
  public final LinearLayout cellSettingsRootLayout;

  @NonNull
  public final TextView cellTitleTextView;

  private CellSettingSectionTitleBinding(@NonNull LinearLayout rootView,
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
  public static CellSettingSectionTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellSettingSectionTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by addView rather than by the inflater, so the root keeps the
    // parent's layout params in both cases; a null parent with true throws.
    View root = inflater.inflate(R.layout.cell_setting_section_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellSettingSectionTitleBinding bind(@NonNull View rootView) {
    // On a missing child, id names the view that was not found.
    int id;
    // If the relative layout is absent the title lookup never runs, and id reports
    // cell_settings_relative_layout.
    missingId: {
      id = R.id.cell_settings_relative_layout;
      RelativeLayout cellSettingsRelativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (cellSettingsRelativeLayout == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, and the same cast
      // repeats in the constructor call.
      LinearLayout cellSettingsRootLayout = (LinearLayout) rootView;

      id = R.id.cell_title_text_view;
      TextView cellTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (cellTitleTextView == null) {
        break missingId;
      }

      return new CellSettingSectionTitleBinding((LinearLayout) rootView,
          cellSettingsRelativeLayout, cellSettingsRootLayout, cellTitleTextView);
    }
    // The resource name lookup makes the message readable, for example one ending in
    // id/cell_title_text_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
