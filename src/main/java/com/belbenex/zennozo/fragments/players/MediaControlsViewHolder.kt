/*
 * Holds the player's control row: product and track titles, elapsed and total time, a seek bar and
 * play, next and previous buttons. Button presses and finished seek gestures are forwarded to the
 * optional player fragment; if it is null, the row still renders but ignores input. Views are
 * looked up lazily, but the init block reads the buttons and seek bar, so those lookups run during
 * construction. The caller pushes state in through the setters.
 */
package com.belbenex.zennozo.fragments.players

import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belbenex.zennozo.R
import com.belbenex.zennozo.util.DateUtil

class MediaControlsViewHolder(
    private val mItemView: View,
    private val mPlayerFragment: MediaPlayerAudioFragment? = null
) : RecyclerView.ViewHolder(mItemView) {

    private val mProductTitleTxtView: TextView? by lazy {
        mItemView.findViewById<TextView>(R.id.cell_media_controls_product_title)
    }
    private val mTrackTitleTxtView: TextView? by lazy {
        mItemView.findViewById<TextView>(R.id.cell_media_controls_track_title)
    }
    val mSeekBar: SeekBar? by lazy {
        mItemView.findViewById<SeekBar>(R.id.cell_media_controls_progressBar)
    }
    private val mTrackCurrentTimeTxtView: TextView? by lazy {
        mItemView.findViewById<TextView>(R.id.cell_media_controls_current_time)
    }
    private val mTrackTotalTimeTxtView: TextView? by lazy {
        mItemView.findViewById<TextView>(R.id.cell_media_controls_total_time)
    }
    private val mPlayButton: ImageView? by lazy {
        mItemView.findViewById<ImageView>(R.id.cell_media_controls_playButton)
    }
    private val mNextButton: ImageView? by lazy {
        mItemView.findViewById<ImageView>(R.id.cell_media_controls_nextButton)
    }
    private val mPreviousButton: ImageView? by lazy {
        mItemView.findViewById<ImageView>(R.id.cell_media_controls_previousButton)
    }

    init {
        mPlayButton?.setOnClickListener {
            mPlayerFragment?.togglePlay()
        }
        mNextButton?.setOnClickListener {
            mPlayerFragment?.playNext()
        }
        mPreviousButton?.setOnClickListener {
            mPlayerFragment?.playPrevious()
        }
        // The layout must contain the progress bar id; if the lookup returns null, the !! throws
        // and the holder is never built.
        val seekBar = mSeekBar
        seekBar!!.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onStartTrackingTouch(seekBar: SeekBar) {
                mPlayerFragment?.onSeekBarTrackingStart(seekBar)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // The position is reported once, when the finger lifts, rather than on each tick
                // in onProgressChanged, and always before the tracking-stop call.
                mPlayerFragment?.onSeekBarProgressChanged(seekBar, seekBar.progress)
                mPlayerFragment?.onSeekBarTrackingStop(seekBar)
            }

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Ничего не делаем
            }

        })
    }

    fun setProductTitle(title: String) {
        mProductTitleTxtView?.text = title
    }

    fun setTrackTitle(title: String) {
        mTrackTitleTxtView?.text = title
    }

    /**
     * The label formats the raw value as seconds, but SeekBar clamps progress to max, so
     * setDuration should come first: with the default max of 100, setProgress(250) pins the bar at
     * its end yet prints 250 seconds.
     */
    fun setProgress(progress: Int) {
        mSeekBar?.progress = progress
        mTrackCurrentTimeTxtView?.text = DateUtil.timeStringOutOfSeconds(progress.toLong())
    }

    fun setDuration(duration: Int) {
        mSeekBar?.max = duration
        mTrackTotalTimeTxtView?.text = DateUtil.timeStringOutOfSeconds(duration.toLong())
    }

    fun setPlayButtonImageResource(resId: Int) {
        mPlayButton?.setImageResource(resId)
    }
}
