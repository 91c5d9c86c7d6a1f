/*
 * Wraps the views of the paging_item_image_view layout in one object so callers get typed
 * references instead of repeated lookups. Both inflate overloads end in bind, which looks up four
 * required child views under the root by id. It then either builds the binding from them or
 * throws, naming the first one it could not find. The root must be a LinearLayout, and every field
 * is final, so a binding stays tied to the view tree it was built from.
 */
package com.belbenex.zennozo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belbenex.zennozo.R;

/**
 * The constructor is private and called only from bind, so every instance has passed all four
 * lookups.
 */
public final class PagingItemImageViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView pagingItemImageViewAsynchronousImageView;

  @NonNull
  public final ProgressBar pagingItemImageViewAsynchronousImageViewProgressBar;

  @NonNull
  public final ImageView pagingItemImageViewAsynchronousPremiumCrownImageView;

  @NonNull
  public final RelativeLayout pagingItemImageViewLayout;

  private PagingItemImageViewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView pagingItemImageViewAsynchronousImageView,
      @NonNull ProgressBar pagingItemImageViewAsynchronousImageViewProgressBar,
      @NonNull ImageView pagingItemImageViewAsynchronousPremiumCrownImageView,
      @NonNull RelativeLayout pagingItemImageViewLayout) {
    this.rootView = rootView;
    this.pagingItemImageViewAsynchronousImageView = pagingItemImageViewAsynchronousImageView;
    this.pagingItemImageViewAsynchronousImageViewProgressBar = pagingItemImageViewAsynchronousImageViewProgressBar;
    this.pagingItemImageViewAsynchronousPremiumCrownImageView = pagingItemImageViewAsynchronousPremiumCrownImageView;
    this.pagingItemImageViewLayout = pagingItemImageViewLayout;
  }

  /**
   * Returns the same LinearLayout that was handed to bind, typed as LinearLayout rather than plain
   * View.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PagingItemImageViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PagingItemImageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so root is the layout's own top view and
    // can be given to bind; parent, when non-null, still supplies the layout parameters.
    View root = inflater.inflate(R.layout.paging_item_image_view, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PagingItemImageViewBinding bind(@NonNull View rootView) {
    // Track the id being looked up so a missing view can be named in the exception.
    int id;
    // Any failed lookup breaks out of this block to the throw below, so the return is reached only
    // when all four views were found; with several missing, the first in this order is the one
    // reported.
    missingId: {
      id = R.id.paging_item_image_view_asynchronous_image_view;
      ImageView pagingItemImageViewAsynchronousImageView = ViewBindings.findChildViewById(rootView, id);
      if (pagingItemImageViewAsynchronousImageView == null) {
        break missingId;
      }

      id = R.id.paging_item_image_view_asynchronous_image_view_progress_bar;
      ProgressBar pagingItemImageViewAsynchronousImageViewProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (pagingItemImageViewAsynchronousImageViewProgressBar == null) {
        break missingId;
      }

      id = R.id.paging_item_image_view_asynchronous_premium_crown_image_view;
      ImageView pagingItemImageViewAsynchronousPremiumCrownImageView = ViewBindings.findChildViewById(rootView, id);
      if (pagingItemImageViewAsynchronousPremiumCrownImageView == null) {
        break missingId;
      }

      id = R.id.paging_item_image_view_layout;
      RelativeLayout pagingItemImageViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (pagingItemImageViewLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new PagingItemImageViewBinding((LinearLayout) rootView,
          pagingItemImageViewAsynchronousImageView, pagingItemImageViewAsynchronousImageViewProgressBar,
          pagingItemImageViewAsynchronousPremiumCrownImageView, pagingItemImageViewLayout);
    }
    // The full resource name, e.g.
    // "com.belbenex.zennozo:id/paging_item_image_view_layout".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
