/*
 * Binds the fragment_product_list layout, whose root is a ConstraintLayout, to six typed child
 * views: a RecyclerView, a TextView, two LinearLayouts, a ProgressBar and a FrameLayout. Callers
 * go through inflate, which inflates and then calls bind, or call bind on an existing tree. bind
 * must find every view before the private constructor stores them, and getRoot returns the root.
 */
package com.belbenex.zennozo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belbenex.zennozo.R;

public final class FragmentProductListBinding implements ViewBinding {
  /**
   * The same object bind received, kept as a ConstraintLayout after the cast in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout fragmentContainer;

  @NonNull
  public final TextView fragmentProductListInfoTextView;

  @NonNull
  public final LinearLayout fragmentProductListLoadingFooterContainer;

  @NonNull
  public final ProgressBar fragmentProductListLoadingFooterProgressBar;

  @NonNull
  public final RecyclerView fragmentProductListRecyclerView;

  @NonNull
  public final FrameLayout toolbarShadow;

  private FragmentProductListBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout fragmentContainer, @NonNull TextView fragmentProductListInfoTextView,
      @NonNull LinearLayout fragmentProductListLoadingFooterContainer,
      @NonNull ProgressBar fragmentProductListLoadingFooterProgressBar,
      @NonNull RecyclerView fragmentProductListRecyclerView, @NonNull FrameLayout toolbarShadow) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.fragmentProductListInfoTextView = fragmentProductListInfoTextView;
    this.fragmentProductListLoadingFooterContainer = fragmentProductListLoadingFooterContainer;
    this.fragmentProductListLoadingFooterProgressBar = fragmentProductListLoadingFooterProgressBar;
    this.fragmentProductListRecyclerView = fragmentProductListRecyclerView;
    this.toolbarShadow = toolbarShadow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProductListBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form for callers with no container: nothing is attached and no parent layout
    // parameters apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProductListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root, not parent; attaching, if
    // requested, is a separate addView call that needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_product_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProductListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Leaving this labelled block by break is the only way to reach the throw; id then holds the
    // ID of the lookup that failed, because each lookup assigns it first.
    missingId: {
      // Order matters only for reporting: if fragment_container and toolbar_shadow are both
      // absent, the message names fragment_container because the first break happens there.
      id = R.id.fragment_container;
      LinearLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.fragment_product_list_info_text_view;
      TextView fragmentProductListInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentProductListInfoTextView == null) {
        break missingId;
      }

      id = R.id.fragment_product_list_loading_footer_container;
      LinearLayout fragmentProductListLoadingFooterContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentProductListLoadingFooterContainer == null) {
        break missingId;
      }

      id = R.id.fragment_product_list_loading_footer_progress_bar;
      ProgressBar fragmentProductListLoadingFooterProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (fragmentProductListLoadingFooterProgressBar == null) {
        break missingId;
      }

      id = R.id.fragment_product_list_recycler_view;
      RecyclerView fragmentProductListRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentProductListRecyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar_shadow;
      FrameLayout toolbarShadow = ViewBindings.findChildViewById(rootView, id);
      if (toolbarShadow == null) {
        break missingId;
      }

      // Every reference passed here is non-null; a root that is not a ConstraintLayout throws
      // ClassCastException at this cast, after all six lookups have already succeeded.
      return new FragmentProductListBinding((ConstraintLayout) rootView, fragmentContainer,
          fragmentProductListInfoTextView, fragmentProductListLoadingFooterContainer,
          fragmentProductListLoadingFooterProgressBar, fragmentProductListRecyclerView,
          toolbarShadow);
    }
    // The message carries the full resource name, e.g.
    // "com.belbenex.zennozo:id/toolbar_shadow".
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown at bind time, so a layout lacking any of the six views fails immediately rather than
    // on first use of a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
