/*
 * Binds the cell_cover layout, a LinearLayout root holding one included view that has its own
 * binding class. bind finds that child by id, passes it to ViewAsynchronousCoverImageBinding.bind,
 * and stores the returned binding, so callers reach the inner views through cellCoverImageView
 * rather than through a raw View.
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

public final class CellCoverBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding object, not a View, built from the child found under cell_cover_image_view.
   */
  @NonNull
  public final ViewAsynchronousCoverImageBinding cellCoverImageView;

  private CellCoverBinding(@NonNull LinearLayout rootView,
      @NonNull ViewAsynchronousCoverImageBinding cellCoverImageView) {
    this.rootView = rootView;
    this.cellCoverImageView = cellCoverImageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellCoverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellCoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the root take layout params from parent without
    // being added to it; addView below attaches it only on request.
    View root = inflater.inflate(R.layout.cell_cover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellCoverBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.cell_cover_image_view;
      View cellCoverImageView = ViewBindings.findChildViewById(rootView, id);
      if (cellCoverImageView == null) {
        break missingId;
      }
      // The inner bind runs only after the null check, so it always receives a view that was
      // found.
      ViewAsynchronousCoverImageBinding binding_cellCoverImageView = ViewAsynchronousCoverImageBinding.bind(cellCoverImageView);

      return new CellCoverBinding((LinearLayout) rootView, binding_cellCoverImageView);
    }
    // The only possible missing id here is cell_cover_image_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
