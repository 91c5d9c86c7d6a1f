/*
 * Gives typed access to the nine views of the cell_media_controls layout under a RelativeLayout
 * root: three ImageView buttons, four TextViews, a SeekBar and a ConstraintLayout. The inflate
 * overloads build the tree and call bind, which looks up every id in one fixed sequence and
 * reaches the private constructor only when all nine are found. The first absent id in that
 * sequence ends the lookups and is reported through a NullPointerException carrying its resource
 * name. The binding only holds references; attaching listeners or setting text is left to callers.
 */
package com.belbenex.zennozo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belbenex.zennozo.R;

public final class CellMediaControlsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView cellMediaControlsCurrentTime;

  /**
   * Found by id among the root's descendants, so it is a child of rootView and not the root
   * itself.
   */
  @NonNull
  public final ConstraintLayout cellMediaControlsLayout;

  @NonNull
  public final ImageView cellMediaControlsNextButton;

  @NonNull
  public final ImageView cellMediaControlsPlayButton;

  @NonNull
  public final ImageView cellMediaControlsPreviousButton;

  @NonNull
  public final TextView cellMediaControlsProductTitle;

  /**
   * Typed as SeekBar, so the view under cell_media_controls_progressBar must be a SeekBar or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final SeekBar cellMediaControlsProgressBar;

  @NonNull
  public final TextView cellMediaControlsTotalTime;

  @NonNull
  public final TextView cellMediaControlsTrackTitle;

  /**
   * Private: instances come only from bind, after every reference has been checked for null.
   */
  private CellMediaControlsBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView cellMediaControlsCurrentTime,
      @NonNull ConstraintLayout cellMediaControlsLayout,
      @NonNull ImageView cellMediaControlsNextButton,
      @NonNull ImageView cellMediaControlsPlayButton,
      @NonNull ImageView cellMediaControlsPreviousButton,
      @NonNull TextView cellMediaControlsProductTitle, @NonNull SeekBar cellMediaControlsProgressBar,
      @NonNull TextView cellMediaControlsTotalTime, @NonNull TextView cellMediaControlsTrackTitle) {
    this.rootView = rootView;
    this.cellMediaControlsCurrentTime = cellMediaControlsCurrentTime;
    this.cellMediaControlsLayout = cellMediaControlsLayout;
    this.cellMediaControlsNextButton = cellMediaControlsNextButton;
    this.cellMediaControlsPlayButton = cellMediaControlsPlayButton;
    this.cellMediaControlsPreviousButton = cellMediaControlsPreviousButton;
    this.cellMediaControlsProductTitle = cellMediaControlsProductTitle;
    this.cellMediaControlsProgressBar = cellMediaControlsProgressBar;
    this.cellMediaControlsTotalTime = cellMediaControlsTotalTime;
    this.cellMediaControlsTrackTitle = cellMediaControlsTrackTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellMediaControlsBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is created detached and without layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellMediaControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so parent only supplies layout params. The view is
    // added by hand below, so bind always receives the layout root.
    View root = inflater.inflate(R.layout.cell_media_controls, parent, false);
    if (attachToParent) {
      // addView runs only when requested; with attachToParent true, parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellMediaControlsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The order is current_time, layout, nextButton, playButton, previousButton, product_title,
      // progressBar, total_time, track_title; only the first missing id in this order is named.
      id = R.id.cell_media_controls_current_time;
      TextView cellMediaControlsCurrentTime = ViewBindings.findChildViewById(rootView, id);
      if (cellMediaControlsCurrentTime == null) {
        break missingId;
      }

      id = R.id.cell_media_controls_layout;
      ConstraintLayout cellMediaControlsLayout = ViewBindings.findChildViewById(rootView, id);
      if (cellMediaControlsLayout == null) {
        break missingId;
      }

      id = R.id.cell_media_controls_nextButton;
      ImageView cellMediaControlsNextButton = ViewBindings.findChildViewById(rootView, id);
      if (cellMediaControlsNextButton == null) {
        break missingId;
      }

      id = R.id.cell_media_controls_playButton;
      ImageView cellMediaControlsPlayButton = ViewBindings.findChildViewById(rootView, id);
      if (cellMediaControlsPlayButton == null) {
        break missingId;
      }

      id = R.id.cell_media_controls_previousButton;
      ImageView cellMediaControlsPreviousButton = ViewBindings.findChildViewById(rootView, id);
      if (cellMediaControlsPreviousButton == null) {
        break missingId;
      }

      id = R.id.cell_media_controls_product_title;
      TextView cellMediaControlsProductTitle = ViewBindings.findChildViewById(rootView, id);
      if (cellMediaControlsProductTitle == null) {
        break missingId;
      }

      // Example: if the seek bar and the track title are both missing, six lookups succeed, this
      // one fails, and the message names cell_media_controls_progressBar.
      id = R.id.cell_media_controls_progressBar;
      SeekBar cellMediaControlsProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (cellMediaControlsProgressBar == null) {
        break missingId;
      }

      id = R.id.cell_media_controls_total_time;
      TextView cellMediaControlsTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (cellMediaControlsTotalTime == null) {
        break missingId;
      }

      id = R.id.cell_media_controls_track_title;
      TextView cellMediaControlsTrackTitle = ViewBindings.findChildViewById(rootView, id);
      if (cellMediaControlsTrackTitle == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout; a layout with another root type fails here with
      // ClassCastException after all lookups have succeeded.
      return new CellMediaControlsBinding((RelativeLayout) rootView, cellMediaControlsCurrentTime,
          cellMediaControlsLayout, cellMediaControlsNextButton, cellMediaControlsPlayButton,
          cellMediaControlsPreviousButton, cellMediaControlsProductTitle,
          cellMediaControlsProgressBar, cellMediaControlsTotalTime, cellMediaControlsTrackTitle);
    }
    // Reached only through a break, so id always holds one of the nine looked-up constants.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
