/*
 * Builds navigation requests from search results to product details. The companion factory wraps
 * the product id, and the navigation library reads the action id and the long argument from the
 * bundle.
 */
package com.belbenex.zennozo.fragments.main.search

import android.os.Bundle
import androidx.navigation.NavDirections
import com.belbenex.zennozo.R

class SearchFragmentDirections private constructor() {
    private data class ActionToProductDetails(val extraProductId: Long) : NavDirections {
        override fun getActionId(): Int = R.id.action_to_productDetails

        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putLong("extra_product_id", this.extraProductId)
            return result
        }
    }

    companion object {
        fun actionToProductDetails(extraProductId: Long): NavDirections =
            ActionToProductDetails(extraProductId)
    }
}
