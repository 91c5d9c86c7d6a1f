/*
 * Wires up the player's track bar row: the sleep-time label, sleep-mode button and audio-device
 * icon are looked up lazily by id. Clicks on the two buttons are passed to the optional player
 * fragment, so a holder built without a fragment shows buttons that do nothing.
 */
package com.belbenex.zennozo.fragments.players

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belbenex.zennozo.R

/** Viewholder Sleeptimelabel TextView/Sleepmodebutton ImageButton */
class MediaTracksBarViewHolder(
  private val mItemView: View,
  private val mPlayerFragment: MediaPlayerAudioFragment? = null
) : RecyclerView.ViewHolder(mItemView) {


  val sleepTimeLabel: TextView? by lazy {
    mItemView.findViewById<TextView>(R.id.sleepTimeLabel)
  }

  val sleepModeButton: ImageButton? by lazy {
    mItemView.findViewById<ImageButton>(R.id.sleepModeButton)
  }

  val audioDeviceButton: ImageView? by lazy {
    mItemView.findViewById<ImageView>(R.id.image_audio_device_chooser)
  }

  /**
   * Reading each lazy property here resolves its view once. The label starts hidden.
   */
  init {
    sleepTimeLabel?.visibility = View.GONE
    sleepModeButton?.setOnClickListener {
      mPlayerFragment?.showSleepTimeSelection()
    }

    audioDeviceButton?.setOnClickListener {
      mPlayerFragment?.openAudioDeviceDialogue()
    }

  }

}
