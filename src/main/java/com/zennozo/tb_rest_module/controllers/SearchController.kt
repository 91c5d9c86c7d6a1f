/*
 * A ListController specialised for search results: the query and paging are driven by native
 * calls, and each list item is wrapped as a ProductItemController.
 */
package com.zennozo.tb_rest_module.controllers

import com.zennozo.tb_rest_module.controllers.base.ListController
import com.zennozo.tb_rest_module.controllers.home.items.ProductItemController

class SearchController(obj: Long) : ListController(obj) {
    companion object {
        init {
            System.loadLibrary("tb_rest_module")
        }
    }

    /**
     * Builds a new wrapper on every call from the handle cppItemAtIndex returns; nothing is
     * cached.
     */
    override fun itemAtIndex(idx: Int): ProductItemController {
        return ProductItemController(cppItemAtIndex(idx))
    }

    external fun hasQuery(): Boolean
    external fun isLoadingNextPage(): Boolean
    external fun hasNextPage(): Boolean
    external fun setQueryString(query: String)
    external fun queryNextPageInBackground()
    external fun didFinishLoadingPageNotificationName(): String

    override fun preFinalize() {

    }
}
