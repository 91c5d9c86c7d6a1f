/*
 * Binds the cell_image_pager layout, a LinearLayout root holding a ViewPager2 and a
 * PageIndicatorView2. inflate creates the tree and calls bind, which finds the indicator first and
 * then the pager, and returns a binding only when both are present. The two views are only
 * referenced here; nothing links the indicator to the pager.
 */
package com.belbenex.zennozo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.rd.PageIndicatorView2;
import com.belbenex.zennozo.R;

public final class CellImagePagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The lookup is generic, so a view with this id that is not a PageIndicatorView2 fails at the
   * assignment in bind with ClassCastException.
   */
  @NonNull
  public final PageIndicatorView2 cellImagePagerIndicator;

  @NonNull
  public final ViewPager2 cellImagePagerViewPager;

  private CellImagePagerBinding(@NonNull LinearLayout rootView,
      @NonNull PageIndicatorView2 cellImagePagerIndicator,
      @NonNull ViewPager2 cellImagePagerViewPager) {
    this.rootView = rootView;
    this.cellImagePagerIndicator = cellImagePagerIndicator;
    this.cellImagePagerViewPager = cellImagePagerViewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellImagePagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellImagePagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so parent only supplies layout params.
    View root = inflater.inflate(R.layout.cell_image_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind gets the inflated root, never parent, since attaching happens separately.
    return bind(root);
  }

  @NonNull
  public static CellImagePagerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The indicator is checked before the pager, so if both are missing the message names
      // cell_image_pager_indicator.
      id = R.id.cell_image_pager_indicator;
      PageIndicatorView2 cellImagePagerIndicator = ViewBindings.findChildViewById(rootView, id);
      if (cellImagePagerIndicator == null) {
        break missingId;
      }

      id = R.id.cell_image_pager_view_pager;
      ViewPager2 cellImagePagerViewPager = ViewBindings.findChildViewById(rootView, id);
      if (cellImagePagerViewPager == null) {
        break missingId;
      }

      return new CellImagePagerBinding((LinearLayout) rootView, cellImagePagerIndicator,
          cellImagePagerViewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
