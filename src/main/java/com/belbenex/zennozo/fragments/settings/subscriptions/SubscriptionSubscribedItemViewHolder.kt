/*
 * Shows the expiry text of the single row the list uses when the user already holds a valid
 * subscription; the adapter supplies that text on bind.
 */
package com.belbenex.zennozo.fragments.settings.subscriptions

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belbenex.zennozo.R

class SubscriptionSubscribedItemViewHolder(private val mItemView: View) : RecyclerView.ViewHolder(mItemView) {
    private val TAG = this.javaClass.simpleName
    private val mExpiredDateTextView:TextView

    init {
        mExpiredDateTextView = mItemView.findViewById(R.id.text_expiration_date)
    }

    fun setExpireDate(str: String) {
        mExpiredDateTextView.text = str
    }
}
