/*
 * Binds cell_no_internet, a RelativeLayout cell with a title text and a help text. The inflate
 * overloads create the view tree and pass it to bind. bind finds both texts by id and wraps them
 * with the root in a new instance.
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

public final class CellNoInternetBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView fragmentNoInternetHelp;

  @NonNull
  public final TextView fragmentNoInternetTitle;

  private CellNoInternetBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView fragmentNoInternetHelp, @NonNull TextView fragmentNoInternetTitle) {
    this.rootView = rootView;
    this.fragmentNoInternetHelp = fragmentNoInternetHelp;
    this.fragmentNoInternetTitle = fragmentNoInternetTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellNoInternetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellNoInternetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached even when a parent is given. The parent only supplies
    // layout parameters, and attachment happens in the next step only when requested.
    View root = inflater.inflate(R.layout.cell_no_internet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellNoInternetBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the resource id that was not found.
    int id;
    // The help text is looked up before the title, so when both are missing the exception names
    // the help text id.
    missingId: {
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

      return new CellNoInternetBinding((RelativeLayout) rootView, fragmentNoInternetHelp,
          fragmentNoInternetTitle);
    }
    // getResourceName turns the numeric id into its package-qualified name for the message. This
    // point is only reached through a break, so id has always been assigned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
