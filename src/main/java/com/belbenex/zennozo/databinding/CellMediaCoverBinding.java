/*
 * Binds the cell_media_cover layout to typed references. inflate builds the view tree and hands it
 * to bind. bind looks up the cover image and the view_information_information container under the
 * root, casts the root to RelativeLayout and returns an instance holding all three. Callers either
 * inflate a fresh tree or call bind on a tree that already exists.
 */
package com.belbenex.zennozo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belbenex.zennozo.R;

public final class CellMediaCoverBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView mediaCoverImage;

  @NonNull
  public final ConstraintLayout viewInformationInformation;

  /**
   * Private, so instances only come from bind, which has already checked that every reference is
   * present.
   */
  private CellMediaCoverBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView mediaCoverImage,
      @NonNull ConstraintLayout viewInformationInformation) {
    this.rootView = rootView;
    this.mediaCoverImage = mediaCoverImage;
    this.viewInformationInformation = viewInformationInformation;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellMediaCoverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellMediaCoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attach to false lets the inflater read layout parameters from
    // the parent without adding the view, and attachment is done separately below. When
    // attachToParent is true, parent must be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.cell_media_cover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellMediaCoverBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the resource id that was not found.
    int id;
    missingId: {
      id = R.id.media_cover_image;
      ImageView mediaCoverImage = ViewBindings.findChildViewById(rootView, id);
      if (mediaCoverImage == null) {
        break missingId;
      }

      id = R.id.view_information_information;
      ConstraintLayout viewInformationInformation = ViewBindings.findChildViewById(rootView, id);
      if (viewInformationInformation == null) {
        break missingId;
      }

      return new CellMediaCoverBinding((RelativeLayout) rootView, mediaCoverImage,
          viewInformationInformation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
