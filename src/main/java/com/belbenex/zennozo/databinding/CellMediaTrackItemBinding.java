/*
 * Binds cell_media_track_item, a RelativeLayout row with a title text, a duration text and the
 * view_information_information container. Both inflate overloads produce the tree and end in bind.
 * bind resolves the three children by id and fails with a NullPointerException naming the first id
 * it cannot find.
 */
package com.belbenex.zennozo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belbenex.zennozo.R;

public final class CellMediaTrackItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView cellMediaTrackItemDuration;

  @NonNull
  public final TextView cellMediaTrackItemTitle;

  @NonNull
  public final ConstraintLayout viewInformationInformation;

  /**
   * Only reached from bind after all three lookups have succeeded, so none of the fields is ever
   * null.
   */
  private CellMediaTrackItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView cellMediaTrackItemDuration, @NonNull TextView cellMediaTrackItemTitle,
      @NonNull ConstraintLayout viewInformationInformation) {
    this.rootView = rootView;
    this.cellMediaTrackItemDuration = cellMediaTrackItemDuration;
    this.cellMediaTrackItemTitle = cellMediaTrackItemTitle;
    this.viewInformationInformation = viewInformationInformation;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellMediaTrackItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout parameters from, so layout_
    // attributes on the root element are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellMediaTrackItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_media_track_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellMediaTrackItemBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the resource id that was not found.
    int id;
    // The ids are checked in the order duration, title, container. For a layout lacking both
    // texts, the break happens at the duration lookup and the message names the duration id.
    missingId: {
      id = R.id.cell_media_track_item_duration;
      TextView cellMediaTrackItemDuration = ViewBindings.findChildViewById(rootView, id);
      if (cellMediaTrackItemDuration == null) {
        break missingId;
      }

      id = R.id.cell_media_track_item_title;
      TextView cellMediaTrackItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (cellMediaTrackItemTitle == null) {
        break missingId;
      }

      id = R.id.view_information_information;
      ConstraintLayout viewInformationInformation = ViewBindings.findChildViewById(rootView, id);
      if (viewInformationInformation == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a RelativeLayout; any other root type fails
      // here with a ClassCastException.
      return new CellMediaTrackItemBinding((RelativeLayout) rootView, cellMediaTrackItemDuration,
          cellMediaTrackItemTitle, viewInformationInformation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
