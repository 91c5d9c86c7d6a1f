/*
 * Wraps the fragment_content layout, whose root is a FrameLayout holding one required FrameLayout
 * child. inflate produces the view tree and passes its root to bind, which resolves that single
 * child by id. bind either returns the binding or throws a NullPointerException naming the missing
 * id.
 */
package com.belbenex.zennozo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belbenex.zennozo.R;

public final class FragmentContentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout fragmentToolbarContainerContainerLayout;

  private FragmentContentBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout fragmentToolbarContainerContainerLayout) {
    this.rootView = rootView;
    this.fragmentToolbarContainerContainerLayout = fragmentToolbarContainerContainerLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only provides layout params; attaching happens in the next step so bind
    // gets the layout root and not the parent.
    View root = inflater.inflate(R.layout.fragment_content, parent, false);
    // Needs a non-null parent when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fragment_toolbar_container_container_layout;
      FrameLayout fragmentToolbarContainerContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentToolbarContainerContainerLayout == null) {
        break missingId;
      }

      // Fails with ClassCastException if the inflated root is not a FrameLayout.
      return new FragmentContentBinding((FrameLayout) rootView,
          fragmentToolbarContainerContainerLayout);
    }
    // id holds the only lookup made, so the message always names
    // fragment_toolbar_container_container_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
