/*
 * Owns a native streaming object from construction until destroy. setDelegate registers callbacks
 * that receive loaded bytes or a failure, and loadResource starts loading a file path.
 */
package com.zennozo.tb_rest_module.foundation

class StreamingController {
    private var mNativeObject: Long = createNativeObject()

    private val nativeObject: Long
        get() { return mNativeObject }

    fun destroy() {
        deleteNativeObject()
        // A zero handle marks the object as released.
        mNativeObject = 0
    }

    private external fun createNativeObject(): Long
    private external fun deleteNativeObject()

    external fun setDelegate(loadDoneCallback: (data: ByteArray) -> Unit, loadFailedCallback: () -> Unit)
    external fun resetDelegate()

    external fun loadResource(filePath: String)

    companion object {
        init {
            System.loadLibrary("tb_rest_module")
        }
    }
}
