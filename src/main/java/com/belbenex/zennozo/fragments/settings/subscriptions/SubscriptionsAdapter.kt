/*
 * Feeds the subscriptions list straight from the shared subscriptions controller. When
 * hasValidSubscription is true, the list has one row of the subscribed layout showing the
 * subscription period; otherwise it has one purchasable row per controller item. getItemViewType
 * and getItemCount both ask the controller on every call, so all rows share one type at a time,
 * and onCreateViewHolder picks the layout by type while onBindViewHolder picks the binding by
 * holder class. Nothing is cached here, so after the controller's state changes the owner must
 * call notifyDataSetChanged.
 */
package com.belbenex.zennozo.fragments.settings.subscriptions

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zennozo.tb_rest_module.Environment
import com.belbenex.zennozo.R

class SubscriptionsAdapter(var mFragment: SubscriptionsFragment?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        // Any view type other than subscribed falls through to the purchasable layout.
        return if (viewType == SUBSCRIPTION_TYPE_SUBSCRIBED) {
            val view = inflater.inflate(R.layout.cell_subscription_subscribed, parent, false)
            SubscriptionSubscribedItemViewHolder(view)
        } else {
            val view = inflater.inflate(R.layout.cell_subscription_item, parent, false)
            SubscriptionItemViewHolder(view, mFragment)
        }


    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Replaces any earlier row click listener with one that does nothing, so taps on the row
        // itself start no action; only the buy button purchases.
        holder.itemView.setOnClickListener {

        }

        val subscriptionsController = Environment.shared().subscriptionsController()

        if (holder is SubscriptionSubscribedItemViewHolder) {

            val dateExpired = subscriptionsController.humanReadableSubscriptionPeriod()

            holder.setExpireDate(dateExpired)

        } else if (holder is SubscriptionItemViewHolder ) {
            val price = subscriptionsController.priceForItemAtIndex(position)
            holder.setPrice(price)
            val time = subscriptionsController.subscriptionPeriodForItemAtIndex(position)
            // The period is prefixed with " / " so price and period read together, e.g. "4.99" and
            // "month" show as "4.99" then " / month".
            holder.setTime(" / $time")
            holder.setJson(subscriptionsController.jsonForItemAtIndex(position))
            holder.setProductId(subscriptionsController.productIdForItemAtIndex(position))
            // Builds the description from the trial period; since it always starts with "+ ",
            // setDescription receives a non-empty text here.
            var description = "+ " + subscriptionsController.trialPeriodForItemAtIndex(position) + " kostenlos"
            holder.setDescription(description)

            var priceAfterTrial = holder.itemView.context.getString(R.string.subscription_price_after_trial)

            // Joins the resource label, price and period, e.g. label "After trial", "4.99" and
            // "month" give "After trial 4.99/month".
            holder.setPriceAfterTrial("$priceAfterTrial $price/$time")

        }
    }

    override fun getItemCount(): Int {
        // While subscribed, exactly one row is shown regardless of how many items the controller
        // holds.
        return if (Environment.shared().subscriptionsController().hasValidSubscription()) {
            1
        } else {
            Environment.shared().subscriptionsController().itemsCount()
        }

    }

    /**
     * The position is ignored; the type depends only on the subscription state.
     */
    override fun getItemViewType(position: Int): Int {
        return if (Environment.shared().subscriptionsController().hasValidSubscription()) {
            SUBSCRIPTION_TYPE_SUBSCRIBED
        } else {
            SUBSCRIPTION_TYPE
        }
    }

    companion object {
        private const val SUBSCRIPTION_TYPE = 0
        private const val SUBSCRIPTION_TYPE_SUBSCRIBED = 1
    }
}
