/*
 * Wraps a per-product tracker that lives in native code. The constructor passes the product id,
 * type and local path to createNativeObject and keeps the returned handle, which nativeObject
 * exposes. The external track* methods then report interactive-book scene indices, audio position,
 * scrubbing and track events, and epub progress to that native side. saveInfo and getInfoForKey
 * store and read strings by key.
 */
package com.zennozo.tb_rest_module.controllers.home.items

class ProductItemTracker(productId: Long, productType: Int, productLocalPath: String) {
    /**
     * Set during construction, so the handle exists before any track* call can be made on this
     * instance.
     */
    private var mNativeObject: Long = createNativeObject(productId, productType, productLocalPath)

    val nativeObject
    get() = mNativeObject

    private external fun createNativeObject(productId: Long, productType: Int, productLocalPath: String): Long

    external fun trackTigerbookScenesCnt(count: Int)
    external fun trackTigerbookStartSceneIdx(idx: Int)
    external fun trackTigerbookCurrentSceneIdx(idx: Int)
    external fun trackTigerbookClosedAtSceneIdx(idx: Int)

    /**
     * Positions and lengths are in seconds.
     */
    external fun trackAudioCurrent(seconds: Long)
    external fun trackAudioTotal(seconds: Long)
    external fun trackAudioDidEnd()
    external fun trackAudioDidChangeTrack()
    external fun trackAudioDidStartScrubbing()
    external fun trackAudioDidEndScrubbing()

    external fun trackEpubCurrent(progress: Float)
    external fun trackEpubDidCloseBook()

    /**
     * The value comes first and the key second; getInfoForKey reads it back.
     */
    external fun saveInfo(info: String, key: String)
    external fun getInfoForKey(key: String): String?

    protected fun finalize() {
        mNativeObject = 0
    }

    companion object {
        init {
            // Runs when the class is first initialised, so the library is loaded before the first
            // constructor call reaches createNativeObject.
            System.loadLibrary("tb_rest_module")
        }

        /**
         * Gives the same result as calling the constructor directly.
         */
        fun createTracker(productId: Long, productType: Int, productLocalPath: String): ProductItemTracker {
            return ProductItemTracker(productId, productType, productLocalPath)
        }
    }
}
