/*
 * Wraps android.util.Log behind a lazily created shared instance from getInstance; debug messages
 * are dropped because sDebugLogEnabled is a compile-time false.
 */
package com.belbenex.zennozo.util

import android.util.Log

/**
 * All levels log under the single tag "zennozo".
 */
class LogUtil {
    fun logDebug(msg: String) {
        if (sDebugLogEnabled) {
            Log.d(TAG_NAME, msg)
        }
    }

    fun logError(msg: String) {
        Log.e(TAG_NAME, msg)
    }

    fun logError(
        msg: String,
        throwable: Throwable
    ) {
        Log.e(TAG_NAME, msg, throwable)
    }

    fun logWarn(msg: String) {
        Log.w(TAG_NAME, msg)
    }

    fun logInfo(msg: String) {
        Log.i(TAG_NAME, msg)
    }

    companion object {
        private const val sDebugLogEnabled = false
        private const val TAG_NAME = "zennozo"
        private var sInstance: LogUtil? = null
        /**
         * These are message prefixes, not Log tags; every level still logs under TAG_NAME.
         */
        val LOG_LIFECYCLE_TAG = "LifeCycle - "
        val LOG_DEEPLINK_TAG = "Deeplink - "
        fun getInstance(): LogUtil {
            // The first call creates the instance, and later calls return that same object.
            if (sInstance == null) {
                sInstance = LogUtil()
            }
            return sInstance!!
        }
    }
}
