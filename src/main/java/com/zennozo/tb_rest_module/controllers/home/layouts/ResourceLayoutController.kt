/*
 * Query layout that adds a native data reload and an offline no-internet check to paging.
 */
package com.zennozo.tb_rest_module.controllers.home.layouts

class ResourceLayoutController(nativeObj: Long): QueryLayoutController(nativeObj) {

    external fun reloadData()

    external fun isOfflineShowNoInternet() : Boolean

    companion object {
        init {
            System.loadLibrary("tb_rest_module")
        }
    }
}
