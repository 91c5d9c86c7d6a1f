/*
 * Wraps a native home object: list data comes straight from external functions, while the active
 * shop type is read and written through private native calls. A ShopController for the active shop
 * is created lazily and cached. Any change of shop type drops that cache, so the next
 * shopController call wraps a fresh native handle.
 */
package com.zennozo.tb_rest_module.controllers

import com.zennozo.tb_rest_module.controllers.home.ShopController

class HomeController(obj: Long) {
    companion object {
        init {
            System.loadLibrary("tb_rest_module")
        }
    }
    private var mNativeObject: Long = obj
    private var mActiveShopController: ShopController? = null

    external fun reloadData()
    external fun shopItemsCount(): Int
    external fun nameForShopAtIndex(idx: Int): String
    external fun shopTypeAtIndex(idx: Int): Int
    external fun didReloadNotificationName(): String
    external fun didReloadItemAtIndexNotificationName(): String
    external fun setSearchActive(state: Boolean)

    private external fun cppGetActiveShopType(): Int
    private external fun cppSetActiveShopType(type: Int)

    val nativeObject
    get() = mNativeObject

    private external fun activeShopControllerWrapper(): Long

    fun activeShopType(): Int {
        return cppGetActiveShopType()
    }

    fun setActiveShopType(type: Int) {
        // Cleared before the native switch so that a controller built for the old type is never
        // returned afterwards.
        mActiveShopController = null
        cppSetActiveShopType(type)
    }

    fun resetActiveShopController() {
        mActiveShopController = null
    }

    fun shopController(): ShopController {
        if (mActiveShopController == null)
            mActiveShopController = ShopController(activeShopControllerWrapper())
        return mActiveShopController!!
    }

    protected fun finalize() {
        mNativeObject = 0
    }
}
