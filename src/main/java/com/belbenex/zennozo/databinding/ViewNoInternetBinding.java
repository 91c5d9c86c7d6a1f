/*
 * Binds the view_no_internet layout, a RelativeLayout root with a cover image and two text views,
 * to final typed fields. inflate creates the layout unattached, adds it to parent only when asked,
 * and calls bind. bind looks up the three children by id in a fixed order and throws a
 * NullPointerException naming the first missing one, so a returned binding never holds a null
 * field.
 */
package com.belbenex.zennozo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belbenex.zennozo.R;

public final class ViewNoInternetBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView fragmentNoInternetCover;

  @NonNull
  public final TextView fragmentNoInternetHelp;

  @NonNull
  public final TextView fragmentNoInternetTitle;

  private ViewNoInternetBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView fragmentNoInternetCover, @NonNull TextView fragmentNoInternetHelp,
      @NonNull TextView fragmentNoInternetTitle) {
    this.rootView = rootView;
    this.fragmentNoInternetCover = fragmentNoInternetCover;
    this.fragmentNoInternetHelp = fragmentNoInternetHelp;
    this.fragmentNoInternetTitle = fragmentNoInternetTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNoInternetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNoInternetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent needs a non-null parent, because the addView below is called on it
    // directly; the inflater itself is never asked to attach.
    View root = inflater.inflate(R.layout.view_no_internet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNoInternetBinding bind(@NonNull View rootView) {
    // Track the id being looked up so a missing view can be named in the exception.
    int id;
    // A null lookup breaks past the return to the throw; if the cover is found and the help text
    // is not, the title is never searched and the help id is reported.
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

      id = R.id.fragment_no_internet_title;
      TextView fragmentNoInternetTitle = ViewBindings.findChildViewById(rootView, id);
      if (fragmentNoInternetTitle == null) {
        break missingId;
      }

      // ClassCastException results if the root is not a RelativeLayout.
      return new ViewNoInternetBinding((RelativeLayout) rootView, fragmentNoInternetCover,
          fragmentNoInternetHelp, fragmentNoInternetTitle);
    }
    // E.g. "com.belbenex.zennozo:id/fragment_no_internet_help".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
