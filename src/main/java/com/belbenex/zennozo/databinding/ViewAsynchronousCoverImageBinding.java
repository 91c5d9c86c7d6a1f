/*
 * Binds the view_asynchronous_cover_image layout to final public fields: a RelativeLayout root
 * holding an image view, a plain background View and a progress bar. Both inflate overloads
 * inflate the layout, optionally add it to a parent and call bind. bind checks the three views in
 * order and throws a NullPointerException naming the first missing id.
 */
package com.belbenex.zennozo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belbenex.zennozo.R;

public final class ViewAsynchronousCoverImageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView asynchronousImageView;

  /**
   * Typed only as View, so callers that need a more specific type must cast it themselves.
   */
  @NonNull
  public final View asynchronousImageViewBackground;

  @NonNull
  public final ProgressBar asynchronousImageViewProgressBar;

  private ViewAsynchronousCoverImageBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView asynchronousImageView,
      @NonNull View asynchronousImageViewBackground,
      @NonNull ProgressBar asynchronousImageViewProgressBar) {
    this.rootView = rootView;
    this.asynchronousImageView = asynchronousImageView;
    this.asynchronousImageViewBackground = asynchronousImageViewBackground;
    this.asynchronousImageViewProgressBar = asynchronousImageViewProgressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAsynchronousCoverImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAsynchronousCoverImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_asynchronous_cover_image, parent, false);
    // A true attachToParent calls addView directly on parent, so parent must be non-null in that
    // case; with false the view is returned unattached and the caller places it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAsynchronousCoverImageBinding bind(@NonNull View rootView) {
    // Track the id being looked up so a missing view can be named in the exception.
    int id;
    // Each lookup overwrites id before searching, so at the break id holds the view that was not
    // found; the image, background and progress bar are checked in that order.
    missingId: {
      id = R.id.asynchronous_image_view;
      ImageView asynchronousImageView = ViewBindings.findChildViewById(rootView, id);
      if (asynchronousImageView == null) {
        break missingId;
      }

      id = R.id.asynchronous_image_view_background;
      View asynchronousImageViewBackground = ViewBindings.findChildViewById(rootView, id);
      if (asynchronousImageViewBackground == null) {
        break missingId;
      }

      id = R.id.asynchronous_image_view_progress_bar;
      ProgressBar asynchronousImageViewProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (asynchronousImageViewProgressBar == null) {
        break missingId;
      }

      // The root cast throws ClassCastException when bind is given a view tree whose top is not a
      // RelativeLayout.
      return new ViewAsynchronousCoverImageBinding((RelativeLayout) rootView,
          asynchronousImageView, asynchronousImageViewBackground,
          asynchronousImageViewProgressBar);
    }
    // E.g. "com.belbenex.zennozo:id/asynchronous_image_view_background".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
