/*
 * A list backed by the native library, which supplies the item count, the loading state and the
 * raw item handles. Subclasses wrap those handles in item classes.
 */
package com.zennozo.tb_rest_module.controllers.base

abstract class ListController(obj: Long) : ListItemController(obj) {
    companion object {
        init {
            System.loadLibrary("tb_rest_module")
        }
    }

    /**
     * Subclasses wrap cppItemAtIndex in the item class that fits their list.
     */
    abstract fun itemAtIndex(idx: Int): ListItemController
    abstract fun preFinalize()

    external fun itemsCount(): Int
    external fun isLoading(): Boolean
    external fun didFinishLoadingItemAtIndexNotificationName(): String

    protected external fun cppItemAtIndex(idx: Int): Long

    /**
     * preFinalize runs before the base finalize sets the handle to zero, so subclasses can still
     * read the handle there.
     */
    override fun finalize() {
        preFinalize()
        super.finalize()
    }
}
