/*
 * Shows a cover bitmap and resizes its image view's width to keep the bitmap's aspect ratio at the
 * view's current height.
 */
package com.belbenex.zennozo.fragments.players

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.belbenex.zennozo.R

class MediaCoverViewHolder(private val mItemView: View) : RecyclerView.ViewHolder(mItemView) {

    private val mCoverImageView: ImageView? by lazy {
        mItemView.findViewById<ImageView>(R.id.media_cover_image)
    }

    fun setCover(coverbitmap: Bitmap) {
        mCoverImageView?.setImageBitmap(coverbitmap)
        // A 1200×800 bitmap gives 1.5, so a 300 px tall view becomes 450 px wide; a zero-width
        // bitmap gives 0 and skips resizing.
        val ratio = (coverbitmap.width).toFloat() / (coverbitmap.height)
        if (ratio > 0.0) {
            val lp = mCoverImageView!!.layoutParams
            lp.width = (lp.height * ratio).toInt()
            mCoverImageView!!.layoutParams = lp
        }
    }
}
