/*
 * A product list of the user's downloads that shows a no-downloads message as its info text and
 * when the list is empty. Unlike the bookmark and purchase lists, it does not reload in
 * onViewCreated. MineFragment calls its reloadData after a short delay instead.
 */
package com.belbenex.zennozo.fragments.main.mine

import android.widget.TextView
import com.zennozo.tb_rest_module.controllers.base.ListController
import com.zennozo.tb_rest_module.controllers.layouts.CurrentUserDownloadedProductsLayoutController
import com.belbenex.zennozo.R
import com.belbenex.zennozo.fragments.main.ProductListFragment

class CurrentUserDownloadedProductsFragment(controller: ListController) : ProductListFragment(false, "Downloaded", true, controller) {

    override fun setupInfoText(view: TextView?) {
        view?.setText(R.string.user_media_category_no_mine)
    }

    override fun showNoItemsText() {
        mInfoTextView?.setText(R.string.user_media_category_no_mine)
        showInfoText()
    }

    override fun reloadData() {

        // If the controller is not the downloads controller, only the base reload runs.
        val downloadsController = controller as? CurrentUserDownloadedProductsLayoutController
        downloadsController?.reloadData()

        super.reloadData()
    }
}
