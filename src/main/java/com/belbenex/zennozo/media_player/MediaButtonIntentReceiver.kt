package com.belbenex.zennozo.media_player

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.view.KeyEvent

/**
 * Receives headset and Bluetooth media keys (android.intent.action.MEDIA_BUTTON) and forwards
 * them to the shared player. Declared in the manifest; the media session names this class.
 */
class MediaButtonIntentReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != Intent.ACTION_MEDIA_BUTTON) {
            return
        }

        val keyEvent = intent.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT) ?: return
        MediaKeyEventUtil.handleMediaKeyEvent(keyEvent, MediaPlayerFactory.mediaPlayer())
    }
}
