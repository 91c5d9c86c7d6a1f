/*
 * Wraps a native notification handle, reads its name and typed values by key, and frees it with
 * destroy. displayString turns the notification's error fields into user-facing text. It prefers
 * an app string resource named by error_code and falls back to the raw error_message.
 */
package com.zennozo.tb_rest_module.foundation

import androidx.fragment.app.Fragment

class Notification(nativeObj: Long) {

    var mNativeObject: Long = nativeObj

    private val nativeObject: Long
        get() { return mNativeObject }
    fun destroy() {
        deleteNativeObject()
        mNativeObject = 0
    }

    private external fun deleteNativeObject()
    external fun name(): String
    external fun stringForKey(key: String): String
    external fun intForKey(key: String): Int
    external fun doubleForKey(key: String): Double

    fun displayString(fragment: Fragment): String {
        val errorCode = this.stringForKey("error_code")
        val errorMessage = this.stringForKey("error_message")
        // The resource lookup needs the package name, so it is skipped when the fragment has no
        // attached activity or base context.
        if (errorCode.count() > 0 && fragment.activity != null && fragment.activity!!.baseContext != null) {
            val packageName = fragment.activity!!.baseContext!!.packageName
            val resId = fragment.resources.getIdentifier(errorCode, "string", packageName)
            if (resId != 0) {
                return fragment.getString(resId)
            }
        }
        if (errorMessage.count() > 0) {
            return errorMessage
        }
        return ""
    }

    companion object {
        init {
            System.loadLibrary("tb_rest_module")
        }

        /**
         * Exposed as a static method so Java or JNI callers can wrap a handle directly.
         */
        @JvmStatic
        fun create(nativeObj: Long): Notification {
            return Notification(nativeObj)
        }
    }
}
