/*
 * Holds one playlist row's title and duration text views, looked up once when the holder is built.
 * Selection shows only through the title color: orange when selected and white otherwise.
 */
package com.belbenex.zennozo.musicplayer

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.belbenex.zennozo.R

class MusicPlayerPlaylistItemViewHolder(private val mItemView: View) : RecyclerView.ViewHolder(mItemView) {
    private val TAG = javaClass.simpleName
    private val mTitleTextView: TextView = mItemView.findViewById(R.id.view_information_text_information)
    private val mDurationTextView: TextView = mItemView.findViewById(R.id.view_information_text_detail_information)

    init {
        // Gives a new row the unselected color before its first bind.
        setSelected(false)
    }

    fun setTitle(title: String) {
        mTitleTextView.text = title
    }

    fun setDuration(value: String) {
        mDurationTextView.text = value
    }

    /**
     * Only the title's text color changes; the duration text keeps its layout color.
     */
    fun setSelected(value: Boolean) {
        if (value) {
            mTitleTextView.setTextColor(ContextCompat.getColor(mItemView.context, R.color.zennozo_orange))
        }
        else {
            mTitleTextView.setTextColor(ContextCompat.getColor(mItemView.context, R.color.white))
        }
    }
}
