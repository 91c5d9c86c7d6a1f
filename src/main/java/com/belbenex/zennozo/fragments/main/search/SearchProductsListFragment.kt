/*
 * Shows search results through the shared product list base class, using the default search hint
 * as its info text.
 */
package com.belbenex.zennozo.fragments.main.search

import android.widget.TextView
import com.zennozo.tb_rest_module.controllers.SearchController
import com.zennozo.tb_rest_module.controllers.base.ListController
import com.belbenex.zennozo.R
import com.belbenex.zennozo.fragments.main.ProductListFragment

class SearchProductsListFragment constructor(controller: ListController) :
    ProductListFragment(false, "Search", false, controller) {

    override fun setupInfoText(view: TextView?) {
        if (view != null) {
            view.setText(R.string.search_description_default)
        }
    }

    override fun showNoItemsText() {
        // This cast throws ClassCastException for any controller that is not a SearchController.
        val ctrl = controller as SearchController
        // Without a query the default hint is shown. With a query, the no-results message appears
        // only once loading has finished with zero items; while loading, or when there are
        // results, the info text is left as it is.
        if (!ctrl.hasQuery()) {
            with(mInfoTextView) {
                this?.setText(R.string.search_description_default)
            }
            showInfoText()
        } else if (ctrl.isLoaded() && ctrl.itemsCount() == 0) {
            with(mInfoTextView) {
                this?.setText(R.string.search_description_no_results)
            }
            showInfoText()
        }
    }
}
