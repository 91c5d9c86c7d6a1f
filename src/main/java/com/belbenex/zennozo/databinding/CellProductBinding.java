/*
 * Binds cell_product, a LinearLayout cell with an asynchronous image section, a play button, a
 * progress bar, and a title and subtitle inside an inner LinearLayout. bind resolves the children
 * in constructor order. For the image it finds the view and wraps it with
 * ViewAsynchronousImageViewBinding.bind, so callers reach its parts through a nested binding.
 * cellProductRootLayout is not looked up but taken from the root, so it and rootView refer to the
 * same LinearLayout.
 */
package com.belbenex.zennozo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belbenex.zennozo.R;

public final class CellProductBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the nested binding that bind builds from the view with the asynchronous image id, not
   * that view itself.
   */
  @NonNull
  public final ViewAsynchronousImageViewBinding cellProductAsynchronousImageView;

  @NonNull
  public final ImageButton cellProductPlayButton;

  @NonNull
  public final ProgressBar cellProductProgressBar;

  /**
   * Refers to the same LinearLayout that getRoot returns, since bind assigns it from the root
   * instead of searching for it.
   */
  @NonNull
  public final LinearLayout cellProductRootLayout;

  @NonNull
  public final TextView cellProductSubtitleTextView;

  @NonNull
  public final LinearLayout cellProductTextViewsLinearLayout;

  @NonNull
  public final TextView cellProductTitleTextView;

  private CellProductBinding(@NonNull LinearLayout rootView,
      @NonNull ViewAsynchronousImageViewBinding cellProductAsynchronousImageView,
      @NonNull ImageButton cellProductPlayButton, @NonNull ProgressBar cellProductProgressBar,
      @NonNull LinearLayout cellProductRootLayout, @NonNull TextView cellProductSubtitleTextView,
      @NonNull LinearLayout cellProductTextViewsLinearLayout,
      @NonNull TextView cellProductTitleTextView) {
    this.rootView = rootView;
    this.cellProductAsynchronousImageView = cellProductAsynchronousImageView;
    this.cellProductPlayButton = cellProductPlayButton;
    this.cellProductProgressBar = cellProductProgressBar;
    this.cellProductRootLayout = cellProductRootLayout;
    this.cellProductSubtitleTextView = cellProductSubtitleTextView;
    this.cellProductTextViewsLinearLayout = cellProductTextViewsLinearLayout;
    this.cellProductTitleTextView = cellProductTitleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellProductBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the resource id that was not found.
    int id;
    missingId: {
      id = R.id.cell_product_asynchronous_image_view;
      // Looked up as a plain View and then passed to the nested binding's bind, which runs before
      // the remaining ids here are checked. Any exception from that nested bind therefore surfaces
      // before a later missing id could be reported.
      View cellProductAsynchronousImageView = ViewBindings.findChildViewById(rootView, id);
      if (cellProductAsynchronousImageView == null) {
        break missingId;
      }
      ViewAsynchronousImageViewBinding binding_cellProductAsynchronousImageView = ViewAsynchronousImageViewBinding.bind(cellProductAsynchronousImageView);

      id = R.id.cell_product_play_button;
      ImageButton cellProductPlayButton = ViewBindings.findChildViewById(rootView, id);
      if (cellProductPlayButton == null) {
        break missingId;
      }

      id = R.id.cell_product_progress_bar;
      ProgressBar cellProductProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (cellProductProgressBar == null) {
        break missingId;
      }

      // No lookup is done here: findChildViewById only searches below the root, and this field is
      // filled from the root itself.
      LinearLayout cellProductRootLayout = (LinearLayout) rootView;

      id = R.id.cell_product_subtitle_text_view;
      TextView cellProductSubtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (cellProductSubtitleTextView == null) {
        break missingId;
      }

      id = R.id.cell_product_text_views_linear_layout;
      LinearLayout cellProductTextViewsLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (cellProductTextViewsLinearLayout == null) {
        break missingId;
      }

      id = R.id.cell_product_title_text_view;
      TextView cellProductTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (cellProductTitleTextView == null) {
        break missingId;
      }

      // The root is cast a second time for rootView. A root that is not a LinearLayout has already
      // failed at the earlier cast.
      return new CellProductBinding((LinearLayout) rootView,
          binding_cellProductAsynchronousImageView, cellProductPlayButton, cellProductProgressBar,
          cellProductRootLayout, cellProductSubtitleTextView, cellProductTextViewsLinearLayout,
          cellProductTitleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
