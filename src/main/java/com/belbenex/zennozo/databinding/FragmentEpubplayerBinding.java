/*
 * Binds the fragment_epubplayer layout: a WebView, chapter navigation buttons with their titles, a
 * bottom toolbar, a guideline, and a toolbar that gets its own EpubplayerToolbarBinding. inflate
 * builds the tree from the resource and passes the root to bind. bind resolves each required view
 * in a fixed order inside a labeled block and returns a binding only if none is missing. A missing
 * view ends the search and is reported by resource name in a NullPointerException. The root itself
 * is exposed twice, through getRoot and as epubMainLayout.
 */
package com.belbenex.zennozo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belbenex.zennozo.R;

public final class FragmentEpubplayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottomToolbar;

  /**
   * Same object as rootView: bind takes it from the root rather than from an id lookup, so it
   * cannot be reported missing.
   */
  @NonNull
  public final ConstraintLayout epubMainLayout;

  @NonNull
  public final Guideline guideline;

  /**
   * A nested binding, not a View; the toolbar's views are reached through that object's own
   * fields.
   */
  @NonNull
  public final EpubplayerToolbarBinding internalToolbar;

  @NonNull
  public final ImageButton nextChapter;

  @NonNull
  public final TextView nextChapterTitle;

  @NonNull
  public final ImageButton previousChapter;

  @NonNull
  public final TextView previousChapterTitle;

  @NonNull
  public final WebView webView;

  private FragmentEpubplayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomToolbar, @NonNull ConstraintLayout epubMainLayout,
      @NonNull Guideline guideline, @NonNull EpubplayerToolbarBinding internalToolbar,
      @NonNull ImageButton nextChapter, @NonNull TextView nextChapterTitle,
      @NonNull ImageButton previousChapter, @NonNull TextView previousChapterTitle,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.bottomToolbar = bottomToolbar;
    this.epubMainLayout = epubMainLayout;
    this.guideline = guideline;
    this.internalToolbar = internalToolbar;
    this.nextChapter = nextChapter;
    this.nextChapterTitle = nextChapterTitle;
    this.previousChapter = previousChapter;
    this.previousChapterTitle = previousChapterTitle;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEpubplayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEpubplayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the returned view is this layout's root, which bind requires;
    // the parent only contributes layout params.
    View root = inflater.inflate(R.layout.fragment_epubplayer, parent, false);
    // When this is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEpubplayerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottomToolbar;
      ConstraintLayout bottomToolbar = ViewBindings.findChildViewById(rootView, id);
      if (bottomToolbar == null) {
        break missingId;
      }

      // Set from the root with no id assigned, so it never takes the missing-id path. The cast
      // fails with ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout epubMainLayout = (ConstraintLayout) rootView;

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.internalToolbar;
      // Looked up as a plain View and handed to EpubplayerToolbarBinding.bind, which builds the
      // nested binding from it.
      View internalToolbar = ViewBindings.findChildViewById(rootView, id);
      if (internalToolbar == null) {
        break missingId;
      }
      // Runs before next_chapter and the later ids are checked, so anything thrown from the nested
      // bind surfaces ahead of a missing view further down this list.
      EpubplayerToolbarBinding binding_internalToolbar = EpubplayerToolbarBinding.bind(internalToolbar);

      id = R.id.next_chapter;
      ImageButton nextChapter = ViewBindings.findChildViewById(rootView, id);
      if (nextChapter == null) {
        break missingId;
      }

      id = R.id.next_chapter_title;
      TextView nextChapterTitle = ViewBindings.findChildViewById(rootView, id);
      if (nextChapterTitle == null) {
        break missingId;
      }

      id = R.id.previous_chapter;
      ImageButton previousChapter = ViewBindings.findChildViewById(rootView, id);
      if (previousChapter == null) {
        break missingId;
      }

      id = R.id.previous_chapter_title;
      TextView previousChapterTitle = ViewBindings.findChildViewById(rootView, id);
      if (previousChapterTitle == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new FragmentEpubplayerBinding((ConstraintLayout) rootView, bottomToolbar,
          epubMainLayout, guideline, binding_internalToolbar, nextChapter, nextChapterTitle,
          previousChapter, previousChapterTitle, webView);
    }
    // id names the last lookup that ran, which after a break is the first missing view in the
    // order above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
