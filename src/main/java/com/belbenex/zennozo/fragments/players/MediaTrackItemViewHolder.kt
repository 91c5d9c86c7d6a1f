/*
 * Shows one track row: its title and its duration, taken as seconds and formatted by DateUtil. The
 * title is colored orange when the row is the playing track and white otherwise.
 */
package com.belbenex.zennozo.fragments.players

import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.belbenex.zennozo.R
import com.belbenex.zennozo.util.DateUtil

class MediaTrackItemViewHolder(private val mItemView: View) : RecyclerView.ViewHolder(mItemView) {
    private val mTitleTextView: TextView? by lazy {
        mItemView.findViewById<TextView>(R.id.cell_media_track_item_title)
    }
    private val mDurationTextView: TextView? by lazy {
        mItemView.findViewById<TextView>(R.id.cell_media_track_item_duration)
    }

    fun setTrackTitle(title: String) {
        mTitleTextView?.text = title
    }

    fun setTrackDuration(duration: Long) {
        mDurationTextView?.text = DateUtil.timeStringOutOfSeconds(duration)
    }

    fun setSelected(value: Boolean) {
        // Both branches set a color, so a recycled row never keeps the highlight from the track it
        // showed before.
        if (value) {
            mTitleTextView?.setTextColor(ContextCompat.getColor(mItemView.context, R.color.zennozo_orange))
        } else {
            mTitleTextView?.setTextColor(ContextCompat.getColor(mItemView.context, R.color.white))
        }
    }

}
