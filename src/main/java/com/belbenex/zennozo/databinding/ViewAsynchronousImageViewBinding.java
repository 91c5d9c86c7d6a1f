/*
 * Gives typed references to the view_asynchronous_image_view layout: a RelativeLayout root with
 * asynchronousImageView, a second image view, a progress bar and a further image view. Both
 * inflate overloads inflate the layout and pass it to bind, the only place a binding is built.
 * bind requires all four children and throws a NullPointerException naming the first id it cannot
 * find.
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

public final class ViewAsynchronousImageViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView asynchronousImageView;

  @NonNull
  public final ImageView asynchronousImageViewDownloadedImageView;

  @NonNull
  public final ProgressBar asynchronousImageViewProgressBar;

  @NonNull
  public final ImageView asynchronousPremiumCrownImageView;

  private ViewAsynchronousImageViewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView asynchronousImageView,
      @NonNull ImageView asynchronousImageViewDownloadedImageView,
      @NonNull ProgressBar asynchronousImageViewProgressBar,
      @NonNull ImageView asynchronousPremiumCrownImageView) {
    this.rootView = rootView;
    this.asynchronousImageView = asynchronousImageView;
    this.asynchronousImageViewDownloadedImageView = asynchronousImageViewDownloadedImageView;
    this.asynchronousImageViewProgressBar = asynchronousImageViewProgressBar;
    this.asynchronousPremiumCrownImageView = asynchronousPremiumCrownImageView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAsynchronousImageViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAsynchronousImageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told never to attach, so the returned root is the layout's own top view;
    // parent only lends its layout parameters.
    View root = inflater.inflate(R.layout.view_asynchronous_image_view, parent, false);
    // When true, parent must be non-null, since addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAsynchronousImageViewBinding bind(@NonNull View rootView) {
    // Track the id being looked up so a missing view can be named in the exception.
    int id;
    // Lookups stop at the first missing view; for instance, with both extra image views absent,
    // only asynchronous_image_view_downloaded_image_view is reported, because it is checked before
    // the crown view.
    missingId: {
      id = R.id.asynchronous_image_view;
      ImageView asynchronousImageView = ViewBindings.findChildViewById(rootView, id);
      if (asynchronousImageView == null) {
        break missingId;
      }

      id = R.id.asynchronous_image_view_downloaded_image_view;
      ImageView asynchronousImageViewDownloadedImageView = ViewBindings.findChildViewById(rootView, id);
      if (asynchronousImageViewDownloadedImageView == null) {
        break missingId;
      }

      id = R.id.asynchronous_image_view_progress_bar;
      ProgressBar asynchronousImageViewProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (asynchronousImageViewProgressBar == null) {
        break missingId;
      }

      id = R.id.asynchronous_premium_crown_image_view;
      ImageView asynchronousPremiumCrownImageView = ViewBindings.findChildViewById(rootView, id);
      if (asynchronousPremiumCrownImageView == null) {
        break missingId;
      }

      // All four references are non-null here; the RelativeLayout cast still throws
      // ClassCastException for a root of any other type.
      return new ViewAsynchronousImageViewBinding((RelativeLayout) rootView,
          asynchronousImageView, asynchronousImageViewDownloadedImageView,
          asynchronousImageViewProgressBar, asynchronousPremiumCrownImageView);
    }
    // E.g. "com.belbenex.zennozo:id/asynchronous_premium_crown_image_view".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
