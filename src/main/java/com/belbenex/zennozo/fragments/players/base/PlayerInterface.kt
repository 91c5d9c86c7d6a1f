/*
 * Declares the callbacks a player view offers: seek progress, cover, play icon, titles, and
 * minimizing, maximizing or closing.
 */
package com.belbenex.zennozo.fragments.players.base

import android.graphics.Bitmap

/** General interface for all players */
  interface PlayerInterface {

    fun setSeekBar(progress: Int, duration: Int)
    fun setCover(cover: Bitmap)
    fun setPlayIcon(resource: Int)
    fun minimizePlayer()
    fun maximizePlayer()
    fun setProductAndTrackTitle(productTitle: String, trackTitle: String)
    fun closePlayer()

  }
