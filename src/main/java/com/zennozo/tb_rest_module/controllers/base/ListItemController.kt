package com.zennozo.tb_rest_module.controllers.base

open class ListItemController(obj: Long) {
    companion object {
        init {
            System.loadLibrary("tb_rest_module")
        }
    }
    private var mNativeObject: Long = obj

    val nativeObject
    get() = mNativeObject

    /**
     * The handle is also the sender that this item's notifications are filtered by.
     */
    fun cppObject(): Long {
        return mNativeObject
    }

    external fun isLoaded(): Boolean
    external fun loadInBackground()
    external fun didFinishLoadingNotificationName(): String

    protected open fun finalize() {
        mNativeObject = 0
    }
}
