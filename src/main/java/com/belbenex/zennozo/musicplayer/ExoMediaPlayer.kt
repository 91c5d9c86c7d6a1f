package com.belbenex.zennozo.musicplayer

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.SeekBar
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.RenderersFactory
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.source.hls.DefaultHlsDataSourceFactory
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/**
 * Wraps one ExoPlayer instance for HLS playback. It reports state changes and the track time in
 * whole seconds to the optional listener.
 */
class ExoMediaPlayer @JvmOverloads constructor(private val mContext: Context, private val mMusicPlayerListener: MusicPlayerListener? = null) {
    private val TAG = ExoMediaPlayer::class.java.simpleName

    // MediaSource and Player
    var mExoPlayer: SimpleExoPlayer? = null
    private var mSeekBar: SeekBar? = null
    private var mMediaPlayerModel: MediaPlayerModel? = null

    // Threads
    private val mProgressRunnable: Runnable = ProgressRunnable()
    @Volatile
    private var mProgressExecutorService: ScheduledExecutorService? = null

    // Variables
    private var mStartOfTrack: Long = 0
    private var mPlayerIsPrepared = false
    private var mPreparationTries = 0

    init {
        setupExoMusicPlayer()
    }

    /**
     * True only when ready with playWhenReady set. While buffering, isBuffering is true instead.
     */
    val isPlaying: Boolean
        get() = Player.STATE_READY == mExoPlayer!!.playbackState && mExoPlayer!!.playWhenReady
    val isBuffering: Boolean
        get() = Player.STATE_BUFFERING == mExoPlayer!!.playbackState && mExoPlayer!!.playWhenReady

    // get duration of ExoPlayer in seconds
    val currentTrackDuration: Int
        get() = (mExoPlayer!!.duration / SECONDS_TO_MILLI_SECONDS_FACTOR).toInt()

    //setup Exoplayer
    private fun setupExoMusicPlayer() {
        val renderersFactory: RenderersFactory = DefaultRenderersFactory(mContext)
        mExoPlayer = SimpleExoPlayer.Builder(mContext, renderersFactory).build()
        mExoPlayer!!.addListener(object : Player.EventListener {
            override fun onTimelineChanged(timeline: Timeline, manifest: Any?, reason: Int) {}

            override fun onTracksChanged(trackGroups: TrackGroupArray, trackSelections: TrackSelectionArray) {}

            override fun onLoadingChanged(isLoading: Boolean) {}
            override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {}
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                // A finished track is reported only after a successful prepare with nothing
                // loading, so an ENDED state from an unprepared player is ignored.
                if (mPlayerIsPrepared && !mExoPlayer!!.isLoading && Player.STATE_ENDED == playbackState) {
                    // playback did stop
                    if (mMusicPlayerListener != null) {
                        mMusicPlayerListener.didFinishPlayingMedia()
                    }
                }
                if (mMediaPlayerModel != null) {
                    mMediaPlayerModel!!.mExoPlayerIsPlaying = mExoPlayer!!.playWhenReady
                }
                // The duration is known only once the player is ready, so the bar is reset then.
                if (Player.STATE_READY == playbackState) {
                    resetProgressBar()
                }
            }

            override fun onRepeatModeChanged(repeatMode: Int) {}
            override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {}
            override fun onPositionDiscontinuity(reason: Int) {}

            override fun onSeekProcessed() {}

            override fun onPlayerError(error: ExoPlaybackException) {}
        })
    }

    // Set duration seek bar
    fun setSeekBar(seekBar: SeekBar) {
        mSeekBar = seekBar
        mSeekBar!!.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // While the bar keeps SeekBar's default maximum of 100, progress is a percentage of
                // the duration. For example, 25 of a 200000 ms track seeks to 50000 ms.
                val fractionPlayed = progress.toFloat() / 100
                // User moved the SeekBar
                if (seekBar.max <= 100) {
                    if (fromUser) {
                        if (mPlayerIsPrepared) {
                            // Seek to new position!
                            mStartOfTrack = (mExoPlayer!!.duration * fractionPlayed).toInt().toLong()
                            seekToTime(mStartOfTrack)
                        } else {
                            mStartOfTrack = (mExoPlayer!!.duration * fractionPlayed).toInt().toLong()
                            seekToTime(mStartOfTrack)
                        }
                    }
                } else {
                    if (fromUser) {
                        // Once the maximum is the duration, progress is a position in milliseconds
                        mStartOfTrack = progress.toLong()
                        seekToTime(mStartOfTrack)
                    }
                }
            }
        })
    }

    //set the current media track by uri and mediaplayermodel
    fun setCurrentTrack(currentTrack: Uri, model: MediaPlayerModel) {
        preparePlayerWithModel(currentTrack, model)
    }

    // Use ExoPlayer to start playing media
    fun startPlaying() {
        startPlaying(0)
        mMusicPlayerListener?.didChangePlaybackState()
    }

    //method to start playing media at starttime
    fun startPlaying(timeToStart: Int) {
        // Converts seconds to milliseconds, so 90 becomes 90000.
        mStartOfTrack = timeToStart * SECONDS_TO_MILLI_SECONDS_FACTOR.toLong()
        mExoPlayer!!.seekTo(mStartOfTrack)
        startPlayingMedia()
        startMediaPlayerProgressThread()
        if (mMusicPlayerListener != null) {
            mMusicPlayerListener.didChangePlaybackState()
        }
    }

    //method to pause playing the media
    fun pause() {
        if (isPlaying) {
            mExoPlayer!!.playWhenReady = false
        } else {
            Log.d(TAG, "Musicplayer is not playing -> pause will not be explicitly called.")
        }
        if (mMusicPlayerListener != null) {
            mMusicPlayerListener.didChangePlaybackState()
        }
    }

    //method to stop player
    fun stop() {
        mExoPlayer!!.stop()
        if (mMusicPlayerListener != null) {
            mMusicPlayerListener.didChangePlaybackState()
        }
    }

    //seek to time in the exo player
    private fun seekToTime(trackTime: Long) {
        mExoPlayer!!.seekTo(trackTime)
        callTrackTimeListener(trackTime)
    }

    //send current track time to the listener
    fun callTrackTimeListener(time: Long) {
        // Caches the duration in seconds on the model once, while it is still 0. This waits until
        // playback has moved past position 0.
        if (mExoPlayer!!.currentPosition > 0 && mMediaPlayerModel != null &&
                mMediaPlayerModel!!.mCurrentMediaDuration == 0L) {
            mMediaPlayerModel!!.mCurrentMediaDuration = mExoPlayer!!.duration / SECONDS_TO_MILLI_SECONDS_FACTOR
        }
        // Integer division truncates, so 2999 ms is reported as 2.
        mMusicPlayerListener?.didChangeCurrentTrackTimeTo((time / SECONDS_TO_MILLI_SECONDS_FACTOR).toInt())
    }

    // Actually make mMusicPlayer start playing
    private fun startPlayingMedia() {
        mExoPlayer!!.playWhenReady = true
    }

    //reset seek bar duration
    private fun resetProgressBar() {
        if (mSeekBar != null) {
            // The bar maximum is the duration in milliseconds, so progress acts as a position.
            mSeekBar!!.max = mExoPlayer!!.duration.toInt()
            mSeekBar!!.progress = mStartOfTrack.toInt()
        }
    }

    //thread to start the player progress
    fun startMediaPlayerProgressThread() {
        // Shuts down any earlier executor so only one progress loop runs at a time. A shut-down
        // executor cannot be reused, so a new one is created.
        if (mProgressExecutorService != null && !mProgressExecutorService!!.isShutdown) {
            mProgressExecutorService!!.shutdownNow()
        }
        mProgressExecutorService = Executors.newSingleThreadScheduledExecutor()
        mProgressExecutorService!!.execute(mProgressRunnable)
    }

    private inner class ProgressRunnable : Runnable {
        override fun run() {
            // Thread.interrupted() also clears the flag. shutdownNow interrupts this thread, and
            // an interrupted run neither posts nor reschedules, which ends the loop. The executor
            // is read first, so a run that sees a newer one has seen its interrupt, and one that
            // reschedules only does so on its own, shut-down executor.
            val executor = mProgressExecutorService
            val wasThreadInterrupted = Thread.interrupted()
            if (mExoPlayer != null && !wasThreadInterrupted) {
                // The player and the listener are used on the main thread, not on the executor
                // thread.
                Handler(Looper.getMainLooper()).post {
                    if (isPlaying) {
                        callTrackTimeListener(mExoPlayer!!.currentPosition)
                    }
                }
            }
            if (!wasThreadInterrupted) {
                // Reschedules itself every SEEK_BAR_REFRESH_TIME ms instead of using a fixed-rate
                // schedule.
                executor!!.schedule(mProgressRunnable, SEEK_BAR_REFRESH_TIME.toLong(), TimeUnit.MILLISECONDS)
            }
        }
    }

    //method to pause the player thread
    fun pauseMediaPlayerProgressThread() {
        if (mProgressExecutorService != null) {
            mProgressExecutorService!!.shutdownNow()
        }
    }

    //send media to prepare player
    private fun preparePlayerWithModel(url: Uri, model: MediaPlayerModel) {
        mMediaPlayerModel = model
        // Cleared before preparing, so an ENDED state from the previous track is not reported as a
        // finished track.
        mPlayerIsPrepared = false
        preparePlayer(url)
    }

    //prepare player with the url
    private fun preparePlayer(url: Uri) {
        val userAgent = Util.getUserAgent(mContext, "yourApplicationName")
        // Recreates the player if it was cleared.
        if (mExoPlayer == null) {
            setupExoMusicPlayer()
        }
        val dataSourceFactory: DataSource.Factory = DefaultDataSourceFactory(mContext, userAgent)
        var mediaSource: MediaSource

        //HLS streams
        Log.e("EMP","isHLS STReAm true")
        // Every URL is loaded as an HLS stream, whatever its form.
        val mediaDataSourceFactoryHLS: MusicPlayerHLSDataSourceFactory = MusicPlayerHLSDataSourceFactory(DefaultHlsDataSourceFactory(dataSourceFactory))
        mediaSource = HlsMediaSource.Factory(mediaDataSourceFactoryHLS).createMediaSource(url)

        try {

            // Both flags reset the position and the state for the new source.
            mExoPlayer!!.prepare(mediaSource, true, true)
            resetProgressBar()
            mPlayerIsPrepared = true
            mPreparationTries = 0
        } catch (e: IllegalStateException) {
            // An IllegalStateException leads to at most 4 retries. After that the call returns
            // silently and mPlayerIsPrepared stays false.
            if (mPreparationTries < 4) {
                mPreparationTries++
                preparePlayer(url)
            }
        }
    }

    companion object {
        // SEEK_BAR_REFRESH_TIME is in milliseconds
        private const val SEEK_BAR_REFRESH_TIME = 1000
        private const val SECONDS_TO_MILLI_SECONDS_FACTOR: Long = 1000
    }
}
