/*
 * Wraps one native banner: its title, its cover path and, when the banner has one, the query list
 * it opens.
 */
package com.zennozo.tb_rest_module.controllers.home.items

import com.zennozo.tb_rest_module.controllers.base.ListItemController
import com.zennozo.tb_rest_module.controllers.home.layouts.QueryLayoutController

class BannerItemController(obj: Long) : ListItemController(obj) {
    companion object {
        init {
            System.loadLibrary("tb_rest_module")
        }
    }

    external fun title(): String
    external fun localCoverImagePath(): String

    private external fun bannerImageQueryControllerObject(): Long

    /**
     * The list of products the banner leads to; null when the banner has none.
     */
    fun bannerImageQueryController(): QueryLayoutController? {
        val obj = bannerImageQueryControllerObject()
        // A zero handle stands for no list, so no wrapper is built around it. Each call builds a
        // new wrapper around the handle it gets back.
        return if (obj == 0L) null else QueryLayoutController(obj)
    }
}
