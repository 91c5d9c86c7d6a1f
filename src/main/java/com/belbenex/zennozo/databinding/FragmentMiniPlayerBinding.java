/*
 * Binds the fragment_mini_player layout, a ConstraintLayout whose cover, title texts, progress bar
 * and playback control images are exposed as final fields. Inflate creates the root view, and bind
 * resolves the nine children by id in a fixed order. The binding is built only when every one
 * exists; otherwise bind throws with the resource name of the first missing id.
 */
package com.belbenex.zennozo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belbenex.zennozo.R;

public final class FragmentMiniPlayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView mediaPlayerCover;

  @NonNull
  public final TextView mediaPlayerProductTitle;

  @NonNull
  public final TextView mediaPlayerTrackTitle;

  @NonNull
  public final ImageView miniCloseButton;

  /**
   * A plain ProgressBar; its range and progress are left to whoever holds the binding and are not
   * set here.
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

  /**
   * Constructed only by bind once all nine views are found, so no field is ever null.
   */
  private FragmentMiniPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView mediaPlayerCover, @NonNull TextView mediaPlayerProductTitle,
      @NonNull TextView mediaPlayerTrackTitle, @NonNull ImageView miniCloseButton,
      @NonNull ProgressBar miniPlayerProgressBar, @NonNull ImageView nextButton,
      @NonNull ImageView playButton, @NonNull ImageView playerBackgroundView,
      @NonNull ImageView previousButton) {
    this.rootView = rootView;
    this.mediaPlayerCover = mediaPlayerCover;
    this.mediaPlayerProductTitle = mediaPlayerProductTitle;
    this.mediaPlayerTrackTitle = mediaPlayerTrackTitle;
    this.miniCloseButton = miniCloseButton;
    this.miniPlayerProgressBar = miniPlayerProgressBar;
    this.nextButton = nextButton;
    this.playButton = playButton;
    this.playerBackgroundView = playerBackgroundView;
    this.previousButton = previousButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMiniPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent; the root's layout params then come from wherever it is later
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMiniPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only so the inflater can create matching layout params, and attaching is
    // done separately. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_mini_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMiniPlayerBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // id is updated before each lookup, so after a break it names exactly the view that was not
    // found; views after it are never searched.
    missingId: {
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

      // The cast requires the inflated root to be a ConstraintLayout; otherwise ClassCastException
      // is thrown even after all lookups succeed.
      return new FragmentMiniPlayerBinding((ConstraintLayout) rootView, mediaPlayerCover,
          mediaPlayerProductTitle, mediaPlayerTrackTitle, miniCloseButton, miniPlayerProgressBar,
          nextButton, playButton, playerBackgroundView, previousButton);
    }
    // Example: if only previousButton is missing, eight lookups succeed and id holds
    // R.id.previousButton. The message is the fixed prefix followed by that id's
    // package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
