/*
 * A product list of the user's purchases that reloads once its view is created. It does not
 * override reloadData, so only the base reload runs. While the purchases controller reports that
 * it is loading, the info text turns into a loading message with a progress bar; otherwise it
 * shows the no-purchases message.
 */
package com.belbenex.zennozo.fragments.main.mine

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.zennozo.tb_rest_module.controllers.base.ListController
import com.zennozo.tb_rest_module.controllers.layouts.CurrentUserPurchasedProductsLayoutController
import com.belbenex.zennozo.R
import com.belbenex.zennozo.fragments.main.ProductListFragment

class CurrentUserPurchasedProductsFragment(controller: ListController) : ProductListFragment(false, "Purchased", false, controller) {

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        reloadData()
    }

    override fun setupInfoText(view: TextView?) {
        view?.setText(R.string.user_media_category_no_purchased)

        val purchasedController = controller as? CurrentUserPurchasedProductsLayoutController
        // If the cast fails, isLoading is never called and the null result does not equal true, so
        // the no-purchases text stays.
        if (purchasedController?.isLoading() == true) {
            showProgressBar()
            view?.setText(R.string.user_media_category_purchased_loading)
        }
    }

    override fun showNoItemsText() {
        mInfoTextView?.setText(R.string.user_media_category_no_purchased)
        showInfoText()
    }
}
