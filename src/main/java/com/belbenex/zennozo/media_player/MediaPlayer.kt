/*
 * Plays a playlist described by a MediaPlayerModel through an ExoMediaPlayer, and ties playback to
 * Android audio focus, a MediaSessionCompat and a weakly held view. Callers set it up with the
 * setters, pass a model to prepareMediaPlayer, and then drive it with play/pause, next/previous
 * and seek start/end calls. ExoMediaPlayer reports back through the MusicPlayerListener callbacks,
 * which update the model and move on to the next track when one ends. The model is the shared
 * state: its current index, progress and playing flag decide what each call does. View updates and
 * track loads are posted to a handler on the context's main looper.
 */
package com.belbenex.zennozo.media_player

import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.support.v4.media.session.MediaSessionCompat
import android.util.Log

import com.belbenex.zennozo.musicplayer.ExoMediaPlayer
import com.belbenex.zennozo.musicplayer.MediaPlayerModel
import com.belbenex.zennozo.musicplayer.MusicPlayerListener

import java.lang.ref.WeakReference

/**
 * This one object fills both listener roles: ExoMediaPlayer is built with it as its
 * MusicPlayerListener, and every focus request registers it as the focus listener.
 */
class MediaPlayer(private var mContext: Context?) : MusicPlayerListener, AudioManager.OnAudioFocusChangeListener {
    private val TAG = this::class.java.simpleName

    // MEDIA PLAYER VIEW
    private var mMediaPlayerView: WeakReference<MediaPlayerViewInterface>? = null

    private var mNotificationIcon: Int = 0
    private var mNotificationIconSmall: Int = 0
    private var mMusicPlayerChapterLabel: String = ""

    /**
     * Resolved once, from the context given at construction, and the !! throws if that context is
     * null. A later setContext does not change it.
     */
    private var mAudioManager: AudioManager? = mContext!!.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    /**
     * Created in init with this object as its listener. All play, pause and track calls go through
     * it.
     */
    var mPlayer: ExoMediaPlayer? = null

    /**
     * Holds the request built by onPlayMedia on API 26 and up, so removeAudioFocus can abandon
     * that same request. It is null when no request is held.
     */
    private var mFocusRequest: AudioFocusRequest? = null

    /**
     * Built lazily by createMediaSession on the first play, pause or playback-state change, and
     * reused after that.
     */
    private var mMediaSession: MediaSessionCompat? = null

    /**
     * The media-button receiver class. It must be set before the first createMediaSession call,
     * which dereferences it with !!.
     */
    private var mIntentClass: Class<*>? = null

    // MAIN THREAD HANDLER
    private var mMainThreadHandler: Handler? = null

    /**
     * Null until prepareMediaPlayer runs. While it is null, most entry points return without
     * acting.
     */
    var mMediaPlayerModel: MediaPlayerModel? = null

    /**
     * Both the player and the handler exist from construction onward. The handler is bound to the
     * main looper of the constructor's context.
     */
    init {
        this.mPlayer = ExoMediaPlayer(mContext!!, this)
        this.mMainThreadHandler = Handler(mContext!!.mainLooper)
    }

    /**
     * Only code that reads mContext later, such as createMediaSession, sees the new context. The
     * player, the audio manager and the handler keep the original one.
     */
    fun setContext(context: Context) {
        this.mContext = context
    }

    public fun setNotificationIcon(notificationIcon: Int) {
        mNotificationIcon = notificationIcon
    }

    public fun setNotificationIconSmall(notificationIcon: Int) {
        mNotificationIconSmall = notificationIcon
    }

    fun setMusicPlayerChapterLabel(string: String) {
        mMusicPlayerChapterLabel = string
    }

    fun setIntentClass(intentClass: Class<*>) {
        mIntentClass = intentClass
    }

    /**
     * The view is held weakly so it can be collected. Most posted blocks use !! on this reference,
     * so it must be set before they run.
     */
    fun setMediaPlayerView(mediaPlayerView: MediaPlayerViewInterface) {
        mMediaPlayerView = WeakReference(mediaPlayerView)
    }

    /* ----------------------------------------------------------------
       Function:    prepareMediaPlayer
       Description: Stores the model and starts playing its current
                    media unless the player is already playing
       ---------------------------------------------------------------- */
    fun prepareMediaPlayer(model: MediaPlayerModel) {
        mMediaPlayerModel = model;

        // If the model already reports playing, nothing restarts, so rebinding a model to a
        // running session does not interrupt it.
        if (!mMediaPlayerModel!!.mExoPlayerIsPlaying) {
            playMediaAtIndex(mMediaPlayerModel!!.mCurrentMediaIdx)
        }
    }

    /**
     * Clamps the index into the playlist, then starts playback or, at either end, pauses instead.
     * With 5 items, index 5 becomes 4 and -1 becomes 0; both set reachedPlaylistRange, so the
     * player stops rather than replaying the edge track. With 0 items no clamping happens and the
     * index is stored as given.
     */
    fun playMediaAtIndex(aIdx: Int) {
        var idx = aIdx
        if (mMediaPlayerModel != null) {
            var reachedPlaylistRange : Boolean = false
            if (idx >= mMediaPlayerModel!!.mMediaCount) {
                if (mMediaPlayerModel!!.mMediaCount > 0) {
                    Log.e("TEST", "idx $idx >= count ${mMediaPlayerModel!!.mMediaCount}")
                    idx = mMediaPlayerModel!!.mMediaCount - 1
                    reachedPlaylistRange = true
                }
            }

            if (idx < 0) {
                if (mMediaPlayerModel!!.mMediaCount > 0) {
                    idx = 0
                    reachedPlaylistRange = true
                    Log.e("TEST", "idx < 0")
                }
            }

            Log.e("TEST", "mCurrentMediaIdx $idx $reachedPlaylistRange")
            // The clamped index is written back at once, so next/previous presses made before the
            // posted block runs step from it.
            mMediaPlayerModel!!.mCurrentMediaIdx = idx

            if (reachedPlaylistRange) {
                // make sure the media player is stopped
                Log.e("TEST", "pause")
                mPlayer!!.pause()
            } else {
                Log.e("TEST", "starting playback " + idx)
                // Playback is started on the calling thread, before the posted block loads the new
                // track.
                mPlayer!!.startPlaying()
            }

            // Progress reset, track load and view refresh run on the main thread, using the idx
            // captured here.
            mMainThreadHandler?.post(Runnable {
                // Reset so the new track starts from the beginning; onPlayMedia later resumes from
                // this value.
                mMediaPlayerModel!!.mCurrentMediaProgress = 0
                val path = mMediaPlayerModel!!.pathForMediaAtIndex(idx)
                val trackPath = Uri.parse(path)
                Log.e("MEDIA PLAYER", "PLAY MEDIA AT INDEX $trackPath $reachedPlaylistRange")
                if (!reachedPlaylistRange) {
                    mPlayer!!.setCurrentTrack(trackPath!!, mMediaPlayerModel!!)
                    Log.e("MEDIA PLAYER" ,"set current track")
                } else {
                    mPlayer!!.pause()
                    Log.e("MEDIA PLAYER" ,"pause")
                }

                // get() returns null once the view is collected, and the update is then skipped.
                val mpvi = mMediaPlayerView!!.get()
                mpvi?.updateTrackInfo(mMediaPlayerModel!!)
            })
        }
    }

    fun previousMediaPressed() {
        if (mMediaPlayerModel != null) {
            // playMediaAtIndex clamps the result, so pressing previous on the first item pauses
            // rather than wrapping around.
            playMediaAtIndex(mMediaPlayerModel!!.mCurrentMediaIdx - 1)
        }
    }

    fun nextMediaPressed() {
        if (mMediaPlayerModel != null) {
            // On the last item, this clamps and pauses rather than wrapping to the first.
            playMediaAtIndex(mMediaPlayerModel!!.mCurrentMediaIdx + 1)
        }
    }


    // SEEKING
    private var isSeeking: Boolean = false
    /**
     * While isSeeking is true, onUpdateProgress drops view updates, so the position the user is
     * dragging is not overwritten. The progress thread is paused too.
     */
    fun startedSpooling() {
        isSeeking = true
        onStartSpooling()
    }
    /**
     * Playback resumes only if the model still reports playing, through onPlayMedia, which also
     * requests focus again.
     */
    fun endedSpooling() {
        isSeeking = false
        onEndSpooling()
    }
    /**
     * Stores the seek position in the model, then offers it to the view; it is dropped if
     * isSeeking is still true when the posted block runs.
     */
    fun onProgressChanged(progress: Long) {
        if (mMediaPlayerModel != null) {
            mMediaPlayerModel!!.updateProgress(progress)
            onUpdateProgress(mMediaPlayerModel!!)
        }
    }

    private fun createMediaSession() {
        if (mMediaSession == null) {
            // The session routes media buttons to mIntentClass. The pending intent broadcasts
            // ACTION_MEDIA_BUTTON and is created immutable.
            val mediaButtonReceiver = ComponentName(mContext!!, mIntentClass!!);

            val mediaButtonIntent = Intent(Intent.ACTION_MEDIA_BUTTON);
            val mediaButtonPendingIntent = PendingIntent.getBroadcast(mContext!!, 0,
                    mediaButtonIntent, PendingIntent.FLAG_IMMUTABLE);

            mMediaSession = MediaSessionCompat(mContext!!, "MediaSession", mediaButtonReceiver, mediaButtonPendingIntent);
            // The session is flagged for media buttons and transport controls and made active
            // once; later calls return without changes.
            mMediaSession!!.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS or MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
            mMediaSession!!.setActive(true);
        }
    }

    fun onPlayPause() {
        // The model's playing flag picks the branch. With no model it goes to onPlayMedia, which
        // then returns at once.
        if (mMediaPlayerModel == null || !mMediaPlayerModel!!.mExoPlayerIsPlaying) {
            onPlayMedia()
        } else {
            if (mMediaPlayerModel != null && mMediaPlayerModel!!.mExoPlayerIsPlaying) {
                onPauseMedia()
            }
        }
    }

    /* ----------------------------------------------------------------
       Function:    stopMedia
       Description: Pauses the player
       ---------------------------------------------------------------- */
    fun stopMedia(){
        // Unlike onPauseMedia, this keeps audio focus and leaves the view unchanged.
        mPlayer?.pause()
    }

    fun isPlaying(): Boolean {
        // Returns false when no player exists.
        return mPlayer?.isPlaying ?: false
    }

    fun isBuffering(): Boolean {
        return mPlayer?.isBuffering ?: false
    }
    
    /**
     * Requests focus on the calling thread. Then, on the main thread, it ensures the session
     * exists, shows play status and resumes at the model's saved progress, narrowed to Int.
     * Playback goes ahead whatever the focus request returns.
     */
    fun onPlayMedia() {
        if (mMediaPlayerModel == null)
            return;

        // AUDIO FOCUS
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Log.i(this::class.java.simpleName, "Requesting AudioFocus for Android version > API 26");
            // A new request is built on every call and replaces any earlier one in mFocusRequest.
            // Delayed gain is refused, so focus is either granted or denied at once.
            mFocusRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN).run {
                setOnAudioFocusChangeListener(this@MediaPlayer)
                setAcceptsDelayedFocusGain(false)
                setAudioAttributes(AudioAttributes.Builder().run {
                    setUsage(AudioAttributes.USAGE_MEDIA)
                    setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    setLegacyStreamType(AudioManager.STREAM_MUSIC)
                    build()
                })
                build()
            }

            mAudioManager?.requestAudioFocus(mFocusRequest!!)
        } else {
            // Before API 26, this object is registered directly, and removeAudioFocus abandons
            // focus by the same listener.
            Log.i(this::class.java.simpleName, "Requesting AudioFocus for Android version < API 26");
            @Suppress("DEPRECATION")
            // Request audio focus for playback
            mAudioManager?.requestAudioFocus(this@MediaPlayer,
                    // Use the music stream.
                    AudioManager.STREAM_MUSIC,
                    // Request permanent focus.
                    AudioManager.AUDIOFOCUS_GAIN)

        }

        mMainThreadHandler?.post(Runnable {
            createMediaSession()

            val mpvi = mMediaPlayerView!!.get()
            mpvi?.showPlayStatus(mMediaPlayerModel!!)

            // START PLAYING
            mPlayer?.startPlaying((mMediaPlayerModel!!.mCurrentMediaProgress).toInt())
        })
    }

    fun removeAudioFocus() {
        // On API 26 and up, it acts only while a request is held and then clears it, so a second
        // call does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (mFocusRequest != null) {
                mAudioManager?.abandonAudioFocusRequest(mFocusRequest!!)
                mFocusRequest = null
            }
        } else {
            Log.d(this::class.java.simpleName, "Abandon AudioFocus for Android version < API 26");
            @Suppress("Deprecation")
            mAudioManager?.abandonAudioFocus(this)
        }

    }

    /* ----------------------------------------------------------------
       Function:    onPauseMedia
       Description: Handle the Pause button pressed
       ---------------------------------------------------------------- */
    fun onPauseMedia() {
        if (mMediaPlayerModel == null) {
            Log.w(TAG, "onPauseMedia Called, without a media object.");
            return;
        }

        // Focus is released on the calling thread, before the posted pause runs.
        removeAudioFocus()


        mMainThreadHandler?.post(Runnable {
            createMediaSession()

            val mpvi = mMediaPlayerView!!.get()
            mpvi?.showPauseStatus(mMediaPlayerModel!!)

            // STOP PLAYING
            mPlayer?.pause()
        })

    }

    /**
     * Posts the view update 3000 ms later on a Handler tied to the calling thread's looper, so the
     * caller needs a looper. Both values are narrowed to Int.
     */
    fun setProgress(progress: Long, duration: Long) {
        Handler().postDelayed({
            val mpvi = mMediaPlayerView!!.get()
            mpvi?.updatedProgress(progress.toInt(), duration.toInt())
        }, 3000)
    }

    fun onUpdateProgress(model: MediaPlayerModel) {
        mMainThreadHandler?.post(Runnable {
            // isSeeking is read when the block runs, not when it is posted.
            if (!isSeeking) {
                val mpvi = mMediaPlayerView!!.get()
                mpvi?.updatedProgress(model.mCurrentMediaProgress.toInt(), model.currentMediaDuration().toInt())
            }
        })
    }

    /**
     * Only the progress thread is paused; playback continues.
     */
    fun onStopMedia() {
        // STOP UPDATING THE MEDIA PLAYER UI
        mPlayer?.pauseMediaPlayerProgressThread()
    }

    fun onStartSpooling() {
        // STOP PROGRESS UPDATES WHILE SEEKING
        mPlayer?.pauseMediaPlayerProgressThread()
    }

    fun onEndSpooling() {
        if (mMediaPlayerModel != null) {
            // SEND UPDATE TO PLAY MEDIA
            if (mMediaPlayerModel!!.mExoPlayerIsPlaying) {
                onPlayMedia()
            }
        }
    }

    /**
     * Same toggle as onPlayPause, decided by the model's playing flag.
     */
    fun actionButtonPressed() {
        onPlayPause()
    }


    /* ----------------------------------------------------------------
        LISTENERS
       ---------------------------------------------------------------- */

    /* ----------------------------------------------------------------
        MUSIC PLAYER LISTENER
       ---------------------------------------------------------------- */
    override fun didChangeCurrentTrackTimeTo(trackTime: Int) {
        // Stores the reported time as model progress, then hands the model to onUpdateProgress for
        // the view.
        if (mMediaPlayerModel != null) {
            if (mMediaPlayerModel != null) {
                mMediaPlayerModel!!.updateProgress(trackTime.toLong())
            }

            onUpdateProgress(mMediaPlayerModel!!)
        }
    }

    override fun didFinishPlayingMedia() {
        if (mMediaPlayerModel != null) {
            Log.d(this::class.java.simpleName, "didFinishPlayingMedia")

            // After the last track, playMediaAtIndex clamps and pauses, so playback stops at the
            // end of the list instead of looping.
            playMediaAtIndex(mMediaPlayerModel!!.mCurrentMediaIdx + 1)
        }
    }

    override fun didChangePlaybackState() {
        // Every playback-state change ensures the session exists and shows pause status. Unlike
        // the other posted blocks, this one null-checks the view reference.
        mMainThreadHandler?.post(Runnable {
            createMediaSession()

            val mpvi = mMediaPlayerView?.get()
            if (mMediaPlayerView != null && mpvi != null && mMediaPlayerModel != null) {
                mpvi.showPauseStatus(mMediaPlayerModel!!)
            }
        })
    }


    /** INTERRUPTS FROM OTHER APPS
     *  Audio focus changes are only logged.
     */
    override fun onAudioFocusChange(focusChange: Int) {
        // Each value is compared against one constant at a time; an unlisted value logs only this
        // first line.
        Log.d(this::class.java.simpleName, "onAudioFocusChange called.")
        // Focus changes never alter playback.
        if (AudioManager.AUDIOFOCUS_GAIN == focusChange)
            Log.d(this::class.java.simpleName, "AudioFocus changed to: AUDIOFOCUS_GAIN")
        if (AudioManager.AUDIOFOCUS_LOSS == focusChange)
            Log.d(this::class.java.simpleName, "AudioFocus changed to: AUDIOFOCUS_LOSS")
        if (AudioManager.AUDIOFOCUS_LOSS_TRANSIENT == focusChange)
            Log.d(this::class.java.simpleName, "AudioFocus changed to: AUDIOFOCUS_LOSS_TRANSIENT")
        if (AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK == focusChange)
            Log.d(this::class.java.simpleName, "AudioFocus changed to: AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK")
    }




} // -- END ANDROID MEDIA PLAYER -- //
