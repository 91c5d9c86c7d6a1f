/*
 * Base for layouts whose items live in a native list. itemAtIndex asks the native side whether an
 * index holds a product, then wraps the native item in the matching controller.
 */
package com.zennozo.tb_rest_module.controllers.home.layouts

import com.zennozo.tb_rest_module.controllers.base.ListController
import com.zennozo.tb_rest_module.controllers.base.ListItemController
import com.zennozo.tb_rest_module.controllers.home.items.BannerItemController
import com.zennozo.tb_rest_module.controllers.home.items.ProductItemController

abstract class LayoutController(nativeObj: Long): ListController(nativeObj) {

    override fun itemAtIndex(idx: Int): ListItemController {
        // Any index not reported as a product is wrapped as a banner item.
        return if (itemAtIndexIsProduct(idx)) {
            ProductItemController(cppItemAtIndex(idx))
        } else {
            BannerItemController(cppItemAtIndex(idx))
        }
    }

    override fun preFinalize() {
    }

    external fun title(): String

    private external fun itemAtIndexIsProduct(idx: Int): Boolean

    companion object {
        init {
            System.loadLibrary("tb_rest_module")
        }
    }
}
