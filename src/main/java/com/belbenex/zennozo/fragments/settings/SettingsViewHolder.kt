/*
 * Holds a settings row's title and optional information label. setTitle hides the label, so
 * setInformationText must come after it for the label to show.
 */
package com.belbenex.zennozo.fragments.settings

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belbenex.zennozo.R

class SettingsViewHolder(private val mItemView: View)
    : RecyclerView.ViewHolder(mItemView) {

    private val mTitleTextView: TextView = mItemView.findViewById(R.id.cell_title_text_view)
    /**
     * Nullable because a row layout may lack this view; the setters then skip it.
     */
    private val mInfoTextView: TextView? = mItemView.findViewById(R.id.cell_title_information)

    fun setTitle(title: String)
    {
        mTitleTextView?.text = title
        mInfoTextView?.visibility = View.GONE
    }

    fun setInformationText(value: String)
    {
        mInfoTextView?.text = value
        mInfoTextView?.visibility = View.VISIBLE
    }
}
