/*
 * Binds the fragment_epubtextoptions layout, a ConstraintLayout root holding a SeekBar, two
 * ImageViews, two ImageButtons and two children typed only as View. inflate builds the tree and
 * calls bind, which looks up the seven required children in a fixed order. A binding is returned
 * only when all are present; otherwise bind throws a NullPointerException naming the first missing
 * id.
 */
package com.belbenex.zennozo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belbenex.zennozo.R;

public final class FragmentEpubtextoptionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SeekBar fontSizeBar;

  @NonNull
  public final ImageView labelFontBig;

  @NonNull
  public final ImageView labelFontSmall;

  @NonNull
  public final ImageButton themeDayMode;

  @NonNull
  public final ImageButton themeNightMode;

  /**
   * Bound only as View, so callers get no narrower type and must cast if they need one.
   */
  @NonNull
  public final View view4;

  @NonNull
  public final View view5;

  /**
   * Private; only bind constructs it, after each of the seven lookups has returned non-null.
   */
  private FragmentEpubtextoptionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull SeekBar fontSizeBar, @NonNull ImageView labelFontBig,
      @NonNull ImageView labelFontSmall, @NonNull ImageButton themeDayMode,
      @NonNull ImageButton themeNightMode, @NonNull View view4, @NonNull View view5) {
    this.rootView = rootView;
    this.fontSizeBar = fontSizeBar;
    this.labelFontBig = labelFontBig;
    this.labelFontSmall = labelFontSmall;
    this.themeDayMode = themeDayMode;
    this.themeNightMode = themeNightMode;
    this.view4 = view4;
    this.view5 = view5;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEpubtextoptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEpubtextoptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the layout root passed to bind; the
    // parent, when present, just supplies layout params.
    View root = inflater.inflate(R.layout.fragment_epubtextoptions, parent, false);
    // If this is true, parent must not be null, since addView is invoked on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEpubtextoptionsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.font_size_bar;
      SeekBar fontSizeBar = ViewBindings.findChildViewById(rootView, id);
      if (fontSizeBar == null) {
        break missingId;
      }

      id = R.id.label_font_big;
      ImageView labelFontBig = ViewBindings.findChildViewById(rootView, id);
      if (labelFontBig == null) {
        break missingId;
      }

      id = R.id.label_font_small;
      ImageView labelFontSmall = ViewBindings.findChildViewById(rootView, id);
      if (labelFontSmall == null) {
        break missingId;
      }

      id = R.id.theme_day_mode;
      ImageButton themeDayMode = ViewBindings.findChildViewById(rootView, id);
      if (themeDayMode == null) {
        break missingId;
      }

      id = R.id.theme_night_mode;
      ImageButton themeNightMode = ViewBindings.findChildViewById(rootView, id);
      if (themeNightMode == null) {
        break missingId;
      }

      id = R.id.view4;
      // Assigned to a View, so any view carrying this id is accepted; only its presence is
      // checked, not its type.
      View view4 = ViewBindings.findChildViewById(rootView, id);
      if (view4 == null) {
        break missingId;
      }

      id = R.id.view5;
      View view5 = ViewBindings.findChildViewById(rootView, id);
      if (view5 == null) {
        break missingId;
      }

      // ClassCastException results if the root is not a ConstraintLayout.
      return new FragmentEpubtextoptionsBinding((ConstraintLayout) rootView, fontSizeBar,
          labelFontBig, labelFontSmall, themeDayMode, themeNightMode, view4, view5);
    }
    // The resource name is looked up only after a failed lookup, giving the full package:id/name
    // form of the first absent id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
