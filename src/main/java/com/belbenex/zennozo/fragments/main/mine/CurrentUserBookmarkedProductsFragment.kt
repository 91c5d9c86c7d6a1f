/*
 * A product list of the user's bookmarks that uses a no-bookmarks message both as its starting
 * info text and when the list is empty. A reload first refreshes the bookmarks controller, then
 * runs the base list reload. The fragment reloads once as soon as its view is created.
 */
package com.belbenex.zennozo.fragments.main.mine

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.zennozo.tb_rest_module.controllers.base.ListController
import com.zennozo.tb_rest_module.controllers.layouts.CurrentUserBookmarkedProductsLayoutController
import com.belbenex.zennozo.R
import com.belbenex.zennozo.fragments.main.ProductListFragment

class CurrentUserBookmarkedProductsFragment(controller: ListController) : ProductListFragment(false, "Bookmarks", true, controller) {

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        reloadData()
    }

    override fun setupInfoText(view: TextView?) {
        view?.setText(R.string.user_media_category_no_bookmarks)
    }

    override fun showNoItemsText() {
        mInfoTextView?.setText(R.string.user_media_category_no_bookmarks)
        showInfoText()
    }

    override fun reloadData() {

        // The cast is safe, so a controller of any other type skips only the controller refresh,
        // and the base reload still runs.
        val bookmarksController = controller as? CurrentUserBookmarkedProductsLayoutController
        bookmarksController?.reloadData()

        super.reloadData()
    }

}
