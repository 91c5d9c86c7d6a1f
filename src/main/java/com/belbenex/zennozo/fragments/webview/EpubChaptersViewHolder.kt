/*
 * Holds one chapter row and colours its title orange when it is the active chapter, grey
 * otherwise.
 */
package com.belbenex.zennozo.fragments.webview

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.belbenex.zennozo.R

class EpubChaptersViewHolder(private val mItemView: View,
                             private val mAdapter: EpubChaptersAdapter) :
        RecyclerView.ViewHolder(mItemView) {

    private var mTitleTextView: TextView? = mItemView.findViewById(R.id.chapter_title)

    fun setTitle(title: String, selected: Boolean) {
        mTitleTextView?.text = title
        // Grey is set on every bind, so a recycled row that was orange loses that colour once it
        // is no longer the active one.
        mTitleTextView?.setTextColor(ContextCompat.getColor(mItemView.context, R.color.zennozo_grey))
        if (selected) {
            mTitleTextView?.setTextColor(ContextCompat.getColor(mItemView.context, R.color.zennozo_orange))
        }

    }


}
