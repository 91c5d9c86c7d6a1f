/*
 * Binds the views of the fragment_music_player_playback_footer layout: two texts, two image
 * buttons, an image, a RecyclerView and the controls layout. The flow matches the other bindings.
 * inflate builds the tree, and bind checks each required view by id before building an instance
 * whose final fields stay fixed. A missing view makes bind throw a NullPointerException naming its
 * resource id.
 */
package com.belbenex.zennozo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belbenex.zennozo.R;

public final class FragmentMusicPlayerPlaybackFooterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView allChapters;

  @NonNull
  public final ImageButton chevronChapters;

  /**
   * Points at the root view itself; bind assigns it by casting the root, not through an id lookup.
   */
  @NonNull
  public final RelativeLayout footer;

  @NonNull
  public final RelativeLayout footerControls;

  /**
   * Only the view reference is bound here. Setting up the RecyclerView's adapter and layout
   * manager is left to the caller.
   */
  @NonNull
  public final RecyclerView fragmentMusicPlayerRecyclerView;

  @NonNull
  public final ImageView imageAudioDeviceChooser;

  @NonNull
  public final ImageButton sleepMode;

  @NonNull
  public final TextView sleepTime;

  private FragmentMusicPlayerPlaybackFooterBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView allChapters, @NonNull ImageButton chevronChapters,
      @NonNull RelativeLayout footer, @NonNull RelativeLayout footerControls,
      @NonNull RecyclerView fragmentMusicPlayerRecyclerView,
      @NonNull ImageView imageAudioDeviceChooser, @NonNull ImageButton sleepMode,
      @NonNull TextView sleepTime) {
    this.rootView = rootView;
    this.allChapters = allChapters;
    this.chevronChapters = chevronChapters;
    this.footer = footer;
    this.footerControls = footerControls;
    this.fragmentMusicPlayerRecyclerView = fragmentMusicPlayerRecyclerView;
    this.imageAudioDeviceChooser = imageAudioDeviceChooser;
    this.sleepMode = sleepMode;
    this.sleepTime = sleepTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMusicPlayerPlaybackFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMusicPlayerPlaybackFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached so the returned view is this layout's root. Attaching, if
    // requested, is done after inflation.
    View root = inflater.inflate(R.layout.fragment_music_player_playback_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves the seven views found by id in a fixed order and returns a binding only when all
   * exist. Because the search covers only descendants, the root's own type is checked by the cast
   * alone.
   */
  @NonNull
  public static FragmentMusicPlayerPlaybackFooterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each lookup writes its id first, so a break leaves the absent view's id behind. For example,
    // if allChapters is found and chevron_chapters is missing, id stays R.id.chevron_chapters and
    // footer_controls is never searched.
    missingId: {
      id = R.id.allChapters;
      TextView allChapters = ViewBindings.findChildViewById(rootView, id);
      if (allChapters == null) {
        break missingId;
      }

      id = R.id.chevron_chapters;
      ImageButton chevronChapters = ViewBindings.findChildViewById(rootView, id);
      if (chevronChapters == null) {
        break missingId;
      }

      // id is left at R.id.chevron_chapters here, since the root is taken by cast; a root that is
      // not a RelativeLayout throws a ClassCastException.
      RelativeLayout footer = (RelativeLayout) rootView;

      id = R.id.footer_controls;
      RelativeLayout footerControls = ViewBindings.findChildViewById(rootView, id);
      if (footerControls == null) {
        break missingId;
      }

      id = R.id.fragment_music_player_recycler_view;
      RecyclerView fragmentMusicPlayerRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMusicPlayerRecyclerView == null) {
        break missingId;
      }

      id = R.id.image_audio_device_chooser;
      ImageView imageAudioDeviceChooser = ViewBindings.findChildViewById(rootView, id);
      if (imageAudioDeviceChooser == null) {
        break missingId;
      }

      id = R.id.sleepMode;
      ImageButton sleepMode = ViewBindings.findChildViewById(rootView, id);
      if (sleepMode == null) {
        break missingId;
      }

      id = R.id.sleepTime;
      TextView sleepTime = ViewBindings.findChildViewById(rootView, id);
      if (sleepTime == null) {
        break missingId;
      }

      // All checks passed, so every argument is non-null; rootView fills both the root and footer
      // slots.
      return new FragmentMusicPlayerPlaybackFooterBinding((RelativeLayout) rootView, allChapters,
          chevronChapters, footer, footerControls, fragmentMusicPlayerRecyclerView,
          imageAudioDeviceChooser, sleepMode, sleepTime);
    }
    // The id's resource name, of the form package:id/entry, makes the failure message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
