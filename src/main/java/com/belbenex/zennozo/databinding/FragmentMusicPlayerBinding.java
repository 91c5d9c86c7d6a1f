/*
 * Holds typed references to the views of the fragment_music_player layout that are listed as
 * fields, so callers reach them without repeated lookups. Control runs from inflate to bind to the
 * private constructor. inflate builds the view tree from the layout and passes its root to bind.
 * bind looks up each required view under that root and either returns a fully filled instance or
 * throws. The instance keeps no other state, and its final fields are fixed once bind succeeds, so
 * a newly inflated tree needs a new binding.
 */
package com.belbenex.zennozo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerView;
import com.belbenex.zennozo.R;

public final class FragmentMusicPlayerBinding implements ViewBinding {
  /**
   * Top of the inflated tree, returned by getRoot. bind casts the view it receives to
   * RelativeLayout, so a root of another type fails there with a ClassCastException instead of the
   * missing-view message.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout backgroundLayout;

  @NonNull
  public final ImageView bluredImageView;

  @NonNull
  public final ImageButton chevron;

  @NonNull
  public final RelativeLayout chevronLayout;

  @NonNull
  public final ImageView coverImageView;

  @NonNull
  public final RelativeLayout coverLayout;

  @NonNull
  public final RelativeLayout coverPlayerLayout;

  @NonNull
  public final ImageView exoFullscreenIcon;

  /**
   * The same object as rootView, not a child found by id. bind assigns it by casting the root, so
   * it needs no lookup and can never be reported missing.
   */
  @NonNull
  public final RelativeLayout fragmentFullscreenMusicPlayer;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final ImageButton info;

  @NonNull
  public final RelativeLayout mainLayout;

  @NonNull
  public final TextView miniChapterText;

  @NonNull
  public final ImageButton miniCloseButton;

  @NonNull
  public final ImageButton miniNextButton;

  @NonNull
  public final ImageButton miniPlayPauseButton;

  @NonNull
  public final ProgressBar miniPlayerProgressBar;

  @NonNull
  public final LinearLayout miniTitleLayout;

  @NonNull
  public final TextView miniTitleText;

  @NonNull
  public final FrameLayout playbackAndInfoLayout;

  @NonNull
  public final RelativeLayout playerMiniControls;

  @NonNull
  public final PlayerView videoView;

  /**
   * Private, so every instance comes from bind, which has already checked each view for null; the
   * constructor only stores the references.
   */
  private FragmentMusicPlayerBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout backgroundLayout, @NonNull ImageView bluredImageView,
      @NonNull ImageButton chevron, @NonNull RelativeLayout chevronLayout,
      @NonNull ImageView coverImageView, @NonNull RelativeLayout coverLayout,
      @NonNull RelativeLayout coverPlayerLayout, @NonNull ImageView exoFullscreenIcon,
      @NonNull RelativeLayout fragmentFullscreenMusicPlayer, @NonNull RelativeLayout header,
      @NonNull ImageButton info, @NonNull RelativeLayout mainLayout,
      @NonNull TextView miniChapterText, @NonNull ImageButton miniCloseButton,
      @NonNull ImageButton miniNextButton, @NonNull ImageButton miniPlayPauseButton,
      @NonNull ProgressBar miniPlayerProgressBar, @NonNull LinearLayout miniTitleLayout,
      @NonNull TextView miniTitleText, @NonNull FrameLayout playbackAndInfoLayout,
      @NonNull RelativeLayout playerMiniControls, @NonNull PlayerView videoView) {
    this.rootView = rootView;
    this.backgroundLayout = backgroundLayout;
    this.bluredImageView = bluredImageView;
    this.chevron = chevron;
    this.chevronLayout = chevronLayout;
    this.coverImageView = coverImageView;
    this.coverLayout = coverLayout;
    this.coverPlayerLayout = coverPlayerLayout;
    this.exoFullscreenIcon = exoFullscreenIcon;
    this.fragmentFullscreenMusicPlayer = fragmentFullscreenMusicPlayer;
    this.header = header;
    this.info = info;
    this.mainLayout = mainLayout;
    this.miniChapterText = miniChapterText;
    this.miniCloseButton = miniCloseButton;
    this.miniNextButton = miniNextButton;
    this.miniPlayPauseButton = miniPlayPauseButton;
    this.miniPlayerProgressBar = miniPlayerProgressBar;
    this.miniTitleLayout = miniTitleLayout;
    this.miniTitleText = miniTitleText;
    this.playbackAndInfoLayout = playbackAndInfoLayout;
    this.playerMiniControls = playerMiniControls;
    this.videoView = videoView;
  }

  /**
   * Returns the view that was passed to bind, so the caller can attach or display the whole tree.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and does not attach. Without a parent, the root's layout attributes
   * produce no LayoutParams, so the caller must size and attach the view itself.
   */
  @NonNull
  public static FragmentMusicPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMusicPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the layout's own root rather than the
    // parent. The parent only supplies LayoutParams for that root, and attaching happens
    // separately below.
    View root = inflater.inflate(R.layout.fragment_music_player, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, since addView is called on it
      // here.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Finds each required child under rootView in a fixed order and builds the binding only if every
   * one is present. ViewBindings.findChildViewById searches the root's descendants, not the root
   * itself, and returns null when none has the id. Its result is cast to the declared type without
   * a check, so a view of the wrong class fails with a ClassCastException rather than being
   * reported as missing.
   */
  @NonNull
  public static FragmentMusicPlayerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each step stores the id it is about to search for before looking it up, so a break leaves id
    // naming exactly the view that was absent. For example, if background_layout and
    // bluredImageView are found but chevron is not, the break leaves id equal to R.id.chevron, and
    // no later view is searched.
    missingId: {
      id = R.id.background_layout;
      RelativeLayout backgroundLayout = ViewBindings.findChildViewById(rootView, id);
      if (backgroundLayout == null) {
        break missingId;
      }

      id = R.id.bluredImageView;
      ImageView bluredImageView = ViewBindings.findChildViewById(rootView, id);
      if (bluredImageView == null) {
        break missingId;
      }

      id = R.id.chevron;
      ImageButton chevron = ViewBindings.findChildViewById(rootView, id);
      if (chevron == null) {
        break missingId;
      }

      id = R.id.chevron_layout;
      RelativeLayout chevronLayout = ViewBindings.findChildViewById(rootView, id);
      if (chevronLayout == null) {
        break missingId;
      }

      id = R.id.cover_image_view;
      ImageView coverImageView = ViewBindings.findChildViewById(rootView, id);
      if (coverImageView == null) {
        break missingId;
      }

      id = R.id.cover_layout;
      RelativeLayout coverLayout = ViewBindings.findChildViewById(rootView, id);
      if (coverLayout == null) {
        break missingId;
      }

      id = R.id.cover_playerLayout;
      RelativeLayout coverPlayerLayout = ViewBindings.findChildViewById(rootView, id);
      if (coverPlayerLayout == null) {
        break missingId;
      }

      id = R.id.exo_fullscreen_icon;
      ImageView exoFullscreenIcon = ViewBindings.findChildViewById(rootView, id);
      if (exoFullscreenIcon == null) {
        break missingId;
      }

      // Taken from the root by cast, not by lookup, so id is not updated here. It still holds
      // R.id.exo_fullscreen_icon, which was found, until the next step overwrites it.
      RelativeLayout fragmentFullscreenMusicPlayer = (RelativeLayout) rootView;

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.info;
      ImageButton info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.mainLayout;
      RelativeLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.mini_chapter_text;
      TextView miniChapterText = ViewBindings.findChildViewById(rootView, id);
      if (miniChapterText == null) {
        break missingId;
      }

      id = R.id.mini_close_button;
      ImageButton miniCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (miniCloseButton == null) {
        break missingId;
      }

      id = R.id.mini_next_button;
      ImageButton miniNextButton = ViewBindings.findChildViewById(rootView, id);
      if (miniNextButton == null) {
        break missingId;
      }

      id = R.id.mini_play_pause_button;
      ImageButton miniPlayPauseButton = ViewBindings.findChildViewById(rootView, id);
      if (miniPlayPauseButton == null) {
        break missingId;
      }

      id = R.id.mini_player_progress_bar;
      ProgressBar miniPlayerProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (miniPlayerProgressBar == null) {
        break missingId;
      }

      id = R.id.mini_title_layout;
      LinearLayout miniTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (miniTitleLayout == null) {
        break missingId;
      }

      id = R.id.mini_title_text;
      TextView miniTitleText = ViewBindings.findChildViewById(rootView, id);
      if (miniTitleText == null) {
        break missingId;
      }

      id = R.id.playback_and_info_layout;
      FrameLayout playbackAndInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (playbackAndInfoLayout == null) {
        break missingId;
      }

      id = R.id.player_mini_controls;
      RelativeLayout playerMiniControls = ViewBindings.findChildViewById(rootView, id);
      if (playerMiniControls == null) {
        break missingId;
      }

      id = R.id.videoView;
      PlayerView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // Reached only when no break fired, so every argument is non-null. rootView is passed both
      // as the root and as fragmentFullscreenMusicPlayer.
      return new FragmentMusicPlayerBinding((RelativeLayout) rootView, backgroundLayout,
          bluredImageView, chevron, chevronLayout, coverImageView, coverLayout, coverPlayerLayout,
          exoFullscreenIcon, fragmentFullscreenMusicPlayer, header, info, mainLayout,
          miniChapterText, miniCloseButton, miniNextButton, miniPlayPauseButton,
          miniPlayerProgressBar, miniTitleLayout, miniTitleText, playbackAndInfoLayout,
          playerMiniControls, videoView);
    }
    // getResourceName turns the numeric id into a name of the form package:id/entry, so the
    // message reads, for instance, id/chevron rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException while binding, before any caller could
    // read a field as null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
