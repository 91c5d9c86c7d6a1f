/*
 * Builds or wraps the cell_setting_checkbox view tree and keeps typed references to its root, a
 * RelativeLayout, a title TextView and a Switch. Both inflate overloads end in bind. bind finds
 * each child by id under the root and either returns the holder or throws a NullPointerException
 * naming the first child it did not find.
 */
package com.belbenex.zennozo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belbenex.zennozo.R;

public final class CellSettingCheckboxBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout cellSettingsRelativeLayout;

  /**
   * Same object as rootView, because bind casts the root itself instead of searching for a child.
   */
  @NonNull
  public final LinearLayout cellSettingsRootLayout;

  @NonNull
  public final TextView cellTitleTextView;

  @NonNull
  public final Switch newsletterSwitch;

  private CellSettingCheckboxBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout cellSettingsRelativeLayout,
      @NonNull LinearLayout cellSettingsRootLayout, @NonNull TextView cellTitleTextView,
      @NonNull Switch newsletterSwitch) {
    this.rootView = rootView;
    this.cellSettingsRelativeLayout = cellSettingsRelativeLayout;
    this.cellSettingsRootLayout = cellSettingsRootLayout;
    this.cellTitleTextView = cellTitleTextView;
    this.newsletterSwitch = newsletterSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellSettingCheckboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellSettingCheckboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false, so the root gets the parent's layout params
    // without being added twice. When attachToParent is true the parent must not be null, or
    // addView throws.
    View root = inflater.inflate(R.layout.cell_setting_checkbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellSettingCheckboxBinding bind(@NonNull View rootView) {
    // On a missing child, id names the view that was not found.
    int id;
    // Lookups run in a fixed order, and the first null exits the block with id still holding that
    // child's id.
    missingId: {
      id = R.id.cell_settings_relative_layout;
      RelativeLayout cellSettingsRelativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (cellSettingsRelativeLayout == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root fails here with a ClassCastException, not
      // the missing-view error.
      LinearLayout cellSettingsRootLayout = (LinearLayout) rootView;

      id = R.id.cell_title_text_view;
      TextView cellTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (cellTitleTextView == null) {
        break missingId;
      }

      id = R.id.newsletterSwitch;
      Switch newsletterSwitch = ViewBindings.findChildViewById(rootView, id);
      if (newsletterSwitch == null) {
        break missingId;
      }

      return new CellSettingCheckboxBinding((LinearLayout) rootView, cellSettingsRelativeLayout,
          cellSettingsRootLayout, cellTitleTextView, newsletterSwitch);
    }
    // getResourceName gives the package:type/entry name, so a missing title yields a message
    // ending in id/cell_title_text_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
