/*
 * Exposes the views of the cell_epub_chapter layout: a RelativeLayout root, a TextView and a
 * ConstraintLayout. Either inflate overload creates the tree and calls bind, which resolves
 * chapter_title and then view_information_information by id. It builds the binding only when both
 * exist and otherwise throws a NullPointerException naming the first absent id.
 */
package com.belbenex.zennozo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belbenex.zennozo.R;

public final class CellEpubChapterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView chapterTitle;

  /**
   * Found by id among the root's descendants, so it is a separate view from rootView.
   */
  @NonNull
  public final ConstraintLayout viewInformationInformation;

  private CellEpubChapterBinding(@NonNull RelativeLayout rootView, @NonNull TextView chapterTitle,
      @NonNull ConstraintLayout viewInformationInformation) {
    this.rootView = rootView;
    this.chapterTitle = chapterTitle;
    this.viewInformationInformation = viewInformationInformation;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellEpubChapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellEpubChapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so parent only supplies layout params.
    View root = inflater.inflate(R.layout.cell_epub_chapter, parent, false);
    // parent must be non-null whenever attachToParent is true, as addView is called on it without
    // a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellEpubChapterBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.chapter_title;
      TextView chapterTitle = ViewBindings.findChildViewById(rootView, id);
      if (chapterTitle == null) {
        break missingId;
      }

      // id is reassigned before each lookup so that a break leaves it holding exactly the id that
      // failed.
      id = R.id.view_information_information;
      ConstraintLayout viewInformationInformation = ViewBindings.findChildViewById(rootView, id);
      if (viewInformationInformation == null) {
        break missingId;
      }

      // Fails with ClassCastException if the layout root is not a RelativeLayout.
      return new CellEpubChapterBinding((RelativeLayout) rootView, chapterTitle,
          viewInformationInformation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
