/*
 * Binds cell_product_grid, a LinearLayout cell with a nested cover image binding and an icon
 * resizer LinearLayout. bind finds the cover view, wraps it with
 * ViewAsynchronousCoverImageBinding.bind, then finds the resizer. It reuses the root as
 * cellProductRootLayout, so that field and getRoot are the same object.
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

import com.belbenex.zennozo.R;

public final class CellProductGridBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Shares its name and id with the image field of the product cell binding, but is typed as
   * ViewAsynchronousCoverImageBinding rather than ViewAsynchronousImageViewBinding.
   */
  @NonNull
  public final ViewAsynchronousCoverImageBinding cellProductAsynchronousImageView;

  @NonNull
  public final LinearLayout cellProductIconResizer;

  @NonNull
  public final LinearLayout cellProductRootLayout;

  private CellProductGridBinding(@NonNull LinearLayout rootView,
      @NonNull ViewAsynchronousCoverImageBinding cellProductAsynchronousImageView,
      @NonNull LinearLayout cellProductIconResizer, @NonNull LinearLayout cellProductRootLayout) {
    this.rootView = rootView;
    this.cellProductAsynchronousImageView = cellProductAsynchronousImageView;
    this.cellProductIconResizer = cellProductIconResizer;
    this.cellProductRootLayout = cellProductRootLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellProductGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellProductGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_product_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellProductGridBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the resource id that was not found.
    int id;
    missingId: {
      id = R.id.cell_product_asynchronous_image_view;
      View cellProductAsynchronousImageView = ViewBindings.findChildViewById(rootView, id);
      if (cellProductAsynchronousImageView == null) {
        break missingId;
      }
      // The nested bind runs before the resizer is checked. If the nested bind throws and the
      // resizer is also absent, the caller sees the nested bind's exception, not the resizer's
      // missing-id message.
      ViewAsynchronousCoverImageBinding binding_cellProductAsynchronousImageView = ViewAsynchronousCoverImageBinding.bind(cellProductAsynchronousImageView);

      id = R.id.cell_product_icon_resizer;
      LinearLayout cellProductIconResizer = ViewBindings.findChildViewById(rootView, id);
      if (cellProductIconResizer == null) {
        break missingId;
      }

      // Taken from the root rather than searched for, since the child lookup never examines the
      // root view itself.
      LinearLayout cellProductRootLayout = (LinearLayout) rootView;

      return new CellProductGridBinding((LinearLayout) rootView,
          binding_cellProductAsynchronousImageView, cellProductIconResizer, cellProductRootLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
