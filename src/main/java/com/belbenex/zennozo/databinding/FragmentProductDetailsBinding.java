/*
 * Keeps typed references to the sixteen child views of the fragment_product_details layout, plus
 * its ConstraintLayout root, so callers can read and update them without repeated lookups. Either
 * inflate overload builds the view tree from the layout and passes its root to bind. bind can also
 * be called on a tree inflated elsewhere. It resolves every view by ID and hands them all to the
 * private constructor, which only stores them. All fields are final, so an instance reflects the
 * tree as it stood when bind ran, and getRoot yields the top view.
 */
package com.belbenex.zennozo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belbenex.zennozo.R;

public final class FragmentProductDetailsBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot; typed as ConstraintLayout because bind casts the
   * supplied root to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bluredImageView;

  @NonNull
  public final ConstraintLayout blurredSection;

  @NonNull
  public final ImageButton cancelDownloadButton;

  @NonNull
  public final ConstraintLayout downloadingLayout;

  @NonNull
  public final ImageView fragmentDetailPageFragementLayoutImageAlbumCover;

  @NonNull
  public final ImageButton fragmentDetailPageFrameLayoutBookmarkButton;

  @NonNull
  public final ImageButton fragmentDetailPageFrameLayoutDownloadButton;

  @NonNull
  public final ImageButton fragmentDetailPageFrameLayoutPlayButton;

  @NonNull
  public final ProgressBar fragmentDetailProgressPlay;

  @NonNull
  public final LinearLayout interactionLayout;

  @NonNull
  public final TextView isDownloading;

  @NonNull
  public final LinearLayout positioning;

  @NonNull
  public final TextView procent;

  @NonNull
  public final ScrollView productDetailsScrollview;

  @NonNull
  public final ProgressBar progressBar3;

  @NonNull
  public final WebView webView;

  /**
   * Private, so bind is the only path that creates an instance; bind has already checked every
   * argument for null, which is what makes the NonNull fields hold.
   */
  private FragmentProductDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bluredImageView, @NonNull ConstraintLayout blurredSection,
      @NonNull ImageButton cancelDownloadButton, @NonNull ConstraintLayout downloadingLayout,
      @NonNull ImageView fragmentDetailPageFragementLayoutImageAlbumCover,
      @NonNull ImageButton fragmentDetailPageFrameLayoutBookmarkButton,
      @NonNull ImageButton fragmentDetailPageFrameLayoutDownloadButton,
      @NonNull ImageButton fragmentDetailPageFrameLayoutPlayButton,
      @NonNull ProgressBar fragmentDetailProgressPlay, @NonNull LinearLayout interactionLayout,
      @NonNull TextView isDownloading, @NonNull LinearLayout positioning,
      @NonNull TextView procent, @NonNull ScrollView productDetailsScrollview,
      @NonNull ProgressBar progressBar3, @NonNull WebView webView) {
    this.rootView = rootView;
    this.bluredImageView = bluredImageView;
    this.blurredSection = blurredSection;
    this.cancelDownloadButton = cancelDownloadButton;
    this.downloadingLayout = downloadingLayout;
    this.fragmentDetailPageFragementLayoutImageAlbumCover = fragmentDetailPageFragementLayoutImageAlbumCover;
    this.fragmentDetailPageFrameLayoutBookmarkButton = fragmentDetailPageFrameLayoutBookmarkButton;
    this.fragmentDetailPageFrameLayoutDownloadButton = fragmentDetailPageFrameLayoutDownloadButton;
    this.fragmentDetailPageFrameLayoutPlayButton = fragmentDetailPageFrameLayoutPlayButton;
    this.fragmentDetailProgressPlay = fragmentDetailProgressPlay;
    this.interactionLayout = interactionLayout;
    this.isDownloading = isDownloading;
    this.positioning = positioning;
    this.procent = procent;
    this.productDetailsScrollview = productDetailsScrollview;
    this.progressBar3 = progressBar3;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProductDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with attach false, so the root is inflated without layout parameters
    // from any container and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProductDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attachToParent is true, so inflate returns the
    // layout's own root rather than the parent, which bind needs. The parent still supplies layout
    // parameters, and attaching is done separately below.
    View root = inflater.inflate(R.layout.fragment_product_details, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, since a null parent here throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProductDetailsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup writes its ID to id before searching, and a failed search breaks out of this
    // labelled block straight to the error code below, skipping the return; the return is reached
    // only when all sixteen lookups succeed.
    missingId: {
      // Lookups run in field order, so the first absent view decides the message: if both procent
      // and webView are missing, the break happens at procent while id holds R.id.procent, and
      // webView is never searched.
      id = R.id.bluredImageView;
      // ViewBindings.findChildViewById searches the descendants of rootView and returns null when
      // none carries the ID, which is the case each check below handles.
      ImageView bluredImageView = ViewBindings.findChildViewById(rootView, id);
      if (bluredImageView == null) {
        break missingId;
      }

      id = R.id.blurredSection;
      ConstraintLayout blurredSection = ViewBindings.findChildViewById(rootView, id);
      if (blurredSection == null) {
        break missingId;
      }

      id = R.id.cancelDownloadButton;
      ImageButton cancelDownloadButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelDownloadButton == null) {
        break missingId;
      }

      id = R.id.downloadingLayout;
      ConstraintLayout downloadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (downloadingLayout == null) {
        break missingId;
      }

      id = R.id.fragment_detail_page_fragement_layout_image_album_cover;
      ImageView fragmentDetailPageFragementLayoutImageAlbumCover = ViewBindings.findChildViewById(rootView, id);
      if (fragmentDetailPageFragementLayoutImageAlbumCover == null) {
        break missingId;
      }

      id = R.id.fragment_detail_page_frame_layout_bookmark_button;
      ImageButton fragmentDetailPageFrameLayoutBookmarkButton = ViewBindings.findChildViewById(rootView, id);
      if (fragmentDetailPageFrameLayoutBookmarkButton == null) {
        break missingId;
      }

      id = R.id.fragment_detail_page_frame_layout_download_button;
      ImageButton fragmentDetailPageFrameLayoutDownloadButton = ViewBindings.findChildViewById(rootView, id);
      if (fragmentDetailPageFrameLayoutDownloadButton == null) {
        break missingId;
      }

      id = R.id.fragment_detail_page_frame_layout_play_button;
      ImageButton fragmentDetailPageFrameLayoutPlayButton = ViewBindings.findChildViewById(rootView, id);
      if (fragmentDetailPageFrameLayoutPlayButton == null) {
        break missingId;
      }

      id = R.id.fragment_detail_progress_play;
      ProgressBar fragmentDetailProgressPlay = ViewBindings.findChildViewById(rootView, id);
      if (fragmentDetailProgressPlay == null) {
        break missingId;
      }

      id = R.id.interactionLayout;
      LinearLayout interactionLayout = ViewBindings.findChildViewById(rootView, id);
      if (interactionLayout == null) {
        break missingId;
      }

      id = R.id.isDownloading;
      TextView isDownloading = ViewBindings.findChildViewById(rootView, id);
      if (isDownloading == null) {
        break missingId;
      }

      id = R.id.positioning;
      LinearLayout positioning = ViewBindings.findChildViewById(rootView, id);
      if (positioning == null) {
        break missingId;
      }

      id = R.id.procent;
      TextView procent = ViewBindings.findChildViewById(rootView, id);
      if (procent == null) {
        break missingId;
      }

      id = R.id.product_details_scrollview;
      ScrollView productDetailsScrollview = ViewBindings.findChildViewById(rootView, id);
      if (productDetailsScrollview == null) {
        break missingId;
      }

      id = R.id.progressBar3;
      ProgressBar progressBar3 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar3 == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The cast happens only after every child is found, so a root that is not a ConstraintLayout
      // fails here with ClassCastException rather than with the missing-view message.
      return new FragmentProductDetailsBinding((ConstraintLayout) rootView, bluredImageView,
          blurredSection, cancelDownloadButton, downloadingLayout,
          fragmentDetailPageFragementLayoutImageAlbumCover,
          fragmentDetailPageFrameLayoutBookmarkButton, fragmentDetailPageFrameLayoutDownloadButton,
          fragmentDetailPageFrameLayoutPlayButton, fragmentDetailProgressPlay, interactionLayout,
          isDownloading, positioning, procent, productDetailsScrollview, progressBar3, webView);
    }
    // For example, a layout lacking webView gives "Missing required view with ID:
    // com.belbenex.zennozo:id/webView", with the name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException at bind time, so binding a layout that lacks a view fails
    // immediately instead of later on a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
