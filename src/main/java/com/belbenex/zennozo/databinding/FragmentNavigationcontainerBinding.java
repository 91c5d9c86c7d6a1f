/*
 * Binds the single required view of the fragment_navigationcontainer layout, a FrameLayout with id
 * tabContainer, under a ConstraintLayout root. inflate builds the tree and calls bind, which
 * returns an instance holding both references or throws if the child is absent.
 */
package com.belbenex.zennozo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belbenex.zennozo.R;

public final class FragmentNavigationcontainerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout tabContainer;

  private FragmentNavigationcontainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout tabContainer) {
    this.rootView = rootView;
    this.tabContainer = tabContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNavigationcontainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNavigationcontainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_navigationcontainer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNavigationcontainerBinding bind(@NonNull View rootView) {
    // With only one lookup, no labeled block is needed; the id is used directly, and
    // findChildViewById searches below the root only.
    FrameLayout tabContainer = ViewBindings.findChildViewById(rootView, R.id.tabContainer);
    if (tabContainer == null) {
      // The message carries the resource name of tabContainer, of the form
      // package:id/tabContainer.
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(R.id.tabContainer)));
    }

    // The root must be a ConstraintLayout, or this cast throws a ClassCastException.
    return new FragmentNavigationcontainerBinding((ConstraintLayout) rootView, tabContainer);
  }
}
