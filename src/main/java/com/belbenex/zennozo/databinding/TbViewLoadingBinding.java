/*
 * Binds the tb_view_loading layout, a LinearLayout root holding a progress bar and a title text,
 * to typed fields. inflate creates the layout and passes its root to bind. bind looks up both
 * child views by id and either returns the binding or throws a NullPointerException naming the
 * missing id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belbenex.zennozo.R;

public final class TbViewLoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar viewLoadingProgressBar;

  @NonNull
  public final TextView viewLoadingTitle;

  private TbViewLoadingBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar viewLoadingProgressBar, @NonNull TextView viewLoadingTitle) {
    this.rootView = rootView;
    this.viewLoadingProgressBar = viewLoadingProgressBar;
    this.viewLoadingTitle = viewLoadingTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TbViewLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TbViewLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tb_view_loading, parent, false);
    // A true attachToParent needs a non-null parent; the inflater call above never attaches by
    // itself.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TbViewLoadingBinding bind(@NonNull View rootView) {
    // Track the id being looked up so a missing view can be named in the exception.
    int id;
    // If the progress bar is missing, the title is never looked up, and
    // R.id.view_loading_progress_bar is what gets reported.
    missingId: {
      id = R.id.view_loading_progress_bar;
      ProgressBar viewLoadingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (viewLoadingProgressBar == null) {
        break missingId;
      }

      id = R.id.view_loading_title;
      TextView viewLoadingTitle = ViewBindings.findChildViewById(rootView, id);
      if (viewLoadingTitle == null) {
        break missingId;
      }

      return new TbViewLoadingBinding((LinearLayout) rootView, viewLoadingProgressBar,
          viewLoadingTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message names
    // the view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
