/*
 * Wraps a Kotlin function for native notifications. postNotification calls it directly or on the
 * main looper, then destroys the notification.
 */
package com.zennozo.tb_rest_module.foundation

import android.os.Handler
import android.os.Looper

class NotificationObserverCallback(private val mFunc: (Notification) -> Unit) {
    private var mNativeObject: Long = 0

    private var nativeObject: Long
        get() {
            return mNativeObject
        }
        set(nativeObj) {
            mNativeObject = nativeObj
        }

    private fun postNotification(notif: Notification, mainThread: Boolean) {
        if (mainThread) {
            Handler(Looper.getMainLooper()).post {
                mFunc(notif)
                // The notification is freed right after mFunc returns, so the function must not
                // keep it.
                notif.destroy()
            }
        } else {
            mFunc(notif)
            notif.destroy()
        }
    }
}
