/*
 * Holds typed references to the title_toolbar layout: a RelativeLayout root with a back-navigation
 * button, a title text and two nested RelativeLayouts. inflate creates the layout without
 * attaching it, optionally adds it to the parent, then calls bind. bind finds each of the four
 * child views by id and fails fast with a NullPointerException naming the first one absent.
 */
package com.belbenex.zennozo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belbenex.zennozo.R;

/**
 * All four public fields are final and non-null once bind returns, because bind throws before
 * construction if any lookup fails.
 */
public final class TitleToolbarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton fragmentToolbarBackNavigation;

  @NonNull
  public final RelativeLayout fragmentToolbarBackground;

  @NonNull
  public final RelativeLayout fragmentToolbarLayout;

  @NonNull
  public final TextView fragmentToolbarTitle;

  private TitleToolbarBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton fragmentToolbarBackNavigation,
      @NonNull RelativeLayout fragmentToolbarBackground,
      @NonNull RelativeLayout fragmentToolbarLayout, @NonNull TextView fragmentToolbarTitle) {
    this.rootView = rootView;
    this.fragmentToolbarBackNavigation = fragmentToolbarBackNavigation;
    this.fragmentToolbarBackground = fragmentToolbarBackground;
    this.fragmentToolbarLayout = fragmentToolbarLayout;
    this.fragmentToolbarTitle = fragmentToolbarTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitleToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only shapes the layout parameters here; attaching is left to the addView
    // below, which requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.title_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleToolbarBinding bind(@NonNull View rootView) {
    // Track the id being looked up so a missing view can be named in the exception.
    int id;
    // The first lookup that returns null breaks out to the throw, skipping the remaining lookups
    // and the return; the order back navigation, background, layout, title decides which id is
    // reported when more than one is missing.
    missingId: {
      id = R.id.fragment_toolbar_back_navigation;
      ImageButton fragmentToolbarBackNavigation = ViewBindings.findChildViewById(rootView, id);
      if (fragmentToolbarBackNavigation == null) {
        break missingId;
      }

      id = R.id.fragment_toolbar_background;
      RelativeLayout fragmentToolbarBackground = ViewBindings.findChildViewById(rootView, id);
      if (fragmentToolbarBackground == null) {
        break missingId;
      }

      id = R.id.fragment_toolbar_layout;
      RelativeLayout fragmentToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentToolbarLayout == null) {
        break missingId;
      }

      id = R.id.fragment_toolbar_title;
      TextView fragmentToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (fragmentToolbarTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the root of the bound view is not a RelativeLayout.
      return new TitleToolbarBinding((RelativeLayout) rootView, fragmentToolbarBackNavigation,
          fragmentToolbarBackground, fragmentToolbarLayout, fragmentToolbarTitle);
    }
    // E.g. "com.belbenex.zennozo:id/fragment_toolbar_title".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
