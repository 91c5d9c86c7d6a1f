/*
 * Binds the fragment_epubchapters layout: a ConstraintLayout root with one required RecyclerView.
 * inflate builds the views and delegates to bind, which finds the RecyclerView by id. On success
 * it returns the binding; otherwise it throws a NullPointerException carrying the id's resource
 * name.
 */
package com.belbenex.zennozo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belbenex.zennozo.R;

public final class FragmentEpubchaptersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView epubChaptersRecycler;

  private FragmentEpubchaptersBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView epubChaptersRecycler) {
    this.rootView = rootView;
    this.epubChaptersRecycler = epubChaptersRecycler;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEpubchaptersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEpubchaptersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so the returned view is the layout root that bind expects;
    // attaching, if requested, is done just after.
    View root = inflater.inflate(R.layout.fragment_epubchapters, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEpubchaptersBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.epub_chapters_recycler;
      RecyclerView epubChaptersRecycler = ViewBindings.findChildViewById(rootView, id);
      if (epubChaptersRecycler == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout throws ClassCastException if the layout's root type
      // differs.
      return new FragmentEpubchaptersBinding((ConstraintLayout) rootView, epubChaptersRecycler);
    }
    // Only one id is checked, so the message always names epub_chapters_recycler.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
