/*
 * Builds or wraps the cell_setting_divider view tree, whose only bound view is its root
 * LinearLayout. The inflate overloads pass the new root to bind, which casts it and stores it in
 * both fields, so there are no child lookups and no missing-view case.
 */
package com.belbenex.zennozo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belbenex.zennozo.R;

public final class CellSettingDividerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout cellSettingsRootLayout;

  private CellSettingDividerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout cellSettingsRootLayout) {
    this.rootView = rootView;
    this.cellSettingsRootLayout = cellSettingsRootLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellSettingDividerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellSettingDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent but attaching separately lets the root take the parent's layout
    // params; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.cell_setting_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellSettingDividerBinding bind(@NonNull View rootView) {
    // Rejects a null root up front with the message rootView, before the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a LinearLayout; both fields then hold this same
    // object.
    LinearLayout cellSettingsRootLayout = (LinearLayout) rootView;

    return new CellSettingDividerBinding((LinearLayout) rootView, cellSettingsRootLayout);
  }
}
