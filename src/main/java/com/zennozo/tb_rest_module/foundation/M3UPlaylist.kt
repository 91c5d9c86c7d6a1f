/*
 * Wraps a native playlist object built from a file path when the class is constructed. Getters
 * read header values such as version, media sequence and target duration, and read each item's
 * duration, URL and name by index. destroy frees the native object.
 */
package com.zennozo.tb_rest_module.foundation

class M3UPlaylist(filePath: String) {
    private var mNativeObject: Long

    private val nativeObject: Long
        get() { return mNativeObject }

    init {
        mNativeObject = createNativeObject(filePath)
    }

    fun destroy() {
        deleteNativeObject()
        // Zeroing the handle after deletion marks the wrapper as released, so call destroy once
        // when finished.
        mNativeObject = 0
    }

    private external fun createNativeObject(filePath: String): Long

    private external fun deleteNativeObject()

    external fun name(): String
    external fun version(): Int
    external fun mediaSequence(): Int
    external fun targetDuration(): Float

    external fun itemsCount(): Int
    external fun durationForItemAtIndex(idx: Int): Float
    external fun urlForItemAtIndex(idx: Int): String
    external fun nameForItemAtIndex(idx: Int): String

    companion object {
        init {
            System.loadLibrary("tb_rest_module")
        }
    }
}
