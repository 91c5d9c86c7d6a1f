/*
 * Callbacks a player screen implements to show track details, progress and play or pause state.
 */
package com.belbenex.zennozo.media_player

import com.belbenex.zennozo.musicplayer.MediaPlayerModel

interface MediaPlayerViewInterface {

    fun updateTrackInfo(model: MediaPlayerModel)


    fun updatedProgress(progress: Int, duration: Int)
    fun showPauseStatus(model: MediaPlayerModel)
    fun showPlayStatus(model: MediaPlayerModel)
}
