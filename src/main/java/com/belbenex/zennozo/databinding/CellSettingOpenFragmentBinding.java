/*
 * Builds or wraps the cell_setting_open_fragment view tree and holds typed references to an
 * ImageButton, a RelativeLayout, two TextViews and the root LinearLayout. inflate produces the
 * root and passes it to bind. bind checks the four children by id in a fixed order and reuses the
 * root as cellSettingsRootLayout. Binding either yields a holder with every field set or throws a
 * NullPointerException for the first child not found.
 */
package com.belbenex.zennozo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belbenex.zennozo.R;

public final class CellSettingOpenFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton cellGotoButton;

  @NonNull
  public final RelativeLayout cellSettingsRelativeLayout;

  /**
   * Points at the root itself, the same object getRoot returns.
   */
  @NonNull
  public final LinearLayout cellSettingsRootLayout;

  @NonNull
  public final TextView cellTitleInformation;

  @NonNull
  public final TextView cellTitleTextView;

  private CellSettingOpenFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton cellGotoButton, @NonNull RelativeLayout cellSettingsRelativeLayout,
      @NonNull LinearLayout cellSettingsRootLayout, @NonNull TextView cellTitleInformation,
      @NonNull TextView cellTitleTextView) {
    this.rootView = rootView;
    this.cellGotoButton = cellGotoButton;
    this.cellSettingsRelativeLayout = cellSettingsRelativeLayout;
    this.cellSettingsRootLayout = cellSettingsRootLayout;
    this.cellTitleInformation = cellTitleInformation;
    this.cellTitleTextView = cellTitleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellSettingOpenFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellSettingOpenFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated with the parent's layout params but attached only here when requested;
    // attachToParent true with a null parent throws on addView.
    View root = inflater.inflate(R.layout.cell_setting_open_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellSettingOpenFragmentBinding bind(@NonNull View rootView) {
    // On a missing child, id names the view that was not found.
    int id;
    // Order is button, relative layout, information text, title text. If both text views are
    // absent, only cell_title_information is reported, because its lookup fails first.
    missingId: {
      id = R.id.cell_goto_button;
      ImageButton cellGotoButton = ViewBindings.findChildViewById(rootView, id);
      if (cellGotoButton == null) {
        break missingId;
      }

      id = R.id.cell_settings_relative_layout;
      RelativeLayout cellSettingsRelativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (cellSettingsRelativeLayout == null) {
        break missingId;
      }

      // Needs a LinearLayout root; another root type throws ClassCastException before the text
      // view lookups run.
      LinearLayout cellSettingsRootLayout = (LinearLayout) rootView;

      id = R.id.cell_title_information;
      TextView cellTitleInformation = ViewBindings.findChildViewById(rootView, id);
      if (cellTitleInformation == null) {
        break missingId;
      }

      id = R.id.cell_title_text_view;
      TextView cellTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (cellTitleTextView == null) {
        break missingId;
      }

      return new CellSettingOpenFragmentBinding((LinearLayout) rootView, cellGotoButton,
          cellSettingsRelativeLayout, cellSettingsRootLayout, cellTitleInformation,
          cellTitleTextView);
    }
    // Converts the last assigned id to its package:type/entry name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
