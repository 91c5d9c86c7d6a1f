/*
 * Feeds the audio player's list. Positions 0, 1 and 2 are fixed cover, controls and tracks-bar
 * rows, and every later position is a track at index position minus SECTIONS_CNT. The row count
 * and all track data come from the model of mFragment, which must be assigned before the list is
 * shown. The controls and tracks-bar holders receive the fragment at creation so they can forward
 * user actions. Only track rows are bound here; the three fixed rows get no data from this
 * adapter.
 */
package com.belbenex.zennozo.fragments.players

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.jay.widget.StickyHeaders
import com.belbenex.zennozo.R

class MediaPlayerAudioAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>(), StickyHeaders {
    var mFragment: MediaPlayerAudioFragment? = null

    companion object {
        const val TAG = "MEDIA_PLAYER_AUDIO_FRAGMET"

        val SECTION_COVER = 0
        val SECTION_CONTROLS = 1
        val SECTION_TRACKS_BAR = 2
        private val SECTION_TRACKS_LIST_ITEM = 3
        val SECTIONS_CNT: Int = 3
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        return if (viewType == SECTION_COVER) {
            val view = inflater.inflate(R.layout.cell_media_cover, parent, false)
            MediaCoverViewHolder(view)
        }else if (viewType == SECTION_CONTROLS) {
            val view = inflater.inflate(R.layout.cell_media_controls, parent, false)
            MediaControlsViewHolder(view, mFragment)
        } else if (viewType == SECTION_TRACKS_BAR) {
            val view = inflater.inflate(R.layout.cell_media_tracks_bar, parent, false)
            MediaTracksBarViewHolder(view, mFragment)
        } else {
            val view = inflater.inflate(R.layout.cell_media_track_item, parent, false)
            MediaTrackItemViewHolder(view)
        }
    }

    /**
     * With no fragment or no model, only the three fixed rows exist; a model with 5 media gives 8
     * rows.
     */
    override fun getItemCount(): Int = SECTIONS_CNT + (mFragment?.model()?.let { it.mMediaCount } ?: 0)

    override fun getItemViewType(position: Int): Int {
        if (position == SECTION_COVER) {
            return SECTION_COVER
        } else if (position == SECTION_CONTROLS) {
            return SECTION_CONTROLS
        } else if (position == SECTION_TRACKS_BAR) {
            return SECTION_TRACKS_BAR
        } else {
            return SECTION_TRACKS_LIST_ITEM
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MediaTrackItemViewHolder) {
            mFragment!!.model()?.let {model ->
                holder.setTrackTitle(model.titleOfMediaAtIndex(position - SECTIONS_CNT))
                holder.setTrackDuration(model.durationOfMediaAtIndex(position - SECTIONS_CNT))
                // Highlighting is recomputed on every bind, so with current index 2, only position
                // 5 is marked.
                holder.setSelected( position == SECTIONS_CNT + model.mCurrentMediaIdx)
                holder.itemView.setOnClickListener {
                    // The track index comes from the position captured at this bind.
                    mFragment!!.playSongAtIndex(position - SECTIONS_CNT)
                }
            }

        }
    }

    /**
     * No position is ever a sticky header, so the StickyHeaders support pins nothing.
     */
    override fun isStickyHeader(position: Int): Boolean {
        return false
    }

}
