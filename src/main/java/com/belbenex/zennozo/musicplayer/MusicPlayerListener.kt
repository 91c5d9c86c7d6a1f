/*
 * Callbacks for track-time updates, end of media, and playback-state changes.
 */
package com.belbenex.zennozo.musicplayer

interface MusicPlayerListener {
    fun didChangeCurrentTrackTimeTo(trackTime: Int)
    fun didFinishPlayingMedia()
    fun didChangePlaybackState()
}
