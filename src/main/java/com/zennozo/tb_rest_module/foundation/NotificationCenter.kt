/*
 * Singleton front for native observer registration. Callbacks subscribe by notification name and
 * sender handle, optionally on the main thread, and are removed by callback.
 */
package com.zennozo.tb_rest_module.foundation

import java.util.concurrent.atomic.AtomicBoolean

class NotificationCenter {
    external fun addObserver(callback: NotificationObserverCallback,
                             notificationName: String,
                             sender: Long,
                             useMainThread: Boolean)

    external fun removeObserver(callback: NotificationObserverCallback)

    companion object {
        private val initialized = AtomicBoolean()

        private lateinit var INSTANCE: NotificationCenter

        @Synchronized
        fun shared(): NotificationCenter {
            // The flag together with @Synchronized means only the first call creates the instance,
            // and later calls return that same instance.
            if (!initialized.getAndSet(true)) {
                INSTANCE = NotificationCenter()
            }
            return INSTANCE
        }

        init {
            System.loadLibrary("tb_rest_module")
        }
    }
}
