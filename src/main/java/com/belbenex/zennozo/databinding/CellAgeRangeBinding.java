/*
 * Holds typed references to the views of the cell_age_range layout, a RelativeLayout root with one
 * ConstraintLayout and four TextViews. Both inflate overloads build the view tree and then call
 * bind, which looks up each child by id, casts the root, and hands everything to the private
 * constructor, so bind is the only way to get an instance. An instance keeps no state beyond these
 * final references, so one binding belongs to exactly one inflated tree.
 */
package com.belbenex.zennozo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belbenex.zennozo.R;

public final class CellAgeRangeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout ageRangeCellLayout;

  @NonNull
  public final TextView info;

  @NonNull
  public final TextView rangeTitle;

  @NonNull
  public final TextView rangeValue;

  @NonNull
  public final TextView title;

  /**
   * Private so that every instance has first passed the id checks in bind, and callers only ever
   * receive views that were found.
   */
  private CellAgeRangeBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout ageRangeCellLayout, @NonNull TextView info,
      @NonNull TextView rangeTitle, @NonNull TextView rangeValue, @NonNull TextView title) {
    this.rootView = rootView;
    this.ageRangeCellLayout = ageRangeCellLayout;
    this.info = info;
    this.rangeTitle = rangeTitle;
    this.rangeValue = rangeValue;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellAgeRangeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellAgeRangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so parent only supplies layout params. The view is
    // added by hand below, so bind always receives the layout root itself.
    View root = inflater.inflate(R.layout.cell_age_range, parent, false);
    // If attachToParent is true, parent must be non-null, since addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellAgeRangeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in a fixed order, so when several ids are absent only the first one is
      // reported; age_range_cell_layout is named before info.
      id = R.id.age_range_cell_layout;
      ConstraintLayout ageRangeCellLayout = ViewBindings.findChildViewById(rootView, id);
      if (ageRangeCellLayout == null) {
        break missingId;
      }

      id = R.id.info;
      TextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.range_title;
      TextView rangeTitle = ViewBindings.findChildViewById(rootView, id);
      if (rangeTitle == null) {
        break missingId;
      }

      id = R.id.range_value;
      TextView rangeValue = ViewBindings.findChildViewById(rootView, id);
      if (rangeValue == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; any other root type fails here
      // with a ClassCastException instead of the missing-view error.
      return new CellAgeRangeBinding((RelativeLayout) rootView, ageRangeCellLayout, info,
          rangeTitle, rangeValue, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
