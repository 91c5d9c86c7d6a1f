/*
 * Exposes the sliding audio player layout R.layout.fragment_sliding_audio_player: three
 * ImageViews, a RecyclerView and a FrameLayout beneath a ConstraintLayout root. inflate builds the
 * layout and hands the root to bind, which resolves the five children in declaration order and
 * returns a binding only when all of them exist. A view absent from the layout surfaces as a
 * NullPointerException naming its resource, and a root that is not a ConstraintLayout surfaces as
 * a ClassCastException.
 */
package com.belbenex.zennozo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belbenex.zennozo.R;

public final class FragmentSlidingAudioPlayerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView backgroundView;

    @NonNull
    public final ImageView collapseImgViewButton;

    @NonNull
    public final ImageView infoImageViewButton;

    @NonNull
    public final RecyclerView mediaRecyclerView;

    @NonNull
    public final FrameLayout topFrameLayout;

    private FragmentSlidingAudioPlayerBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView backgroundView, @NonNull ImageView collapseImgViewButton,
            @NonNull ImageView infoImageViewButton, @NonNull RecyclerView mediaRecyclerView,
            @NonNull FrameLayout topFrameLayout) {
        this.rootView = rootView;
        this.backgroundView = backgroundView;
        this.collapseImgViewButton = collapseImgViewButton;
        this.infoImageViewButton = infoImageViewButton;
        this.mediaRecyclerView = mediaRecyclerView;
        this.topFrameLayout = topFrameLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSlidingAudioPlayerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The layout is always inflated detached, so the returned view is its root. When
     * attachToParent is true, the root is added to parent afterwards, and parent then must not be
     * null.
     */
    @NonNull
    public static FragmentSlidingAudioPlayerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_sliding_audio_player, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSlidingAudioPlayerBinding bind(@NonNull View rootView) {
        int id;
        // On a break, id still holds the lookup that failed. Example: if background_view and
        // collapse_imgViewButton exist but infoImageViewButton does not, control leaves the block
        // with id equal to R.id.infoImageViewButton, and the message names that resource.
        missingId:
        {
            id = R.id.background_view;
            ImageView backgroundView = ViewBindings.findChildViewById(rootView, id);
            if (backgroundView == null) {
                break missingId;
            }

            id = R.id.collapse_imgViewButton;
            ImageView collapseImgViewButton = ViewBindings.findChildViewById(rootView, id);
            if (collapseImgViewButton == null) {
                break missingId;
            }

            id = R.id.infoImageViewButton;
            ImageView infoImageViewButton = ViewBindings.findChildViewById(rootView, id);
            if (infoImageViewButton == null) {
                break missingId;
            }

            id = R.id.media_recycler_view;
            RecyclerView mediaRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (mediaRecyclerView == null) {
                break missingId;
            }

            id = R.id.top_frame_layout;
            FrameLayout topFrameLayout = ViewBindings.findChildViewById(rootView, id);
            if (topFrameLayout == null) {
                break missingId;
            }

            // Reached only when all five lookups returned non-null, which is what lets every field
            // be declared NonNull.
            return new FragmentSlidingAudioPlayerBinding((ConstraintLayout) rootView, backgroundView,
                    collapseImgViewButton, infoImageViewButton, mediaRecyclerView, topFrameLayout);
        }
        // Builds the error text from the resource name, not the integer id, so it can be matched
        // against the layout file.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
