/*
 * Binds cell_media_tracks_bar, a bar holding: a chapters label and chevron, an audio device
 * chooser image, two plain divider views, a sleep mode button with its time label, and the
 * view_information_information container. inflate only creates the tree. bind resolves all eight
 * children by id, in the same order as the constructor parameters. It either returns a binding
 * with every field set or throws before any instance exists.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belbenex.zennozo.R;

public final class CellMediaTracksBarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView allChapters;

  @NonNull
  public final ConstraintLayout chaptersChevron;

  @NonNull
  public final ImageView imageAudioDeviceChooser;

  /**
   * Held as a plain View, so no widget-specific methods are available on it without a cast.
   */
  @NonNull
  public final View lineFirst;

  @NonNull
  public final View lineSecond;

  @NonNull
  public final ImageButton sleepModeButton;

  @NonNull
  public final TextView sleepTimeLabel;

  @NonNull
  public final ConstraintLayout viewInformationInformation;

  /**
   * Private, and in this class it is called only from bind, after all eight lookups have returned
   * non-null.
   */
  private CellMediaTracksBarBinding(@NonNull RelativeLayout rootView, @NonNull TextView allChapters,
      @NonNull ConstraintLayout chaptersChevron, @NonNull ImageView imageAudioDeviceChooser,
      @NonNull View lineFirst, @NonNull View lineSecond, @NonNull ImageButton sleepModeButton,
      @NonNull TextView sleepTimeLabel, @NonNull ConstraintLayout viewInformationInformation) {
    this.rootView = rootView;
    this.allChapters = allChapters;
    this.chaptersChevron = chaptersChevron;
    this.imageAudioDeviceChooser = imageAudioDeviceChooser;
    this.lineFirst = lineFirst;
    this.lineSecond = lineSecond;
    this.sleepModeButton = sleepModeButton;
    this.sleepTimeLabel = sleepTimeLabel;
    this.viewInformationInformation = viewInformationInformation;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellMediaTracksBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellMediaTracksBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout parameters. Attach is false here so that the addView below,
    // not the inflater, decides attachment. An attachToParent of true requires a non-null parent.
    View root = inflater.inflate(R.layout.cell_media_tracks_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellMediaTracksBarBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the resource id that was not found.
    int id;
    // A labeled block lets each failed lookup leave with break while id still holds the id just
    // tried. For example, if sleepModeButton is absent, the first five lookups pass, the sixth
    // breaks, and the thrown message names the sleepModeButton id.
    missingId: {
      id = R.id.allChapters;
      TextView allChapters = ViewBindings.findChildViewById(rootView, id);
      if (allChapters == null) {
        break missingId;
      }

      id = R.id.chapters_chevron;
      // findChildViewById returns the match cast to the variable's type. If the view with this id
      // is not a ConstraintLayout, the assignment throws ClassCastException instead of breaking to
      // the missing-id message.
      ConstraintLayout chaptersChevron = ViewBindings.findChildViewById(rootView, id);
      if (chaptersChevron == null) {
        break missingId;
      }

      id = R.id.image_audio_device_chooser;
      ImageView imageAudioDeviceChooser = ViewBindings.findChildViewById(rootView, id);
      if (imageAudioDeviceChooser == null) {
        break missingId;
      }

      id = R.id.line_first;
      View lineFirst = ViewBindings.findChildViewById(rootView, id);
      if (lineFirst == null) {
        break missingId;
      }

      id = R.id.line_second;
      View lineSecond = ViewBindings.findChildViewById(rootView, id);
      if (lineSecond == null) {
        break missingId;
      }

      id = R.id.sleepModeButton;
      ImageButton sleepModeButton = ViewBindings.findChildViewById(rootView, id);
      if (sleepModeButton == null) {
        break missingId;
      }

      id = R.id.sleepTimeLabel;
      TextView sleepTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (sleepTimeLabel == null) {
        break missingId;
      }

      id = R.id.view_information_information;
      ConstraintLayout viewInformationInformation = ViewBindings.findChildViewById(rootView, id);
      if (viewInformationInformation == null) {
        break missingId;
      }

      return new CellMediaTracksBarBinding((RelativeLayout) rootView, allChapters, chaptersChevron,
          imageAudioDeviceChooser, lineFirst, lineSecond, sleepModeButton, sleepTimeLabel,
          viewInformationInformation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
