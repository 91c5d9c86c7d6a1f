/*
 * Binds the views of the fragment_no_internet layout: a cover image, help and title texts and one
 * Button, under a RelativeLayout root. Callers get an instance from inflate, which builds the
 * tree, or from bind, which takes an existing root. bind checks the four views found by id in
 * order, throws on the first that is missing, and otherwise passes them to the private
 * constructor. All fields are final references set once.
 */
package com.belbenex.zennozo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belbenex.zennozo.R;

public final class FragmentNoInternetBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView fragmentNoInternetCover;

  @NonNull
  public final TextView fragmentNoInternetHelp;

  /**
   * Same object as rootView, assigned by cast in bind rather than found by id.
   */
  @NonNull
  public final RelativeLayout fragmentNoInternetLayout;

  @NonNull
  public final TextView fragmentNoInternetTitle;

  @NonNull
  public final Button fragmentNoInternetViewDl;

  /**
   * Stores references that bind has already checked for null; no other code creates instances.
   */
  private FragmentNoInternetBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView fragmentNoInternetCover, @NonNull TextView fragmentNoInternetHelp,
      @NonNull RelativeLayout fragmentNoInternetLayout, @NonNull TextView fragmentNoInternetTitle,
      @NonNull Button fragmentNoInternetViewDl) {
    this.rootView = rootView;
    this.fragmentNoInternetCover = fragmentNoInternetCover;
    this.fragmentNoInternetHelp = fragmentNoInternetHelp;
    this.fragmentNoInternetLayout = fragmentNoInternetLayout;
    this.fragmentNoInternetTitle = fragmentNoInternetTitle;
    this.fragmentNoInternetViewDl = fragmentNoInternetViewDl;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNoInternetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNoInternetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the layout's root is returned; parent, when present, only provides
    // LayoutParams.
    View root = inflater.inflate(R.layout.fragment_no_internet, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches the root's descendants for each required id and fails fast at the first miss. A view
   * of the wrong class fails its cast with a ClassCastException.
   */
  @NonNull
  public static FragmentNoInternetBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Since id is set before every search, a break leaves the missing view's id. For example, if
    // fragment_no_internet_cover is found but fragment_no_internet_help is not, id holds
    // R.id.fragment_no_internet_help, and the title and button are never searched.
    missingId: {
      id = R.id.fragment_no_internet_cover;
      ImageView fragmentNoInternetCover = ViewBindings.findChildViewById(rootView, id);
      if (fragmentNoInternetCover == null) {
        break missingId;
      }

      id = R.id.fragment_no_internet_help;
      TextView fragmentNoInternetHelp = ViewBindings.findChildViewById(rootView, id);
      if (fragmentNoInternetHelp == null) {
        break missingId;
      }

      // Taken by cast, so id still holds R.id.fragment_no_internet_help here.
      RelativeLayout fragmentNoInternetLayout = (RelativeLayout) rootView;

      id = R.id.fragment_no_internet_title;
      TextView fragmentNoInternetTitle = ViewBindings.findChildViewById(rootView, id);
      if (fragmentNoInternetTitle == null) {
        break missingId;
      }

      id = R.id.fragment_no_internet_view_dl;
      Button fragmentNoInternetViewDl = ViewBindings.findChildViewById(rootView, id);
      if (fragmentNoInternetViewDl == null) {
        break missingId;
      }

      // Only reached once the cover, help, title and button are all found.
      return new FragmentNoInternetBinding((RelativeLayout) rootView, fragmentNoInternetCover,
          fragmentNoInternetHelp, fragmentNoInternetLayout, fragmentNoInternetTitle,
          fragmentNoInternetViewDl);
    }
    // The resource name, of the form package:id/entry, identifies which layout id was absent in
    // the thrown message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
