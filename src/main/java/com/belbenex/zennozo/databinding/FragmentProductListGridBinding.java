/*
 * Binds the fragment_product_list_grid layout, rooted in a CoordinatorLayout, to five typed child
 * views and to a nested TitleToolbarBinding for the view with ID list_toolbar. inflate creates the
 * tree and delegates to bind. bind finds each view by ID, wraps the toolbar view by calling
 * TitleToolbarBinding.bind on it, and only then runs the private constructor, so a returned
 * instance has every field set. getRoot returns the CoordinatorLayout.
 */
package com.belbenex.zennozo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belbenex.zennozo.R;

public final class FragmentProductListGridBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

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

  /**
   * Holds a binding rather than a view: the list_toolbar view is passed to
   * TitleToolbarBinding.bind, so its own children are reached through this object.
   */
  @NonNull
  public final TitleToolbarBinding listToolbar;

  private FragmentProductListGridBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout fragmentContainer, @NonNull TextView fragmentProductListInfoTextView,
      @NonNull LinearLayout fragmentProductListLoadingFooterContainer,
      @NonNull ProgressBar fragmentProductListLoadingFooterProgressBar,
      @NonNull RecyclerView fragmentProductListRecyclerView,
      @NonNull TitleToolbarBinding listToolbar) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.fragmentProductListInfoTextView = fragmentProductListInfoTextView;
    this.fragmentProductListLoadingFooterContainer = fragmentProductListLoadingFooterContainer;
    this.fragmentProductListLoadingFooterProgressBar = fragmentProductListLoadingFooterProgressBar;
    this.fragmentProductListRecyclerView = fragmentProductListRecyclerView;
    this.listToolbar = listToolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProductListGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProductListGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached but with parent's layout parameters, since returning the layout root
    // requires attachToRoot false; addView below attaches it only when asked and throws
    // NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.fragment_product_list_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProductListGridBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks from here to the throw with id set to that lookup's ID, because
    // every lookup assigns id before searching.
    missingId: {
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

      id = R.id.list_toolbar;
      // Looked up as a plain View because only TitleToolbarBinding.bind needs it; a null result is
      // handled like the other lookups.
      View listToolbar = ViewBindings.findChildViewById(rootView, id);
      if (listToolbar == null) {
        break missingId;
      }
      // Runs only once list_toolbar is found; any exception TitleToolbarBinding.bind throws leaves
      // this method directly, bypassing the missing-view message below.
      TitleToolbarBinding binding_listToolbar = TitleToolbarBinding.bind(listToolbar);

      // The CoordinatorLayout cast is checked only here, after all six lookups and the toolbar
      // bind succeed; a differently rooted view throws ClassCastException.
      return new FragmentProductListGridBinding((CoordinatorLayout) rootView,
          fragmentContainer, fragmentProductListInfoTextView,
          fragmentProductListLoadingFooterContainer, fragmentProductListLoadingFooterProgressBar,
          fragmentProductListRecyclerView, binding_listToolbar);
    }
    // getResourceName resolves the ID through the root's resources; for example, a missing
    // fragment_product_list_recycler_view yields "Missing required view with ID:
    // com.belbenex.zennozo:id/fragment_product_list_recycler_view".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
