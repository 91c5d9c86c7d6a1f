/*
 * A RecyclerView row holder for a store filter item that shows a title, paints its background from
 * a filter type code and shows or hides a selection marker. The title and selection views are
 * looked up on first use and then reused. getReqWidth measures how wide a title would be by
 * writing it into the title view, so that text stays in the view until setTitle replaces it.
 */
package com.belbenex.zennozo.fragments.main.home

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.belbenex.zennozo.R

class StoreFilterViewHolder(private val mItemView: View) : RecyclerView.ViewHolder(mItemView) {

    private val mTitleView: TextView? by lazy { mItemView.findViewById<TextView>(R.id.title_txt_view) }
    private val mSelectionView: View? by lazy { mItemView.findViewById<View>(R.id.selection_view) }
    /**
     * Holds the last code passed to setType and stays -1 until setType is first called.
     */
    var mType: Int = -1

    // PUBLIC METHODS
    fun getReqWidth(text: String): Int {
        // A measure spec of 0 means UNSPECIFIED with size 0, so the view reports the natural width
        // of the text without any limit from its parent.
        mTitleView!!.text = text
        mTitleView!!.measure(0, 0)
        return mTitleView!!.measuredWidth
    }

    fun setType(type: Int){
        mType = type
        // 0 = all, 1 = ebooks, 2 = movies, 3 = audiobooks, 4 = zennozo, 5 = superbooks
        when(type) {
            // There is no else branch, so a type outside 0 to 5 keeps the current background color
            // while mType still takes the new value.
            0 -> {
                this.mItemView.setBackgroundColor(
                    ContextCompat.getColor(this.mItemView.context, R.color.colorAllFilter)
                )
            }
            1 -> {
                this.mItemView.setBackgroundColor(
                    ContextCompat.getColor(this.mItemView.context, R.color.colorEBook)
                )
            }
            2 -> {
                this.mItemView.setBackgroundColor(
                    ContextCompat.getColor(this.mItemView.context, R.color.colorMovies)
                )
            }
            3 -> {
                this.mItemView.setBackgroundColor(
                    ContextCompat.getColor(this.mItemView.context, R.color.colorAudiobook)
                )
            }
            4 -> {
                this.mItemView.setBackgroundColor(
                    ContextCompat.getColor(this.mItemView.context, R.color.colorTigerbook)
                )
            }
            5 -> {
                this.mItemView.setBackgroundColor(
                    ContextCompat.getColor(this.mItemView.context, R.color.colorSuperbook)
                )
            }
        }
    }

    fun setTitle(title: String) {
        mTitleView?.text = title
    }

    fun setSelected(selected: Boolean){
        // The marker is hidden first so that a recycled holder that was shown as selected is reset
        // when it is bound as unselected.
        mSelectionView?.visibility = View.GONE
        if (selected) {
            mSelectionView?.visibility = View.VISIBLE
        }
    }
}
