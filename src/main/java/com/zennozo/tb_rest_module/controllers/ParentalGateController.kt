/*
 * Thin JNI wrapper around a native parental-gate object that issues a random IntArray code, checks
 * a code passed back and reports whether the gate is still valid.
 */
package com.zennozo.tb_rest_module.controllers

class ParentalGateController(obj: Long) {
    companion object {
        init {
            System.loadLibrary("tb_rest_module")
        }
    }
    private var mNativeObject: Long = obj

    val nativeObject
    get() = mNativeObject

    external fun getRandomCode(): IntArray
    external fun validateRandomCode(code: IntArray): Boolean
    external fun isStillValid(): Boolean

    protected fun finalize() {
        mNativeObject = 0
    }
}
