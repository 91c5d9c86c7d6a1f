package com.belbenex.zennozo.activities

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.google.android.exoplayer2.ui.PlayerView
import com.belbenex.zennozo.media_player.MediaPlayerFactory

/**
 * Shows the shared player's video full screen. Back finishes it as usual; MediaPlayerFragment
 * binds the player to its own view again in onResume.
 */
class FullscreenVideoPlayerActivity : AppCompatActivity() {

    private lateinit var mPlayerView: PlayerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mPlayerView = PlayerView(this)
        setContentView(mPlayerView)
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)

        // Without a running player service there is nothing to show.
        val exoPlayer = MediaPlayerFactory.mediaPlayer()?.mPlayer?.mExoPlayer
        if (exoPlayer == null) {
            finish()
            return
        }
        mPlayerView.player = exoPlayer
    }

    override fun onDestroy() {
        // Detaching clears only this view's surface, never one the fragment has set meanwhile.
        mPlayerView.player = null
        super.onDestroy()
    }
}
