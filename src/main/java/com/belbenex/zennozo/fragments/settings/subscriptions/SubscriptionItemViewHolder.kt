/*
 * Holds the views of one purchasable subscription row and starts a purchase for it when its button
 * is tapped. The adapter fills the text views through the setters and stores the product id and
 * JSON of the row; purchaseSubscription hands both, with the hosting activity, to the shared
 * subscriptions controller. setJson and setProductId must therefore run on each bind before the
 * user can tap, or the purchase goes out with whatever the holder last held.
 */
package com.belbenex.zennozo.fragments.settings.subscriptions

import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView

import com.zennozo.tb_rest_module.Environment
import com.belbenex.zennozo.R
import com.belbenex.zennozo.activities.MainActivity

class SubscriptionItemViewHolder(private val mItemView: View, private val mFragment: SubscriptionsFragment?) : RecyclerView.ViewHolder(mItemView) {
    private val TAG = this.javaClass.simpleName
    private val mPriceTextView:TextView
    private val mTimeTextView:TextView
    private val mCancelInfoTextView: TextView
    private val mDescriptionTextView: TextView
    private val buyButton: AppCompatButton
    /**
     * Product id and JSON start empty and are replaced on each bind, so a recycled holder buys the
     * product of its current row.
     */
    private var mProductId: String = ""
    private var mJson: String = ""
    private val mPriceAfterTrialTextView: TextView

    init {
        mPriceTextView = mItemView.findViewById(R.id.cell_abo_price)
        mTimeTextView = mItemView.findViewById(R.id.time)
        mCancelInfoTextView = mItemView.findViewById(R.id.cell_abo_cancel_info)
        mDescriptionTextView = mItemView.findViewById(R.id.cell_abo_additional_description)
        buyButton = mItemView.findViewById(R.id.cell_abo_button_subscription)
        Log.e("SETTINGS VIEW HOLDER", "ITEM VIEW ${mItemView}")
        // The click listener is set once here; it reads mJson and mProductId at tap time, not at
        // creation time.
        buyButton.setOnClickListener() {
            purchaseSubscription()
        }
        mPriceAfterTrialTextView = mItemView.findViewById(R.id.cell_abo_price_after_trial)
    }

    public fun purchaseSubscription() {
        // The view must be hosted by MainActivity; this unchecked cast throws otherwise.
        val context = mItemView.context as MainActivity
        Environment.shared().subscriptionsController().purchaseSubscriptionProduct(context,mJson,mProductId)

    }

    fun setJson(json: String) {
        mJson = json
    }

    fun setProductId(id: String) {
        mProductId = id
    }

    fun setPrice(title: String) {
        mPriceTextView.text = title
    }

    fun setTime(title: String) {
        mTimeTextView.text = title
    }

    fun setCancelInfo(title: String) {
        mCancelInfoTextView.text = title
    }

    fun setDescription(title: String) {
        // Visibility is reset to VISIBLE first so a recycled holder that hid an empty description
        // shows the new one; only an empty title hides it again.
        mDescriptionTextView.visibility = View.VISIBLE
        mDescriptionTextView.text = title

        if (title.isEmpty()) {
            mDescriptionTextView.visibility = View.GONE
        }
    }

    fun setPriceAfterTrial(title: String) {
        mPriceAfterTrialTextView.text = title
    }

}
