/*
 * Thin JNI wrapper around a native downloader: it starts a download from a ProductItemController,
 * then pauses, resumes, cancels and queries downloads by string identifier. It also exposes
 * native-supplied name strings for each download event and keeps no state besides the native
 * handle.
 */
package com.zennozo.tb_rest_module.controllers

import com.zennozo.tb_rest_module.controllers.home.items.ProductItemController

class ProductDownloaderController(obj: Long) {
    companion object {
        init {
            System.loadLibrary("tb_rest_module")
        }
    }
    private var mNativeObject: Long = obj

    val nativeObject
    get() = mNativeObject

    external fun didFinishDownloadNotificationName(): String
    external fun didProgressDownloadNotificationName(): String
    external fun didStartDownloadNotificationName(): String
    external fun didPauseDownloadNotificationName(): String
    external fun didResumeDownloadNotificationName(): String
    external fun didCancelDownloadNotificationName(): String
    external fun didRaiseExceptionNotificationName(): String
    external fun didProgressPreparingNotificationName(): String
    /**
     * Takes the item wrapper object itself, unlike the other controls, which address a download by
     * its identifier string.
     */
    external fun download(item: ProductItemController)
    external fun pause(identifier: String)
    external fun resume(identifier: String)
    external fun cancel(identifier: String)
    external fun isDownloading(identifier: String): Boolean
    external fun isPaused(identifier: String): Boolean
    external fun isWaiting(identifier: String): Boolean


    protected fun finalize() {
        mNativeObject = 0
    }
}
