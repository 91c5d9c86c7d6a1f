package com.belbenex.zennozo.media_player

import android.util.Log
import android.view.KeyEvent

/**
 * Utility to handle Bluetooth Headset Button Events.
 */
object MediaKeyEventUtil {

    /**
     * This method handles a media [KeyEvent] and forwards it to the [MediaPlayer].
     * Returns true if the event was handled.
     */
    fun handleMediaKeyEvent(keyEvent : KeyEvent, mediaPlayer: MediaPlayer?) : Boolean {
        //only act upon actions down, because otherwise a KeyCode would be handled twice with the same action
        if (keyEvent.action == KeyEvent.ACTION_DOWN) {
            if (mediaPlayer != null) {
                //Pause
                if (keyEvent.keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
                    Log.d("MediaKeyEventUtil", "RemoteControl - Bluetooth - Pause from Bluetooth Device pressed.")
                    // Pause, Play and Play/Pause all make the same actionButtonPressed call, so no
                    // separate pause or play is sent from here.
                    mediaPlayer.actionButtonPressed()
                    return true
                }
                //Play
                else if (keyEvent.keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
                    Log.d("MediaKeyEventUtil", "RemoteControl - Bluetooth - Play from Bluetooth Device pressed.")
                    mediaPlayer.actionButtonPressed()
                    return true
                }
                //Action Button
                else if (keyEvent.keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
                    Log.d("MediaKeyEventUtil", "RemoteControl - Bluetooth - Play/Pause from Bluetooth Device pressed.")
                    mediaPlayer.actionButtonPressed()
                    return true
                }
                //Previous
                else if (keyEvent.keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS) {
                    Log.d("MediaKeyEventUtil", "RemoteControl - Bluetooth - Previous from Bluetooth Device pressed.")
                    mediaPlayer.previousMediaPressed()
                    return true
                }
                //Next
                else if (keyEvent.keyCode == KeyEvent.KEYCODE_MEDIA_NEXT) {
                    Log.d("MediaKeyEventUtil", "RemoteControl - Bluetooth - Next from Bluetooth Device pressed.")
                    mediaPlayer.nextMediaPressed()
                    return true
                }
            }
            else {
                // The event is logged but not consumed.
                Log.w("MediaKeyEventUtil", "RemoteControl cannot handle ButtonEvent because no Mediaplayer is set.")
            }
        }
        else {
            Log.d("MediaKeyEventUtil", "KeyEvent was not ACTION_DOWN. The action code is: " + keyEvent.action)
        }
        // Reached for ACTION_UP, for a null player and for any key code not listed, so the caller
        // sees those events as unhandled. The ACTION_UP of a key whose ACTION_DOWN was handled
        // above also returns false.
        return false
    }
}
