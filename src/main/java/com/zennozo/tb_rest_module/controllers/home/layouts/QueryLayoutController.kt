/*
 * Open layout whose native calls load any next page in the background and return a local icon
 * path.
 */
package com.zennozo.tb_rest_module.controllers.home.layouts

open class QueryLayoutController(nativeObj: Long): LayoutController(nativeObj) {

    external fun loadNextPageInBackgroundIfAny()

    external fun localIconImagePath(): String

    companion object {
        init {
            System.loadLibrary("tb_rest_module")
        }
    }
}
