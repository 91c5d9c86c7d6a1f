/*
 * Layout of products downloaded for offline use, refreshed through a native reloadData call;
 * LayoutController wraps its items.
 */
package com.zennozo.tb_rest_module.controllers.layouts

import com.zennozo.tb_rest_module.controllers.home.layouts.LayoutController

class OfflineDownloadedProductsLayoutController(nativeObj: Long): LayoutController(nativeObj) {

    external fun reloadData()

    companion object {
        init {
            System.loadLibrary("tb_rest_module")
        }
    }
}
