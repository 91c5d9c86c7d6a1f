/*
 * Banner layout that reads its size type, local icon path and isKarussell flag through native
 * calls.
 */
package com.zennozo.tb_rest_module.controllers.home.layouts

class BannerLayoutController(nativeObj: Long): LayoutController(nativeObj) {
    external fun sizeType(): Int
    external fun localIconImagePath(): String
    external fun isKarussell(): Boolean

    companion object {
        init {
            System.loadLibrary("tb_rest_module")
        }
    }
}
