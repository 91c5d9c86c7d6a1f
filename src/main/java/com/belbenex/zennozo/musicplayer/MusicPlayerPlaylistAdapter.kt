/*
 * Shows the items of the fragment's media player model in a RecyclerView, one row per item, all of
 * a single view type. At bind time each row reads its title, formatted duration and whether it is
 * the current index from mFragment.mMediaPlayerModel. Tapping a row calls the fragment's
 * playSongAtIndex. Holders that implement ResettableInterface are reset when they are recycled,
 * when recycling fails, and when the adapter detaches.
 */
package com.belbenex.zennozo.musicplayer

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belbenex.zennozo.R
import com.belbenex.zennozo.fragments.main.home.ResettableInterface
import com.belbenex.zennozo.util.DateUtil

/**
 * Every method dereferences mFragment with !!, so it must be set whenever the adapter is queried
 * or bound.
 */
class MusicPlayerPlaylistAdapter(var mFragment: MediaPlayerFragment?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        if (holder is ResettableInterface) {
            holder.reset()
        }
        super.onViewRecycled(holder)
    }

    override fun onFailedToRecycleView(holder: RecyclerView.ViewHolder): Boolean {
        if (holder is ResettableInterface) {
            holder.reset()
        }
        return super.onFailedToRecycleView(holder)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // findViewHolderForAdapterPosition returns null for positions with no laid-out holder, so
        // only rows still present get reset.
        val numberOfViews: Int = itemCount
        for (i in 0 until numberOfViews) {
            val h = recyclerView.findViewHolderForAdapterPosition(i)
            if (h != null) {
                if (h is ResettableInterface) {
                    h.reset()
                }
            }
        }
    }

    companion object {
        private const val VIEW_PLAYLIST_ITEM = 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(
                        R.layout.cell_playlist_item,
                        parent,
                        false
                )
        return MusicPlayerPlaylistItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The listener captures the position given at this bind and asks the fragment to play that
        // index.
        holder.itemView.setOnClickListener { mFragment!!.playSongAtIndex(position) }
        if (holder is MusicPlayerPlaylistItemViewHolder) {
            holder.setSelected(mFragment!!.mMediaPlayerModel!!.mCurrentMediaIdx == position)
            holder.setTitle(mFragment!!.mMediaPlayerModel!!.titleOfMediaAtIndex(position))
            // DateUtil.timeStringOutOfSeconds turns the model's Long duration into display text.
            holder.setDuration(DateUtil.timeStringOutOfSeconds(mFragment!!.mMediaPlayerModel!!.durationOfMediaAtIndex(position)))
        }
    }

    override fun getItemCount(): Int {
        // With no model yet the count is 0, so no rows are created.
        if (mFragment!!.mMediaPlayerModel != null) {
            return mFragment!!.mMediaPlayerModel!!.mMediaCount
        }
        return 0
    }

    override fun getItemViewType(position: Int): Int {
        // There is only this one view type, so onCreateViewHolder never looks at viewType.
        return VIEW_PLAYLIST_ITEM
    }

    /**
     * Clears the highlight on every row that has a holder, then highlights position if its row has
     * one. Rows without a holder get their selection on their next bind, which compares against
     * mCurrentMediaIdx.
     */
    fun selectItemAtPosition(position: Int) {
        val itemCount = itemCount
        for (i in 0 until itemCount) {
            val vh = mFragment!!
                .mRecyclerView!!.findViewHolderForAdapterPosition(i)
            var holder: MusicPlayerPlaylistItemViewHolder? = null
            if (vh is MusicPlayerPlaylistItemViewHolder) {
                holder = vh
            }
            holder?.setSelected(false)
        }
        val vh = mFragment!!
            .mRecyclerView!!.findViewHolderForAdapterPosition(position)
        var holder: MusicPlayerPlaylistItemViewHolder? = null
        if (vh is MusicPlayerPlaylistItemViewHolder) {
            holder = vh
        }
        if (holder != null) {
            holder.setSelected(true)
        }
    }
}
