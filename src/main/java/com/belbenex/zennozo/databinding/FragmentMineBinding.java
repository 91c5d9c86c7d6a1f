/*
 * Binds the fragment_mine layout: a LinearLayout root holding a tab layout, three tab items and
 * two LinearLayout containers, each found by id and exposed as a final field. The inflate
 * overloads create the root and delegate to bind. Bind checks the six children in a fixed order
 * and constructs the binding only when all are present. Otherwise it throws with the name of the
 * first missing id.
 */
package com.belbenex.zennozo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;
import com.belbenex.zennozo.R;

public final class FragmentMineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout fragmentContainer;

  @NonNull
  public final TabItem fragmentProductHandlerButtonBookmarks;

  @NonNull
  public final TabItem fragmentProductHandlerButtonMine;

  @NonNull
  public final TabItem fragmentProductHandlerButtonPurchased;

  @NonNull
  public final TabLayout fragmentProductHandlerTablayout;

  /**
   * Despite its name this is a LinearLayout, not a pager; the field type follows the view found
   * under that id.
   */
  @NonNull
  public final LinearLayout fragmentProductHandlerViewPager;

  /**
   * Private, so instances come only from bind, which ensures that every argument is non-null.
   */
  private FragmentMineBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout fragmentContainer,
      @NonNull TabItem fragmentProductHandlerButtonBookmarks,
      @NonNull TabItem fragmentProductHandlerButtonMine,
      @NonNull TabItem fragmentProductHandlerButtonPurchased,
      @NonNull TabLayout fragmentProductHandlerTablayout,
      @NonNull LinearLayout fragmentProductHandlerViewPager) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.fragmentProductHandlerButtonBookmarks = fragmentProductHandlerButtonBookmarks;
    this.fragmentProductHandlerButtonMine = fragmentProductHandlerButtonMine;
    this.fragmentProductHandlerButtonPurchased = fragmentProductHandlerButtonPurchased;
    this.fragmentProductHandlerTablayout = fragmentProductHandlerTablayout;
    this.fragmentProductHandlerViewPager = fragmentProductHandlerViewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null because addView is called on it. Passing
    // parent here only shapes the layout params, and the false flag keeps inflate from attaching.
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Example: if the container and the three tab items are found but the tab layout is missing,
    // id holds R.id.fragment_product_handler_tablayout at the break. The exception names that
    // entry, and later views are not searched.
    missingId: {
      id = R.id.fragment_container;
      LinearLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.fragment_product_handler_button_bookmarks;
      TabItem fragmentProductHandlerButtonBookmarks = ViewBindings.findChildViewById(rootView, id);
      if (fragmentProductHandlerButtonBookmarks == null) {
        break missingId;
      }

      id = R.id.fragment_product_handler_button_mine;
      TabItem fragmentProductHandlerButtonMine = ViewBindings.findChildViewById(rootView, id);
      if (fragmentProductHandlerButtonMine == null) {
        break missingId;
      }

      id = R.id.fragment_product_handler_button_purchased;
      TabItem fragmentProductHandlerButtonPurchased = ViewBindings.findChildViewById(rootView, id);
      if (fragmentProductHandlerButtonPurchased == null) {
        break missingId;
      }

      id = R.id.fragment_product_handler_tablayout;
      TabLayout fragmentProductHandlerTablayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentProductHandlerTablayout == null) {
        break missingId;
      }

      id = R.id.fragment_product_handler_view_pager;
      LinearLayout fragmentProductHandlerViewPager = ViewBindings.findChildViewById(rootView, id);
      if (fragmentProductHandlerViewPager == null) {
        break missingId;
      }

      // rootView must be a LinearLayout for this cast; otherwise a ClassCastException follows even
      // after every child was found.
      return new FragmentMineBinding((LinearLayout) rootView, fragmentContainer,
          fragmentProductHandlerButtonBookmarks, fragmentProductHandlerButtonMine,
          fragmentProductHandlerButtonPurchased, fragmentProductHandlerTablayout,
          fragmentProductHandlerViewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
