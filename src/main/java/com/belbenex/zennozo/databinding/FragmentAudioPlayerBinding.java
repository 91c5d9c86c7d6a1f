/*
 * Turns the fragment_audio_player layout into a typed holder of its player views. inflate builds
 * the view tree from the layout resource and hands its root to bind, which looks up fifteen
 * required child views by id, one after another, and returns a binding only when every lookup
 * succeeds. The first id that cannot be found stops the search and is reported by name in a
 * NullPointerException. Callers reach the views through the public final fields, and getRoot gives
 * the top-level ConstraintLayout.
 */
package com.belbenex.zennozo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belbenex.zennozo.R;

public final class FragmentAudioPlayerBinding implements ViewBinding {
  /**
   * Held privately and exposed only through getRoot; it is the same view object that bind
   * received, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView collapseImageView;

  @NonNull
  public final ImageView info;

  @NonNull
  public final ImageView mediaPlayerCover;

  @NonNull
  public final TextView mediaPlayerProductTitle;

  @NonNull
  public final TextView mediaPlayerTrackTitle;

  @NonNull
  public final ImageView miniCloseButton;

  /**
   * Distinct from progressBar below: this one is a plain ProgressBar, while progressBar is a
   * SeekBar, which the user can drag.
   */
  @NonNull
  public final ProgressBar miniPlayerProgressBar;

  @NonNull
  public final ImageView nextButton;

  @NonNull
  public final ImageView playButton;

  @NonNull
  public final ImageView playerBackgroundView;

  @NonNull
  public final ImageView previousButton;

  @NonNull
  public final SeekBar progressBar;

  @NonNull
  public final FrameLayout topFrameLayout;

  @NonNull
  public final TextView trackCurrentTime;

  @NonNull
  public final TextView trackTotalTime;

  private FragmentAudioPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView collapseImageView, @NonNull ImageView info,
      @NonNull ImageView mediaPlayerCover, @NonNull TextView mediaPlayerProductTitle,
      @NonNull TextView mediaPlayerTrackTitle, @NonNull ImageView miniCloseButton,
      @NonNull ProgressBar miniPlayerProgressBar, @NonNull ImageView nextButton,
      @NonNull ImageView playButton, @NonNull ImageView playerBackgroundView,
      @NonNull ImageView previousButton, @NonNull SeekBar progressBar,
      @NonNull FrameLayout topFrameLayout, @NonNull TextView trackCurrentTime,
      @NonNull TextView trackTotalTime) {
    this.rootView = rootView;
    this.collapseImageView = collapseImageView;
    this.info = info;
    this.mediaPlayerCover = mediaPlayerCover;
    this.mediaPlayerProductTitle = mediaPlayerProductTitle;
    this.mediaPlayerTrackTitle = mediaPlayerTrackTitle;
    this.miniCloseButton = miniCloseButton;
    this.miniPlayerProgressBar = miniPlayerProgressBar;
    this.nextButton = nextButton;
    this.playButton = playButton;
    this.playerBackgroundView = playerBackgroundView;
    this.previousButton = previousButton;
    this.progressBar = progressBar;
    this.topFrameLayout = topFrameLayout;
    this.trackCurrentTime = trackCurrentTime;
    this.trackTotalTime = trackTotalTime;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAudioPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so layout attributes on the root are not turned into layout params
    // until the root is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAudioPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given. The parent then only supplies layout
    // params for the root. Attaching is done separately below, so bind always receives the
    // inflated layout root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_audio_player, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAudioPlayerBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id of the
    // lookup that failed.
    int id;
    missingId: {
      // Each lookup assigns id before searching. This order decides which id is reported when
      // several are absent: the earliest one in this sequence.
      id = R.id.collapse_image_view;
      ImageView collapseImageView = ViewBindings.findChildViewById(rootView, id);
      if (collapseImageView == null) {
        break missingId;
      }

      id = R.id.info;
      ImageView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.media_player_cover;
      ImageView mediaPlayerCover = ViewBindings.findChildViewById(rootView, id);
      if (mediaPlayerCover == null) {
        break missingId;
      }

      id = R.id.media_player_product_title;
      TextView mediaPlayerProductTitle = ViewBindings.findChildViewById(rootView, id);
      if (mediaPlayerProductTitle == null) {
        break missingId;
      }

      id = R.id.media_player_track_title;
      TextView mediaPlayerTrackTitle = ViewBindings.findChildViewById(rootView, id);
      if (mediaPlayerTrackTitle == null) {
        break missingId;
      }

      id = R.id.mini_close_button;
      ImageView miniCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (miniCloseButton == null) {
        break missingId;
      }

      id = R.id.mini_player_progress_bar;
      ProgressBar miniPlayerProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (miniPlayerProgressBar == null) {
        break missingId;
      }

      id = R.id.nextButton;
      ImageView nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.playButton;
      ImageView playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.player_background_view;
      ImageView playerBackgroundView = ViewBindings.findChildViewById(rootView, id);
      if (playerBackgroundView == null) {
        break missingId;
      }

      id = R.id.previousButton;
      ImageView previousButton = ViewBindings.findChildViewById(rootView, id);
      if (previousButton == null) {
        break missingId;
      }

      id = R.id.progressBar;
      SeekBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.top_frame_layout;
      FrameLayout topFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (topFrameLayout == null) {
        break missingId;
      }

      id = R.id.track_current_time;
      TextView trackCurrentTime = ViewBindings.findChildViewById(rootView, id);
      if (trackCurrentTime == null) {
        break missingId;
      }

      id = R.id.track_total_time;
      TextView trackTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (trackTotalTime == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout, even
      // though every child was found.
      return new FragmentAudioPlayerBinding((ConstraintLayout) rootView, collapseImageView, info,
          mediaPlayerCover, mediaPlayerProductTitle, mediaPlayerTrackTitle, miniCloseButton,
          miniPlayerProgressBar, nextButton, playButton, playerBackgroundView, previousButton,
          progressBar, topFrameLayout, trackCurrentTime, trackTotalTime);
    }
    // Reached only through a break. getResourceName gives the full name in package:type/entry
    // form, so a missing info view would be reported as Missing required view with ID: followed by
    // package:id/info.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
