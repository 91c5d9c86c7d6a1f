/*
 * Gives typed access to the views of the sliding_music_panel_layout layout, whose root is a
 * CoordinatorLayout. Both inflate overloads inflate that layout and hand the root to bind. bind
 * looks up five required views below the root and throws a NullPointerException naming the first
 * missing id. The root itself is also exposed as mainContent, so getRoot() and mainContent return
 * the same object.
 */
package com.belbenex.zennozo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belbenex.zennozo.R;

public final class SlidingMusicPanelLayoutBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final View dimBackground;

  /**
   * Same object as the root returned by getRoot(); it is not looked up separately.
   */
  @NonNull
  public final CoordinatorLayout mainContent;

  @NonNull
  public final FrameLayout mainContentFrame;

  @NonNull
  public final FrameLayout onTopContentFrame;

  @NonNull
  public final FrameLayout overPlayerContentFrame;

  @NonNull
  public final FrameLayout playerFragmentContainer;

  @NonNull
  public final FrameLayout slidingPanel;

  private SlidingMusicPanelLayoutBinding(@NonNull CoordinatorLayout rootView,
      @NonNull View dimBackground, @NonNull CoordinatorLayout mainContent,
      @NonNull FrameLayout mainContentFrame, @NonNull FrameLayout onTopContentFrame,
      @NonNull FrameLayout overPlayerContentFrame, @NonNull FrameLayout playerFragmentContainer,
      @NonNull FrameLayout slidingPanel) {
    this.rootView = rootView;
    this.dimBackground = dimBackground;
    this.mainContent = mainContent;
    this.mainContentFrame = mainContentFrame;
    this.onTopContentFrame = onTopContentFrame;
    this.overPlayerContentFrame = overPlayerContentFrame;
    this.playerFragmentContainer = playerFragmentContainer;
    this.slidingPanel = slidingPanel;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SlidingMusicPanelLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SlidingMusicPanelLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout parameters and never attaches; attaching, when
    // asked for, is done by the explicit addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.sliding_music_panel_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SlidingMusicPanelLayoutBinding bind(@NonNull View rootView) {
    // Track the id being looked up so a missing view can be named in the exception.
    int id;
    // Lookups run in a fixed order, and a null result breaks to the throw after this block; for
    // example, if dimBackground is found but mainContentFrame is not, id still holds
    // R.id.mainContentFrame and that name goes into the message.
    missingId: {
      id = R.id.dimBackground;
      View dimBackground = ViewBindings.findChildViewById(rootView, id);
      if (dimBackground == null) {
        break missingId;
      }

      // mainContent is the root view itself, taken by cast instead of a child lookup; a root that
      // is not a CoordinatorLayout fails here with ClassCastException before the remaining lookups
      // run.
      CoordinatorLayout mainContent = (CoordinatorLayout) rootView;

      id = R.id.mainContentFrame;
      FrameLayout mainContentFrame = ViewBindings.findChildViewById(rootView, id);
      if (mainContentFrame == null) {
        break missingId;
      }

      id = R.id.onTopContentFrame;
      FrameLayout onTopContentFrame = ViewBindings.findChildViewById(rootView, id);
      if (onTopContentFrame == null) {
        break missingId;
      }

      id = R.id.overPlayerContentFrame;
      FrameLayout overPlayerContentFrame = ViewBindings.findChildViewById(rootView, id);
      if (overPlayerContentFrame == null) {
        break missingId;
      }

      id = R.id.playerFragmentContainer;
      FrameLayout playerFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (playerFragmentContainer == null) {
        break missingId;
      }

      id = R.id.slidingPanel;
      FrameLayout slidingPanel = ViewBindings.findChildViewById(rootView, id);
      if (slidingPanel == null) {
        break missingId;
      }

      // rootView is cast a second time for the root field, giving the same object as mainContent.
      return new SlidingMusicPanelLayoutBinding((CoordinatorLayout) rootView, dimBackground,
          mainContent, mainContentFrame, onTopContentFrame, overPlayerContentFrame,
          playerFragmentContainer, slidingPanel);
    }
    // E.g. "com.belbenex.zennozo:id/slidingPanel".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
