/*
 * Binds cell_playlist_item, a RelativeLayout cell containing an inner RelativeLayout,
 * view_information_information, and two text views for a main line and a detail line. inflate
 * builds the tree and always finishes with bind. bind resolves the three children, casts the root
 * and returns an instance. On any missing id it throws instead, so callers never receive a partly
 * filled binding.
 */
package com.belbenex.zennozo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belbenex.zennozo.R;

public final class CellPlaylistItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Unlike the same-named field in the media cell bindings, this one is a RelativeLayout, because
   * each binding types the id by its own layout.
   */
  @NonNull
  public final RelativeLayout viewInformationInformation;

  @NonNull
  public final TextView viewInformationTextDetailInformation;

  @NonNull
  public final TextView viewInformationTextInformation;

  private CellPlaylistItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout viewInformationInformation,
      @NonNull TextView viewInformationTextDetailInformation,
      @NonNull TextView viewInformationTextInformation) {
    this.rootView = rootView;
    this.viewInformationInformation = viewInformationInformation;
    this.viewInformationTextDetailInformation = viewInformationTextDetailInformation;
    this.viewInformationTextInformation = viewInformationTextInformation;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellPlaylistItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellPlaylistItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_playlist_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellPlaylistItemBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the resource id that was not found.
    int id;
    missingId: {
      id = R.id.view_information_information;
      // The root is searched through its children, so this id must belong to a descendant, not to
      // the root element itself.
      RelativeLayout viewInformationInformation = ViewBindings.findChildViewById(rootView, id);
      if (viewInformationInformation == null) {
        break missingId;
      }

      id = R.id.view_information_text_detail_information;
      TextView viewInformationTextDetailInformation = ViewBindings.findChildViewById(rootView, id);
      if (viewInformationTextDetailInformation == null) {
        break missingId;
      }

      id = R.id.view_information_text_information;
      TextView viewInformationTextInformation = ViewBindings.findChildViewById(rootView, id);
      if (viewInformationTextInformation == null) {
        break missingId;
      }

      // The root is cast only after all lookups. A root of the wrong type is therefore reported as
      // a ClassCastException only once every child has been found.
      return new CellPlaylistItemBinding((RelativeLayout) rootView, viewInformationInformation,
          viewInformationTextDetailInformation, viewInformationTextInformation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
