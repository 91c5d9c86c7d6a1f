/*
 * Wraps a native lambda handle as a Long so that Kotlin UI code, such as dialog buttons, can run
 * it later through execute().
 */
package com.zennozo.tb_rest_module

class BasicNativeLambdaObj(obj: Long) {

    companion object {
        init {
            System.loadLibrary("tb_rest_module")
        }
    }

    private var mNativeObject: Long = 0L

    init {
        mNativeObject = obj
    }

    fun execute() {
        executeLambda(mNativeObject)
    }

    private external fun executeLambda(nativeObj: Long)
}
