/*
 * Builds or wraps the cell_store_type view tree, holding its RelativeLayout root, a selection View
 * and a title TextView. inflate passes the new root to bind, which reuses the root as
 * cellProductRootLayout and looks up the other two by id. A missing child ends in a
 * NullPointerException naming it.
 */
package com.belbenex.zennozo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belbenex.zennozo.R;

public final class CellStoreTypeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The same object as rootView, since bind takes it from the root cast.
   */
  @NonNull
  public final RelativeLayout cellProductRootLayout;

  @NonNull
  public final View selectionView;

  @NonNull
  public final TextView titleTxtView;

  private CellStoreTypeBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout cellProductRootLayout, @NonNull View selectionView,
      @NonNull TextView titleTxtView) {
    this.rootView = rootView;
    this.cellProductRootLayout = cellProductRootLayout;
    this.selectionView = selectionView;
    this.titleTxtView = titleTxtView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellStoreTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellStoreTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent for its layout params and attached only below when asked; a null
    // parent with attachToParent true throws.
    View root = inflater.inflate(R.layout.cell_store_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellStoreTypeBinding bind(@NonNull View rootView) {
    // On a missing child, id names the view that was not found.
    int id;
    missingId: {
      // The cast runs first, so a root that is not a RelativeLayout throws ClassCastException
      // before any id is checked.
      RelativeLayout cellProductRootLayout = (RelativeLayout) rootView;

      // selection_view is checked before title_txt_view, so when both are absent the message names
      // selection_view.
      id = R.id.selection_view;
      View selectionView = ViewBindings.findChildViewById(rootView, id);
      if (selectionView == null) {
        break missingId;
      }

      id = R.id.title_txt_view;
      TextView titleTxtView = ViewBindings.findChildViewById(rootView, id);
      if (titleTxtView == null) {
        break missingId;
      }

      return new CellStoreTypeBinding((RelativeLayout) rootView, cellProductRootLayout,
          selectionView, titleTxtView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
