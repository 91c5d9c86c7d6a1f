/*
 * Binds the views of the fragment_music_player_playback_controls layout: the chapter texts, the
 * song time texts, the play, previous and next buttons, a SeekBar and their enclosing layouts.
 * inflate creates the tree and hands its root to bind. bind resolves every child by id and passes
 * them to the private constructor, or throws if one is absent. The resulting object holds only
 * final references and no other state.
 */
package com.belbenex.zennozo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belbenex.zennozo.R;

/**
 * Each public field refers to a view inside the tree whose top is rootView. A caller needs an
 * instance from inflate or bind before touching any field.
 */
public final class FragmentMusicPlayerPlaybackControlsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView chapter;

  @NonNull
  public final TextView chapterName;

  @NonNull
  public final TextView currentSongTime;

  @NonNull
  public final RelativeLayout metaInfo;

  @NonNull
  public final ImageButton nextButton;

  @NonNull
  public final ImageButton playButton;

  /**
   * Refers to the root itself, because bind casts the root rather than searching for a child with
   * this name.
   */
  @NonNull
  public final RelativeLayout playbackControlsLayout;

  @NonNull
  public final ImageButton previousButton;

  @NonNull
  public final SeekBar progressBar;

  @NonNull
  public final RelativeLayout songControl;

  @NonNull
  public final RelativeLayout songProgress;

  @NonNull
  public final TextView songTime;

  /**
   * Only bind calls this constructor, after every lookup has returned a non-null view.
   */
  private FragmentMusicPlayerPlaybackControlsBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView chapter, @NonNull TextView chapterName, @NonNull TextView currentSongTime,
      @NonNull RelativeLayout metaInfo, @NonNull ImageButton nextButton,
      @NonNull ImageButton playButton, @NonNull RelativeLayout playbackControlsLayout,
      @NonNull ImageButton previousButton, @NonNull SeekBar progressBar,
      @NonNull RelativeLayout songControl, @NonNull RelativeLayout songProgress,
      @NonNull TextView songTime) {
    this.rootView = rootView;
    this.chapter = chapter;
    this.chapterName = chapterName;
    this.currentSongTime = currentSongTime;
    this.metaInfo = metaInfo;
    this.nextButton = nextButton;
    this.playButton = playButton;
    this.playbackControlsLayout = playbackControlsLayout;
    this.previousButton = previousButton;
    this.progressBar = progressBar;
    this.songControl = songControl;
    this.songProgress = songProgress;
    this.songTime = songTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMusicPlayerPlaybackControlsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMusicPlayerPlaybackControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps the layout's root as the return value. The parent, if given, only
    // shapes its LayoutParams.
    View root = inflater.inflate(R.layout.fragment_music_player_playback_controls, parent, false);
    if (attachToParent) {
      // Attaching is a separate step, and a null parent with attachToParent true would throw here.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required view below rootView and stops at the first one that is absent. Lookups
   * cover descendants only, and a found view of the wrong class fails its implicit cast with a
   * ClassCastException.
   */
  @NonNull
  public static FragmentMusicPlayerPlaybackControlsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Because id is assigned before each search, a break leaves the missing view's id in it. For
    // example, if chapter and chapterName exist but currentSongTime does not, id ends as
    // R.id.currentSongTime, and the remaining views are never searched.
    missingId: {
      id = R.id.chapter;
      TextView chapter = ViewBindings.findChildViewById(rootView, id);
      if (chapter == null) {
        break missingId;
      }

      id = R.id.chapterName;
      TextView chapterName = ViewBindings.findChildViewById(rootView, id);
      if (chapterName == null) {
        break missingId;
      }

      id = R.id.currentSongTime;
      TextView currentSongTime = ViewBindings.findChildViewById(rootView, id);
      if (currentSongTime == null) {
        break missingId;
      }

      id = R.id.meta_info;
      RelativeLayout metaInfo = ViewBindings.findChildViewById(rootView, id);
      if (metaInfo == null) {
        break missingId;
      }

      id = R.id.nextButton;
      ImageButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.playButton;
      ImageButton playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      // No lookup and no change to id here; id still holds R.id.playButton until previousButton is
      // searched.
      RelativeLayout playbackControlsLayout = (RelativeLayout) rootView;

      id = R.id.previousButton;
      ImageButton previousButton = ViewBindings.findChildViewById(rootView, id);
      if (previousButton == null) {
        break missingId;
      }

      id = R.id.progressBar;
      SeekBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.songControl;
      RelativeLayout songControl = ViewBindings.findChildViewById(rootView, id);
      if (songControl == null) {
        break missingId;
      }

      id = R.id.songProgress;
      RelativeLayout songProgress = ViewBindings.findChildViewById(rootView, id);
      if (songProgress == null) {
        break missingId;
      }

      id = R.id.songTime;
      TextView songTime = ViewBindings.findChildViewById(rootView, id);
      if (songTime == null) {
        break missingId;
      }

      // Only reached after all eleven lookups succeed, with rootView serving as both root and
      // playbackControlsLayout.
      return new FragmentMusicPlayerPlaybackControlsBinding((RelativeLayout) rootView, chapter,
          chapterName, currentSongTime, metaInfo, nextButton, playButton, playbackControlsLayout,
          previousButton, progressBar, songControl, songProgress, songTime);
    }
    // Converts the failing id into its resource name, such as package:id/songTime, for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
