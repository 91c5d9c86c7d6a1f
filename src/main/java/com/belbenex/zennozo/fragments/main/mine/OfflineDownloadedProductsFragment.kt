/*
 * Lists downloaded products through the shared product list base class. It reloads when its view
 * is created and each time the page becomes visible again, including on return from the back
 * stack. The info text and the empty state both show the same no-downloads message.
 */
package com.belbenex.zennozo.fragments.main.mine

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView
import com.zennozo.tb_rest_module.controllers.base.ListController
import com.zennozo.tb_rest_module.controllers.layouts.OfflineDownloadedProductsLayoutController
import com.belbenex.zennozo.R
import com.belbenex.zennozo.fragments.main.ProductListFragment

class OfflineDownloadedProductsFragment constructor(controller: ListController) :
    ProductListFragment(
        false,
        "Downloaded",
        true,
        controller
    ) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        reloadData()
    }

    override fun setupInfoText(view: TextView?) {
        if (view != null) {
            view.setText(R.string.user_media_category_no_mine)
        }
    }

    override fun showNoItemsText() {
        with(mInfoTextView) {
            this?.setText(R.string.user_media_category_no_mine)
        }
        showInfoText()
    }

    override fun didBecomeVisible(backStack: Boolean) {
        Log.e("OFFLINE", "DID BECOME VISIBLE")
        super.didBecomeVisible(backStack)
        reloadData()
    }

    override fun reloadData() {
        // The safe cast lets a controller of any other type skip its own refresh, while the base
        // class reload still runs.
        val ctrl = controller as? OfflineDownloadedProductsLayoutController
        ctrl?.reloadData()
        super.reloadData()
    }
}
