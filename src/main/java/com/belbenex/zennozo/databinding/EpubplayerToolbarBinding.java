/*
 * Exposes the epubplayer_toolbar layout's views as final fields: the chapter title text, a
 * ConstraintLayout, three image buttons and two RelativeLayouts below the root. Views are created
 * through inflate, then bind searches under the root for all seven IDs in a fixed order. bind
 * either constructs the binding or throws, naming the first ID not found. The root itself is only
 * stored and returned by getRoot(), never looked up by ID.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belbenex.zennozo.R;

public final class EpubplayerToolbarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView chapterTitle;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ImageButton fragmentChapters;

  @NonNull
  public final ImageButton fragmentFontSettings;

  @NonNull
  public final ImageButton fragmentToolbarBackNavigation;

  @NonNull
  public final RelativeLayout fragmentToolbarBackground;

  @NonNull
  public final RelativeLayout fragmentToolbarLayout;

  private EpubplayerToolbarBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView chapterTitle, @NonNull ConstraintLayout constraintLayout,
      @NonNull ImageButton fragmentChapters, @NonNull ImageButton fragmentFontSettings,
      @NonNull ImageButton fragmentToolbarBackNavigation,
      @NonNull RelativeLayout fragmentToolbarBackground,
      @NonNull RelativeLayout fragmentToolbarLayout) {
    this.rootView = rootView;
    this.chapterTitle = chapterTitle;
    this.constraintLayout = constraintLayout;
    this.fragmentChapters = fragmentChapters;
    this.fragmentFontSettings = fragmentFontSettings;
    this.fragmentToolbarBackNavigation = fragmentToolbarBackNavigation;
    this.fragmentToolbarBackground = fragmentToolbarBackground;
    this.fragmentToolbarLayout = fragmentToolbarLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EpubplayerToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent: the root is neither attached nor given layout parameters
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EpubplayerToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.epubplayer_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EpubplayerToolbarBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing child view.
    int id;
    missingId: {
      id = R.id.chapter_title;
      // findChildViewById searches beneath rootView, not the root itself, and returns null on a
      // miss. The check turns a miss into a break, so no field is ever stored as null.
      TextView chapterTitle = ViewBindings.findChildViewById(rootView, id);
      if (chapterTitle == null) {
        break missingId;
      }

      id = R.id.constraint_layout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.fragment_chapters;
      ImageButton fragmentChapters = ViewBindings.findChildViewById(rootView, id);
      if (fragmentChapters == null) {
        break missingId;
      }

      // The ID is spelled fragment_fontSettings in mixed case, so R.id uses that exact spelling,
      // and renaming it in the layout requires changing this reference.
      id = R.id.fragment_fontSettings;
      ImageButton fragmentFontSettings = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFontSettings == null) {
        break missingId;
      }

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

      // The cast happens only after every lookup succeeds, so a missing child is reported before a
      // wrong root type would raise ClassCastException.
      return new EpubplayerToolbarBinding((RelativeLayout) rootView, chapterTitle, constraintLayout,
          fragmentChapters, fragmentFontSettings, fragmentToolbarBackNavigation,
          fragmentToolbarBackground, fragmentToolbarLayout);
    }
    // getResourceName yields a package:type/entry string, for example one ending in
    // id/chapter_title when the first lookup fails. That string is appended to the fixed message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
