/*
 * Builds the navigation action from home to product details, carrying the product id as a Long
 * argument.
 */
package com.belbenex.zennozo.fragments.main.home

import android.os.Bundle

import androidx.navigation.NavDirections

import com.belbenex.zennozo.R

class HomeFragmentDirections private constructor() {
    private data class ActionToProductDetails(
        val extraProductId: Long
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_to_productDetails

        override fun getArguments(): Bundle
            {
                val result = Bundle()
                // This key must match the one the destination reads; a fresh Bundle is built on
                // each call.
                result.putLong("extra_product_id", this.extraProductId)
                return result
            }
    }

    companion object {
        fun actionToProductDetails(extraProductId: Long): NavDirections =
                ActionToProductDetails(extraProductId)
    }
}
