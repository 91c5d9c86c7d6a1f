/*
 * Builds, but does not register, the media player's notification channel; it takes effect only
 * once passed to NotificationManager.createNotificationChannel, which needs API 26.
 */
package com.belbenex.zennozo.util

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager

object NotificationUtil {
    private const val NOTIFICATION_DEFAULT_CHANNEL_ID = "zennozo"
    private const val NOTIFICATION_DEFAULT_CHANNEL_NAME = "zennozo"

    /**
     * Create the low-importance notification channel used by the media player
     */
    fun createMediaPlayerNotificationChannel(): NotificationChannel {
        // ID and name share one value, so registering again reuses the same channel.
        val notificationChannel = NotificationChannel(
            NOTIFICATION_DEFAULT_CHANNEL_ID,
            NOTIFICATION_DEFAULT_CHANNEL_NAME,
            NotificationManager.IMPORTANCE_LOW
        )

        // Public visibility shows full content on the lock screen; badges stay off.
        notificationChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        notificationChannel.setShowBadge(false)
        return notificationChannel
    }
}
