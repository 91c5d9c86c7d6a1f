/*
 * Runs an Android service that owns one process-wide MediaPlayer and keeps the app in the
 * foreground while it plays. onCreate, and every start command with a non-null intent, call
 * initializeMediaPlayer. That method reuses the player held in the companion's weak reference or
 * creates and publishes a new one, then configures it and registers the notification channel on
 * Android O and later. onStartCommand then builds a default notification once and promotes the
 * service to the foreground with it, and other code reaches the player through the companion's
 * mediaPlayer(). Removing the task or destroying the service cancels the notification by its fixed
 * id.
 */
package com.belbenex.zennozo.media_player

import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import android.util.Log
import androidx.core.app.NotificationCompat
import com.belbenex.zennozo.R
import com.belbenex.zennozo.util.NotificationUtil
import java.lang.ref.WeakReference

class MediaPlayerFactory : Service() {

    private lateinit var mMediaPlayer: MediaPlayer
    private var notification: Notification? = null


    @Synchronized
    private fun initializeMediaPlayer(context: Context) {
        Log.e("MEDIA PLAYER FACTOR ", "initializeMediaPlayer $context")

        // The weak reference is read once into a local, so the check below and the assignment use
        // the same object even if the collector clears the reference in between.
        val mediaPlayer: MediaPlayer? = if (sMediaPlayer != null) {
            sMediaPlayer!!.get()
        } else {
            null
        }

        // On the reuse path the existing player is handed this service's context instead of being
        // rebuilt.
        if (sMediaPlayer != null && mediaPlayer != null) {
            mMediaPlayer = mediaPlayer
            mMediaPlayer.setContext(context)
            Log.e("MEDIA PLAYER FACTOR ", "DID SET CIONTEXT")
        }
        else {
            // The mMediaPlayer field keeps the strong reference, while the published weak
            // reference lets mediaPlayer() find the player without keeping it alive on its own.
            mMediaPlayer = MediaPlayer(context)
            sMediaPlayer = WeakReference(mMediaPlayer)
            Log.e("MEDIA PLAYER FACTOR ", "this is ok")
        }

        // This configuration runs on both paths, so a reused player gets the same receiver class
        // and icons as a new one.
        mMediaPlayer.setIntentClass(MediaButtonIntentReceiver::class.java)
        mMediaPlayer.setNotificationIcon(R.drawable.ic_button_play_only)
        mMediaPlayer.setNotificationIconSmall(R.mipmap.ic_notification)


        val notificationManager = this.getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        // Notification channels exist only from API 26. Creating a channel again with an existing
        // id on a later start does not duplicate it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Log.e(
                "PlayerFactory",
                "creating notification channel"
            )
            val channel = NotificationUtil.createMediaPlayerNotificationChannel()
            notificationManager.createNotificationChannel(channel)
        }

        Log.e("MEDIA PLAYER FACTOR ", "DID STaRT FORGROUND")



    }

    /**
     * Binding is not offered, so clients can only start this service.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    /**
     * When the app is swiped away, the notification is cancelled. On O and later the service
     * leaves the foreground and drops its notification, and below O it stops itself.
     */
    override fun onTaskRemoved(rootIntent: Intent) {
        Log.e("MEDIA PLAYER FACTOR ", "onTaskRemoved")

        hideNotification()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true)
        } else {
            stopSelf()
        }
        super.onTaskRemoved(rootIntent)
    }

    override fun onDestroy() {
        hideNotification()
        super.onDestroy()
    }

    override fun onCreate() {
        super.onCreate()
        initializeMediaPlayer(this)
    }

    /**
     * Builds the fallback foreground notification on NOTIFICATION_DEFAULT_CHANNEL_ID with the app
     * name as its title, high priority and auto-cancel.
     */
    private fun createDefaultNotification(): Notification {

        val builder =
                NotificationCompat.Builder(
                        this,
                        NOTIFICATION_DEFAULT_CHANNEL_ID
                )
        builder.setContentTitle(getString(R.string.app_name))
        builder.setContentText("MediaPlayer is Running...")
        builder.priority = NotificationCompat.PRIORITY_HIGH
        builder.setAutoCancel(true)
        builder.setSmallIcon(R.mipmap.ic_notification)
        return builder.build()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.e(
                "MediaPlayerFactory",
                "on startCommand: $intent flags: $flags startId: $startId context$this"
        )



        // A sticky restart delivers a null intent and skips this call, since onCreate has already
        // initialized the player.
        intent?.let { initializeMediaPlayer(this) }

        // The notification is built once per service instance and reused on later start commands.
        if (this.notification == null) {
            this.notification =
                    createDefaultNotification()
        }

        // Failures are only logged, so the command still returns normally.
        try {
            startForeground(NOTIFICATION_ID, this.notification)
        } catch (e: Exception) {
            Log.e("MediaPlayerFactory", "Unable to start foreground: ${e.message}")
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                Log.e(
                    "MediaPlayerFactory",
                    "USING VERSION CODES Q"
                )
                // From Q on, the same id is promoted again with the media-playback type, which
                // updates the same notification. The notification is non-null here because it was
                // set above.
                startForeground(NOTIFICATION_ID, this.notification!!, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK)
            } catch (e: Exception) {
                Log.e("MediaPlayerFactory", "Unable to start foreground: ${e.message}")
            }
        }

        // Sticky: if the system kills the service, it recreates it and calls this method with a
        // null intent.
        return Service.START_STICKY
    }

    private fun hideNotification() {
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Uses the same id that startForeground posted under.
        notificationManager.cancel(NOTIFICATION_ID)
    }

    companion object {

        private var sMediaPlayer: WeakReference<MediaPlayer>? = null
        private const val NOTIFICATION_DEFAULT_CHANNEL_ID = "zennozo"

        private const val SERVICE_ID = 1
        private const val NOTIFICATION_ID = 752357


        @Synchronized
        fun mediaPlayer(): MediaPlayer? {

            // Returns null if no player was ever created or if the player has since been
            // collected.
            return if (sMediaPlayer != null) {
                sMediaPlayer!!.get()
            } else {
                null
            }
        }
    }
}
