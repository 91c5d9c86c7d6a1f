/*
 * Holds a random per-session device id and reads a tablet flag from boolean resources.
 */
package com.belbenex.zennozo.util

import android.content.Context
import android.util.Log
import com.belbenex.zennozo.R
import java.util.UUID

object DeviceUtil {
    /**
     * Stays empty until createNewDeviceSessionId runs; each call replaces it with a new random
     * UUID string.
     */
    var deviceSessionId = ""
        private set

    fun createNewDeviceSessionId() {
        Log.d("DeviceUtil", "Creating a new DeviceSessionId")
        deviceSessionId = UUID.randomUUID().toString()
    }

    fun isTablet(context: Context): Boolean {
        return context.resources.getBoolean(R.bool.is_tablet)
    }

}
