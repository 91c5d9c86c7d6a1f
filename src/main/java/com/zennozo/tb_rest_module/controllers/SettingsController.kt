/*
 * Thin JNI wrapper around a native settings list: items are addressed by index for title, type and
 * action data. doActionForItemAtIndex forwards an index to native code and returns its Boolean
 * result.
 */
package com.zennozo.tb_rest_module.controllers

class SettingsController(obj: Long) {
    companion object {
        init {
            System.loadLibrary("tb_rest_module")
        }
    }
    private var mNativeObject: Long = obj

    external fun itemsCount(): Int
    external fun titleIdForItemAtIndex(idx: Int): String
    external fun titleForItemAtIndex(idx: Int): String
    external fun typeForItemAtIndex(idx: Int): Int
    external fun doActionForItemAtIndex(idx: Int): Boolean
    external fun actionCallsNativeCodeForItemAtIndex(idx: Int): Boolean
    external fun actionIdForItemAtIndex(idx: Int): String

    val nativeObject
    get() = mNativeObject

    protected fun finalize() {
        mNativeObject = 0
    }
}
