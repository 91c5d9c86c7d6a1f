/*
 * Gives typed access to the view_asynchronous_banner_icon_image layout: a RelativeLayout root with
 * an image view and a progress bar. Every instance is created through bind, either directly on an
 * existing view or through the inflate overloads. bind throws a NullPointerException naming
 * whichever of the two ids it fails to find first.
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

public final class ViewAsynchronousBannerIconImageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView asynchronousImageView;

  @NonNull
  public final ProgressBar asynchronousImageViewProgressBar;

  private ViewAsynchronousBannerIconImageBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView asynchronousImageView,
      @NonNull ProgressBar asynchronousImageViewProgressBar) {
    this.rootView = rootView;
    this.asynchronousImageView = asynchronousImageView;
    this.asynchronousImageViewProgressBar = asynchronousImageViewProgressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAsynchronousBannerIconImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAsynchronousBannerIconImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps root pointing at the layout's own top view, which bind
    // needs because it casts it to RelativeLayout; the one-argument inflate passes a null parent
    // and false.
    View root = inflater.inflate(R.layout.view_asynchronous_banner_icon_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAsynchronousBannerIconImageBinding bind(@NonNull View rootView) {
    // Track the id being looked up so a missing view can be named in the exception.
    int id;
    // Example: if asynchronous_image_view is present but the progress bar is not, the break leaves
    // id set to R.id.asynchronous_image_view_progress_bar, which the message then names.
    missingId: {
      id = R.id.asynchronous_image_view;
      ImageView asynchronousImageView = ViewBindings.findChildViewById(rootView, id);
      if (asynchronousImageView == null) {
        break missingId;
      }

      id = R.id.asynchronous_image_view_progress_bar;
      ProgressBar asynchronousImageViewProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (asynchronousImageViewProgressBar == null) {
        break missingId;
      }

      // Reached only when both lookups returned non-null.
      return new ViewAsynchronousBannerIconImageBinding((RelativeLayout) rootView,
          asynchronousImageView, asynchronousImageViewProgressBar);
    }
    // E.g. "com.belbenex.zennozo:id/asynchronous_image_view_progress_bar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
