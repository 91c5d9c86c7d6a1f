/*
 * Binds the cell_horizontal_icons_banner_list layout: a LinearLayout root holding a description
 * TextView, an icon ImageView and a RecyclerView. inflate creates the tree and delegates to bind,
 * which finds the three children in a fixed order and stops at the first missing one. It uses the
 * same three child ids as the cell_horizontal_list binding but has no show-all TextView, so the
 * two classes inflate different layouts that share ids.
 */
package com.belbenex.zennozo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belbenex.zennozo.R;

public final class CellHorizontalIconsBannerListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cellHorizontalListDescription;

  @NonNull
  public final ImageView cellHorizontalListIcon;

  @NonNull
  public final RecyclerView cellHorizontalListRecyclerView;

  private CellHorizontalIconsBannerListBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cellHorizontalListDescription, @NonNull ImageView cellHorizontalListIcon,
      @NonNull RecyclerView cellHorizontalListRecyclerView) {
    this.rootView = rootView;
    this.cellHorizontalListDescription = cellHorizontalListDescription;
    this.cellHorizontalListIcon = cellHorizontalListIcon;
    this.cellHorizontalListRecyclerView = cellHorizontalListRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellHorizontalIconsBannerListBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so attachToParent is false and parent is never touched.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellHorizontalIconsBannerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so parent only supplies layout params.
    View root = inflater.inflate(R.layout.cell_horizontal_icons_banner_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellHorizontalIconsBannerListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Lookup order is description, icon, recycler view; if both the icon and the recycler view
      // are missing, the error names the icon.
      id = R.id.cell_horizontal_list_description;
      TextView cellHorizontalListDescription = ViewBindings.findChildViewById(rootView, id);
      if (cellHorizontalListDescription == null) {
        break missingId;
      }

      id = R.id.cell_horizontal_list_icon;
      ImageView cellHorizontalListIcon = ViewBindings.findChildViewById(rootView, id);
      if (cellHorizontalListIcon == null) {
        break missingId;
      }

      id = R.id.cell_horizontal_list_recycler_view;
      RecyclerView cellHorizontalListRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (cellHorizontalListRecyclerView == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed; the root must be a LinearLayout for the cast.
      return new CellHorizontalIconsBannerListBinding((LinearLayout) rootView,
          cellHorizontalListDescription, cellHorizontalListIcon, cellHorizontalListRecyclerView);
    }
    // getResourceName gives the qualified package, type and entry name of the missing id for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
