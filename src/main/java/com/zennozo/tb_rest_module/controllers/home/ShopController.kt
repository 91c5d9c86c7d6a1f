/*
 * The home shop list, whose rows are layouts of different kinds. The native type of each row
 * decides which Kotlin wrapper is built around its handle.
 */
package com.zennozo.tb_rest_module.controllers.home

import com.zennozo.tb_rest_module.controllers.base.ListController
import com.zennozo.tb_rest_module.controllers.home.layouts.BannerLayoutController
import com.zennozo.tb_rest_module.controllers.home.layouts.LayoutController
import com.zennozo.tb_rest_module.controllers.home.layouts.QueryLayoutController
import com.zennozo.tb_rest_module.controllers.home.layouts.ResourceLayoutController

class ShopController(obj: Long) : ListController(obj) {
    companion object {
        init {
            System.loadLibrary("tb_rest_module")
        }
    }

    /**
     * 0 banner, 1 query, 2 product list, 3 resource.
     */
    external fun typeForItemAtIndex(idx: Int): Int

    /**
     * The wrapper class follows typeForItemAtIndex; query and product list rows are both
     * QueryLayoutControllers.
     */
    override fun itemAtIndex(idx: Int): LayoutController {
        // Only 0 and 3 get their own wrappers. Type 1, type 2 and any unknown number all become a
        // QueryLayoutController.
        return when (typeForItemAtIndex(idx)) {
            0 -> BannerLayoutController(cppItemAtIndex(idx))
            3 -> ResourceLayoutController(cppItemAtIndex(idx))
            else -> QueryLayoutController(cppItemAtIndex(idx))
        }
    }

    /**
     * Nothing of its own to release. The base finalize still clears the native handle.
     */
    override fun preFinalize() {
    }
}
