/*
 * Binds the cell_half_banner layout, a LinearLayout root with one RecyclerView child. inflate
 * creates the tree, optionally adds it to the parent, and calls bind, which looks up cell_recycler
 * and throws a NullPointerException with its resource name if it is absent.
 */
package com.belbenex.zennozo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belbenex.zennozo.R;

public final class CellHalfBannerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Stored as found; no adapter or layout manager is set here.
   */
  @NonNull
  public final RecyclerView cellRecycler;

  private CellHalfBannerBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView cellRecycler) {
    this.rootView = rootView;
    this.cellRecycler = cellRecycler;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellHalfBannerBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false give a detached root with no layout params taken from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellHalfBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; attaching is done below so bind gets the root itself.
    View root = inflater.inflate(R.layout.cell_half_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellHalfBannerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.cell_recycler;
      RecyclerView cellRecycler = ViewBindings.findChildViewById(rootView, id);
      // With a single lookup, any break here means cell_recycler was missing.
      if (cellRecycler == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws.
      return new CellHalfBannerBinding((LinearLayout) rootView, cellRecycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
