/*
 * Binds cell_setting_app_version, a LinearLayout settings cell with an inner RelativeLayout and a
 * title text. The inflate overloads build the tree and end in bind. bind finds the two children by
 * id, reuses the root as cellSettingsRootLayout and returns an instance holding them. A missing
 * child raises a NullPointerException carrying that id's resource name.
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

public final class CellSettingAppVersionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout cellSettingsRelativeLayout;

  /**
   * The same LinearLayout that getRoot returns, because bind fills it from the root.
   */
  @NonNull
  public final LinearLayout cellSettingsRootLayout;

  @NonNull
  public final TextView cellTitleTextView;

  private CellSettingAppVersionBinding(@NonNull LinearLayout rootView,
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
  public static CellSettingAppVersionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellSettingAppVersionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only informs layout parameters. Adding the view to it happens below and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.cell_setting_app_version, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellSettingAppVersionBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the resource id that was not found.
    int id;
    missingId: {
      id = R.id.cell_settings_relative_layout;
      RelativeLayout cellSettingsRelativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (cellSettingsRelativeLayout == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the root is not a LinearLayout. It runs before the
      // title lookup, so a wrong root type is reported ahead of a missing title.
      LinearLayout cellSettingsRootLayout = (LinearLayout) rootView;

      id = R.id.cell_title_text_view;
      TextView cellTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (cellTitleTextView == null) {
        break missingId;
      }

      return new CellSettingAppVersionBinding((LinearLayout) rootView, cellSettingsRelativeLayout,
          cellSettingsRootLayout, cellTitleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
