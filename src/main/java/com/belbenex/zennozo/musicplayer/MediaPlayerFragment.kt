/*
 * Shows a full-screen audio or video player for one product and drives the shared player returned
 * by MediaPlayerFactory. A product controller is turned into an AudioPlayerModel or
 * VideoPlayerModel. The model is handed to the player with this fragment as its view, and the
 * player reports play state, progress and track changes back through the MediaPlayerViewInterface
 * callbacks. Each callback refreshes the views from the model and reports listening progress to a
 * ProductItemTracker. Beyond the playback controls, it swaps a list area between the chapter
 * playlist and sleep-timer choices, runs a sleep countdown on a Handler, lets the user pick an
 * audio output device, and hands video to a separate fullscreen activity.
 */
package com.belbenex.zennozo.musicplayer

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.media.MediaRouter
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.google.android.exoplayer2.ui.PlayerView
import com.zennozo.tb_rest_module.controllers.home.items.ProductItemController
import com.zennozo.tb_rest_module.controllers.home.items.ProductItemTracker
import com.belbenex.zennozo.R
import com.belbenex.zennozo.activities.FullscreenVideoPlayerActivity
import com.belbenex.zennozo.activities.MainActivity
import com.belbenex.zennozo.media_player.MediaPlayer
import com.belbenex.zennozo.media_player.MediaPlayerFactory
import com.belbenex.zennozo.media_player.MediaPlayerViewInterface
import com.belbenex.zennozo.ui.fragment.BaseFragment
import com.belbenex.zennozo.util.DateUtil
import zennozo.com.tb_android_generics.utils.ImageUtil

/**
 * Every view field stays null until onCreateView binds it, and most methods dereference views with
 * !!, so apart from setProductItemController the methods here may only run once the view exists.
 */
class MediaPlayerFragment : BaseFragment(), MediaPlayerViewInterface {

    /**
     * Set only by setProductItemController; createModelFromProduct reads it with !!, so a
     * controller must be given before the view is created.
     */
    private var mProductItemController : ProductItemController? = null
    /**
     * Created together with the controller from its product id, type and local path; it receives
     * progress, track changes, scrubbing and end events.
     */
    private var mProductTracker : ProductItemTracker? = null
    /**
     * Rebuilt by createModelFromProduct and left null when the product type is neither 2 nor 3;
     * with a null model the player is not prepared and setupViewsWithModel does nothing.
     */
    var mMediaPlayerModel : MediaPlayerModel? = null

    private var mPlaybackAndInfoLayout : FrameLayout? = null
    private var mMainLayout : RelativeLayout? = null
    private var mBackgroundLayout : RelativeLayout? = null
    private var mCoverLayout : RelativeLayout? = null
    private var mPlaybackControlsLayout : RelativeLayout? = null

    private var mSongTimeTextView : TextView? = null
    private var mSongDurationTextView : TextView? = null
    private var mSeekBar : SeekBar? = null
    var mRecyclerView : RecyclerView? = null

    private var mChapterInfoTextView : TextView? = null
    private var mCurrentChapterTextView : TextView? = null

    private var mPreviousButton : ImageButton? = null
    private var mNextButton : ImageButton? = null
    private var mPlayPauseButton : ImageButton? = null
    private var mAudioDeviceChooserIcon : ImageView? = null

    private var mChevronLayout : RelativeLayout? = null

    private var mChevronButton : ImageButton? = null
    private var mInfoButton : ImageButton? = null
    private var mImageButtonSleepMode : ImageButton? = null

    private var mMiniProgressBar : ProgressBar? = null
    private var mMiniCloseButton : ImageButton? = null
    private var mMiniNextButton : ImageButton? = null
    private var mMiniPlayPauseButton : ImageButton? = null
    private var mMiniTitleTextView : TextView? = null
    private var mMiniChapterTextView : TextView? = null
    private var mChevronChaptersButton : ImageButton? = null
    private var mSleepTimeLabel : TextView? = null
    private var mAllChaptersTextView : TextView? = null

    private var mBlurredImageView : ImageView? = null
    private var mCoverImageView : ImageView? = null
    private var mFooterLayout : RelativeLayout? = null
    private var mCoverPlayerLayout : RelativeLayout? = null
    private var mVideoView : PlayerView? = null
    private var mExoFullscreen: ImageView? = null

    private var mRecyclerPlaylistAdapter : MusicPlayerPlaylistAdapter? = null
    private var mRecyclerSleepAdapter : MusicPlayerSleepAdapter? = null

    /**
     * Set when the fullscreen activity is launched and cleared once onResume has rebound the
     * player to this fragment's own surface.
     */
    private var mIsVideoFullscreen : Boolean = false

    /**
     * toggleAllChapters and toggleSleepTimeSelection each close the other area before opening
     * their own, so through them at most one of these two flags is set.
     */
    private var mChaptersOpened : Boolean = false
    private var mSleepOpened : Boolean = false

    /**
     * Set only when sleep selection is asked for while chapters are open; the animation end
     * listener consumes it to run the second half of the switch.
     */
    private var mCloseChaptersAndOpenSleep : Boolean = false

    /**
     * Countdown length in seconds; startSleepTime holds the wall-clock start in milliseconds, and
     * SleepRunnable reads both to compute the time left.
     */
    private var sleepTimeDuration : Long = 0
    private var startSleepTime : Long = 0
    /**
     * Because sleepTimerRunnable is posted on this one handler, cancelSleepTime can stop the
     * countdown with a single removeCallbacks.
     */
    private val sleepTimerHandler = Handler()
    private val sleepTimerRunnable = SleepRunnable()

    /**
     * Index into the list built by getAudioOutputDevices; the chooser dialog preselects it and
     * every tap in the dialog moves it.
     */
    var mSelectedAirPlayItemIndex : Int = 0

    /**
     * Drag state for didPerformTouchOnPlayer: the direction is -1 for up, 1 for down and 0 while
     * the drag is still under the threshold.
     */
    private var viewMove_dir : Int = 0
    private var viewMove_prevY : Float = 0f
    private var viewMove_startY : Float = 0f
    private var viewMove_startAsFullscreen : Boolean = true

    /**
     * A negative value means not yet measured; screenWidth fills it on first use and returns the
     * cached value afterwards.
     */
    private var mScrWidth : Float = -1f
    private val INVALID_DEVICE_SELECTION_INDEX = -1
    /**
     * Product name of the output last applied through the chooser; once set, it takes precedence
     * over the system route when the dialog picks its preselection.
     */
    var mCurrentSelectedDevice: String = ""

    /**
     * chaptersAnimationUnit receives the 0 to 1 fraction of the running list-area toggle, and
     * chaptersStartYPos receives the offset computed when that toggle begins.
     */
    var chaptersAnimationUnit : Float = 1f
    var chaptersStartYPos : Float = 0f

    /**
     * Playlist index whose end was chosen as the sleep point; -1 means no chapter-end sleep is
     * armed.
     */
    private var sleepAfterChapterIdx : Int = -1

    /**
     * Picks the media source in order of preference. The fully downloaded content file comes
     * first, then a downloaded preview. Failing both, it uses localHLSPlaylistPath for audio or
     * videoStreamingUrl for video. Any other product type leaves the model null.
     */
    private fun createModelFromProduct() {
        // Cleared first so that an unsupported type does not keep the previous product's model.
        mMediaPlayerModel = null

        val product = mProductItemController!!

        // type 2: audio product
        if( product.type() == 2) {
            if(product.isDownloaded()) {
                //Load from local cache if product is downloaded already.
                val posterImagePath = product.iconPath()
                val bookPath = product.localPathForCONTENTAsset()
                val title = product.title()
                mMediaPlayerModel = AudioPlayerModel(posterImagePath,bookPath, title)
            } else if (product.isDownloadedPreview()) {
                val posterImagePath = product.iconPath()
                val bookPath = product.localPathForPREVIEWAsset()
                val title = product.title()
                mMediaPlayerModel = AudioPlayerModel(posterImagePath,bookPath, title)
            } else {
                val posterImagePath = product.iconPath()
                val bookPath = product.localHLSPlaylistPath()
                val title = product.title()
                mMediaPlayerModel = AudioPlayerModel(posterImagePath,bookPath, title)
            }

        // type 3: video product
        } else if ( product.type() == 3) {

            if(product.isDownloaded()) {
                val posterImagePath = product.iconPath()
                val videoPath = product.localPathForCONTENTAsset()
                val title = product.title()
                mMediaPlayerModel = VideoPlayerModel(posterImagePath,videoPath, title)
            } else if (product.isDownloadedPreview()) {
                val posterImagePath = product.iconPath()
                val videoPath = product.localPathForPREVIEWAsset()
                val title = product.title()
                mMediaPlayerModel = VideoPlayerModel(posterImagePath,videoPath, title)
            } else {
                val videoPath = product.videoStreamingUrl()
                val posterImagePath = product.iconPath()
                val title = product.title()
                mMediaPlayerModel = VideoPlayerModel(posterImagePath,videoPath, title)

            }
        }
        // Reports the new model's starting position to the tracker; with a null model this is a
        // no-op.
        trackingProgress()
    }

    /**
     * The tracker is replaced on every call, so events after a product switch are reported against
     * the new product's id.
     */
    fun setProductItemController(productItemController: ProductItemController) {
        Log.e( "MPF", "setProductItemController")
        mProductItemController = productItemController
        mProductTracker = ProductItemTracker.createTracker( productItemController.productId(), productItemController.type(), productItemController.productLocalPath() )
        view ?: return // before the view (newInstance), onCreateView builds the model
        // The model has to be rebuilt before didUpdateModel, which prepares the player with it and
        // then reapplies every view.
        createModelFromProduct()
        didUpdateModel()
    }

    /**
     * Attaches this fragment as the player's view, prepares the player with the current model and
     * binds the video surface when needed. It then refreshes all views, starts playback once if
     * the model asks for autoplay, and shows either the video view or the cover image.
     */
    private fun didUpdateModel() {

        val player = MediaPlayerFactory.mediaPlayer()
        if (player != null && mMediaPlayerModel != null) {
            player.setMediaPlayerView(this)
            player.prepareMediaPlayer(mMediaPlayerModel!!)

            // For video, the PlayerView renders the shared ExoPlayer with its own controller
            // turned off, so only this fragment's buttons drive playback.
            if (mMediaPlayerModel is VideoPlayerModel) {
                mVideoView!!.player = player.mPlayer!!.mExoPlayer
                mVideoView!!.useController = false
            }
        }

        setupViewsWithModel()

        // The flag is cleared after the first toggle, so a later refresh of the same model does
        // not toggle playback a second time.
        if(mMediaPlayerModel?.autoplay == true) {
            togglePlay()
            mMediaPlayerModel!!.autoplay = false
        }

        // A null model matches neither branch and leaves both views as they were.
        if(mMediaPlayerModel is VideoPlayerModel) {
            mVideoView!!.visibility = View.VISIBLE
            mCoverImageView!!.visibility = View.GONE
        } else if( mMediaPlayerModel is AudioPlayerModel) {
            mVideoView!!.visibility = View.GONE
            mCoverImageView!!.visibility= View.VISIBLE
        }

        showMakeFullscreenButton( true )
    }

    companion object {
        /**
         * The fragment has no view yet at this point, so setProductItemController only stores the
         * controller and tracker; onCreateView builds the model later.
         */
        fun newInstance(itemController: ProductItemController) : MediaPlayerFragment {
            val fragment = MediaPlayerFragment()
            fragment.setProductItemController(itemController)
            return fragment
        }

        /**
         * Routes playback toward the chosen output by setting the AudioManager mode, Bluetooth SCO
         * and speakerphone. On API levels below M nothing is changed.
         */
        fun setAudioDevice(deviceInfo : AudioDeviceInfo, context: Context) {
            val am = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Log.e("AudioDevice","audio device choosing supported")

                var selectedDevice = deviceInfo

                val device = selectedDevice.productName
                val deviceId = selectedDevice.id
                val deviceType = selectedDevice.type
                Log.e("AudioDevice","Setting device=$device id=$deviceId type=$deviceType")

                // For A2DP the mode is set to normal and SCO is stopped, so music plays over A2DP
                // and not the voice link. For every other device, the mode switches to
                // in-communication and SCO is turned off.
                if(selectedDevice.type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP) {
                    am.mode = AudioManager.MODE_NORMAL
                    am.stopBluetoothSco()
                    am.isBluetoothScoOn = false
                    Log.e("AudioDevice","bluetooth device set")
                } else {
                    Log.e("AudioDevice","bluetooth device deactivated")
                    am.mode = AudioManager.MODE_IN_COMMUNICATION
                    am.isBluetoothScoOn = false
                    am.stopBluetoothSco()
                }


                // Only the speakerphone flag tells the outputs apart here. The built-in speaker
                // turns it on; the earpiece, wired headsets and USB headsets turn it off;
                // Bluetooth and other types leave it as it was.
                when(selectedDevice.type) {
                    AudioDeviceInfo.TYPE_BUILTIN_EARPIECE -> {
                        Log.e("AudioDevice","audio device = builtin_earpiece")
                        am.isSpeakerphoneOn = false
                    }
                    AudioDeviceInfo.TYPE_BUILTIN_SPEAKER -> {
                        Log.e("AudioDevice","audio device = speaker")
                        am.isSpeakerphoneOn = true
                    }
                    AudioDeviceInfo.TYPE_WIRED_HEADSET -> {
                        Log.e("AudioDevice","audio device = wired headset")
                        am.isSpeakerphoneOn = false
                    }
                    AudioDeviceInfo.TYPE_USB_HEADSET -> {
                        Log.e("AudioDevice","audio device = usb headset")
                        am.isSpeakerphoneOn = false
                    }
                    AudioDeviceInfo.TYPE_BLUETOOTH_A2DP -> {
                        Log.e("AudioDevice","audio device = bluetooth A2DP")
                    }
                    AudioDeviceInfo.TYPE_BLUETOOTH_SCO -> {
                        Log.e("AudioDevice","audio device = sco")
                    }
                    else -> {
                        Log.e("AudioDevice","default audio device")
                    }
                }
                Log.e("AudioDevice","speakerON=${am.isSpeakerphoneOn}")
            }
        }
    }

    /**
     * Binds every view and listener, builds the model from the stored controller, prepares the
     * player, and ends with didUpdateModel.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        val view = inflater.inflate(R.layout.fragment_music_player, container, false)
        mMainLayout = view.findViewById(R.id.mainLayout)
        mCoverLayout = view.findViewById(R.id.cover_layout)

        mPlaybackAndInfoLayout = view.findViewById(R.id.playback_and_info_layout)
        mFooterLayout = view.findViewById(R.id.footer)
        // Drawable alpha runs from 0 to 255, so the footer background is drawn partly transparent,
        // as is the blurred background below.
        mFooterLayout!!.background.alpha = 80
        mCoverPlayerLayout = view.findViewById(R.id.cover_playerLayout)
        mVideoView = view.findViewById(R.id.videoView)

        mExoFullscreen = view.findViewById(R.id.exo_fullscreen_icon)
        mExoFullscreen!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                toggleVideoFullscreen()
            }
        })

        // The model has to exist before the player is prepared below and before didUpdateModel
        // runs at the end.
        createModelFromProduct()

        mRecyclerView = view.findViewById(R.id.fragment_music_player_recycler_view)
        setupRecyclerView()


        mInfoButton = view.findViewById(R.id.info)
        // The as? cast means the tap opens product details only when the host is MainActivity, and
        // does nothing under any other host.
        mInfoButton!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                (v?.context as? MainActivity)?.presentProductDetails(mProductItemController!!)
            }
        })

        mMiniProgressBar = view.findViewById(R.id.mini_player_progress_bar)
        mMiniProgressBar!!.visibility = View.GONE

        mBackgroundLayout = view.findViewById(R.id.background_layout)

        mBlurredImageView = view.findViewById(R.id.bluredImageView)
        mBlurredImageView!!.background.alpha = 130

        val player = MediaPlayerFactory.mediaPlayer()
        if (player != null && mMediaPlayerModel != null) {
            player.setMediaPlayerView(this)
            player.prepareMediaPlayer(mMediaPlayerModel!!)
        }
        mCoverImageView = view.findViewById(R.id.cover_image_view)

        mPlaybackControlsLayout = view.findViewById(R.id.playback_controls_layout)

        mChapterInfoTextView = view.findViewById(R.id.chapter)
        mCurrentChapterTextView = view.findViewById(R.id.chapterName)

        mMiniPlayPauseButton = view.findViewById(R.id.mini_play_pause_button)
        mMiniNextButton  = view.findViewById(R.id.mini_next_button)
        mMiniCloseButton = view.findViewById(R.id.mini_close_button)

        mMiniTitleTextView = view.findViewById(R.id.mini_title_text)
        mMiniChapterTextView  = view.findViewById(R.id.mini_chapter_text)

        mMiniPlayPauseButton!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                togglePlay()
            }
        })

        mMiniNextButton!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                playNext()
            }
        })

        mMiniCloseButton!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                close()
            }
        })

        mSeekBar = view.findViewById(R.id.progressBar)
        // onProgressChanged is left empty, so dragging does not seek; the player learns the
        // position only when the finger lifts.
        mSeekBar!!.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                onSeekBarTrackingStart(seekBar)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // The chosen position goes to the player before endedSpooling, so the player has
                // the target while scrubbing is still active.
                onSeekBarProgressChanged(seekBar, seekBar.progress)
                onSeekBarTrackingStop(seekBar)
            }
        })
        mSongTimeTextView = view.findViewById(R.id.currentSongTime)
        mSongDurationTextView = view.findViewById(R.id.songTime)

        mPreviousButton = view.findViewById(R.id.previousButton)
        mPlayPauseButton = view.findViewById(R.id.playButton)
        mNextButton = view.findViewById(R.id.nextButton)
        mPreviousButton!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                playPrevious()
            }
        })
        mPlayPauseButton!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                togglePlay()
            }
        })
        mNextButton!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                playNext()
            }
        })


        mChevronChaptersButton = view.findViewById(R.id.chevron_chapters)
        mChevronChaptersButton!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                toggleAllChapters()
            }
        })

        mAllChaptersTextView = view.findViewById(R.id.allChapters)
        mAllChaptersTextView!!.setOnClickListener(object: View.OnClickListener {
            override fun onClick(p0: View?) {
                toggleAllChapters()
            }
        })


        mImageButtonSleepMode = view.findViewById(R.id.sleepMode)
        mImageButtonSleepMode!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                toggleSleepTimeSelection()
            }
        })

        mSleepTimeLabel = view.findViewById(R.id.sleepTime)
        mSleepTimeLabel!!.visibility = View.GONE
        mSleepTimeLabel!!.setOnClickListener(object: View.OnClickListener {
            override fun onClick(p0: View?) {
                toggleSleepTimeSelection()
            }
        })

        mAudioDeviceChooserIcon = view.findViewById(R.id.image_audio_device_chooser)
        // setAudioDevice and getAudioOutputDevices do nothing below API level M, so the chooser
        // icon is hidden there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mAudioDeviceChooserIcon!!.visibility = View.GONE
        }
        mAudioDeviceChooserIcon!!.setOnClickListener { v ->
            openAudioDeviceChooser()
        }

        // didPerformTouchOnPlayer returns true for down, move and up, which keeps the whole
        // gesture coming to this listener.
        view.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View, event: MotionEvent): Boolean {
                return didPerformTouchOnPlayer(view, event)
            }
        })
        // Runs last because it dereferences the video view, cover image and fullscreen icon, and
        // setupViewsWithModel uses nearly every view bound above.
        didUpdateModel()
        return view
    }

    /**
     * Always returns false, so a touch that ends without a drag direction is treated as starting
     * from the mini state and calls closeToMini.
     */
    fun isFullscreen() :Boolean {
        return false
    }

    /**
     * Each start shows the fullscreen icon again when the model is a video.
     */
    override fun onStart() {
        super.onStart()
        makeFullScreen()
    }

    override fun onDestroyView() {
        // The sleep countdown touches this view, so it is cancelled with it.
        setSleepTime( -1 )
        super.onDestroyView()
    }

    /**
     * On return from the fullscreen activity the flag is still set, so the toggle reattaches the
     * player to this fragment's surface and clears the flag.
     */
    override fun onResume() {
        super.onResume()
        Log.e("PLAYER","ON RESUME")
        if(mIsVideoFullscreen) {
            toggleVideoFullscreen()
        }
    }

    /**
     * Does nothing for audio. The first call only marks the state and launches the fullscreen
     * activity. The second call, usually from onResume, points the ExoPlayer back at this
     * PlayerView's SurfaceView and rebinds the view.
     */
    private fun toggleVideoFullscreen() {
        if(mMediaPlayerModel is VideoPlayerModel) {
            Log.e("MPF","FULLSCREEN SWITCH")
            if(!mIsVideoFullscreen) {
                mIsVideoFullscreen = true

                var activity = context as MainActivity
                val i = Intent(activity, FullscreenVideoPlayerActivity::class.java)
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                activity.startActivity(i)
            } else {
                mVideoView!!.useController = false

                val player = MediaPlayerFactory.mediaPlayer()
                if (player != null) {
                    // The current surface is dropped first, before this fragment's SurfaceView is
                    // set as the render target.
                    player.mPlayer!!.mExoPlayer!!.clearVideoSurface()
                    player.mPlayer!!.mExoPlayer!!.setVideoSurfaceView(mVideoView!!.videoSurfaceView as SurfaceView)
                    mVideoView!!.player = player.mPlayer!!.mExoPlayer
                }
                mIsVideoFullscreen = false
            }
        }
    }

    /**
     * Creates both adapters once; they share the single RecyclerView, which starts on the
     * playlist, and toggleSleepChaptersArea swaps which one is attached. Change animations are
     * disabled so that item change notifications redraw rows in place instead of cross-fading
     * them.
     */
    private fun setupRecyclerView() {
        mRecyclerPlaylistAdapter = MusicPlayerPlaylistAdapter(this)
        mRecyclerSleepAdapter = MusicPlayerSleepAdapter(this)
        val layoutManager = LinearLayoutManager(context)
        (mRecyclerView!!.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        mRecyclerView!!.layoutManager = layoutManager
        mRecyclerView!!.addItemDecoration(DividerItemDecoration(context, LinearLayoutManager.VERTICAL))
        mRecyclerView!!.adapter = mRecyclerPlaylistAdapter
    }

    /////////
    // MOVEMENT ALGORITHM
    fun convertDpToPixel(dp: Float, context: Context): Float {
        // Scales by densityDpi over the 160 dpi baseline, so 10 dp on a 480 dpi screen gives 10 *
        // 3 = 30 px; convertPixelsToDp divides by the same factor.
        val resources = context.resources
        val metrics = resources.displayMetrics
        return dp * (metrics.densityDpi / 160f)
    }

    fun convertPixelsToDp(px: Float, context: Context): Float {
        val resources = context.resources
        val metrics = resources.displayMetrics
        return px / (metrics.densityDpi / 160f)
    }

    /**
     * Drag threshold of 10 dp; any shorter drag keeps the direction at 0.
     */
    private fun requiredDeltaMovementToChangeState() : Float {
        return convertDpToPixel(10f,view!!.context)
    }

    /**
     * Height of the controls layout, which reads 0 until the layout has been measured.
     */
    private fun playbackAndInfoHeightPx() : Float {
        return mPlaybackControlsLayout!!.height.toFloat()
    }

    /**
     * Height of the closed footer, 55 dp, for example 110 px at 320 dpi; it is subtracted from the
     * controls height to get the list's starting offset.
     */
    private fun closedFooterHeightPx() : Float {
        return convertDpToPixel(55f,view!!.context)
    }

    fun updateLayouts() {
    }

    /**
     * Uses raw screen Y, so readings do not shift when the view itself moves. On finger up, a
     * recorded direction wins: -1 calls makeFullScreen and 1 calls closeToMini. With no direction
     * recorded, the start state decides.
     */
    fun didPerformTouchOnPlayer(view: View, event: MotionEvent) : Boolean {

        var touchY : Float = event.getRawY()
        (view.context as MainActivity).mMainFragment!!
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            viewMove_startY = touchY
            viewMove_prevY = touchY
            viewMove_startAsFullscreen = isFullscreen()
            viewMove_dir = 0
            return true
        }
        else if (event.getAction() == MotionEvent.ACTION_UP) {
            if(viewMove_dir < 0) {
                makeFullScreen()
            } else if (viewMove_dir > 0) {
                closeToMini()
            } else if(viewMove_startAsFullscreen) {
                makeFullScreen()
            } else {
                closeToMini()
            }
            return true
        }
        else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // A direction is set only once total travel from the start passes the threshold in
            // either direction, and the last step then decides it. At 480 dpi the threshold is 30
            // px: start 500, previous 535 and current 540 give a diff of 40 and a delta of 5,
            // which counts as down (1). A last step of zero counts as up.
            var deltaY = touchY - viewMove_prevY
            var diffY = touchY - viewMove_startY
            viewMove_dir = 0
            if(diffY > requiredDeltaMovementToChangeState() || diffY < -requiredDeltaMovementToChangeState()) {
                viewMove_dir = -1 //Moving up
                if(deltaY > 0){
                    viewMove_dir = 1 //Moving down
                }
            }
            viewMove_prevY = touchY
            return true
        }
        return false
    }

    /**
     * The icon is hidden first, so for any model other than video it stays hidden whatever show
     * is.
     */
    fun showMakeFullscreenButton(show:Boolean) {
        mExoFullscreen!!.visibility = View.GONE
        if(mMediaPlayerModel is VideoPlayerModel) {
            if(show) {
                mExoFullscreen!!.visibility = View.VISIBLE
            } else {
                mExoFullscreen!!.visibility = View.GONE
            }
        }
    }

    fun makeFullScreen() {
        showMakeFullscreenButton(true)
    }

    fun closeToMini() {
        showMakeFullscreenButton(false)
    }

    /**
     * Computes the time left from the wall-clock start instead of counting ticks, so late
     * callbacks do not make the countdown drift. A 30 minute timer checked 1000 ms after start has
     * 1,800,000 - 1000 = 1,799,000 ms left, shown as 1799 seconds. The UI work is posted to the
     * main looper.
     */
    private inner class SleepRunnable : Runnable
    {
        override fun run() {

            val sleepTimeLeftMillis = sleepTimeDuration * 1000 - (System.currentTimeMillis() - startSleepTime)
            val sleepTimeLeftSeconds = sleepTimeLeftMillis / 1000

            val handler = Handler(Looper.getMainLooper())
            handler.post {
                // At zero or below, playback is paused and setSleepTime(-1) hides the label and
                // clears any chapter-end sleep; the runnable is not reposted, so the countdown
                // stops.
                if (sleepTimeLeftMillis <= 0) {
                    pausePlay()
                    setSleepTime( -1 )
                } else {
                    // update the remaining time label
                    mSleepTimeLabel!!.text = DateUtil.timeStringOutOfSeconds(sleepTimeLeftSeconds)
                    // The runnable reposts itself every 500 ms until the time runs out or
                    // cancelSleepTime removes it. The label shows whole seconds, so it lags real
                    // time by at most half a second.
                    sleepTimerHandler.postDelayed( this@SleepRunnable, 500 )
                    // delay next update 500 milliseconds
                }
            }
        }
    }

    /**
     * Attaches the adapter for the requested area, flips that area's open flag and sets the title.
     * It then runs a view animation of the given length whose fraction goes into
     * chaptersAnimationUnit, and sets the chevron icon and tag from the combined open state.
     */
    private fun toggleSleepChaptersArea( historyWasChapters : Boolean, durationMillis : Long ) {
        if(historyWasChapters) {
            mRecyclerView!!.adapter = mRecyclerPlaylistAdapter
        } else {
            mRecyclerView!!.adapter = mRecyclerSleepAdapter
            // Reached whenever the sleep area is toggled, opening or closing, and each time it
            // resets the sleep adapter's selection.
            mRecyclerSleepAdapter!!.resetSelection()
        }

        // The offset is computed before the flags flip. Opening from the closed state starts the
        // list at the controls height minus the closed footer, for example 400 - 110 = 290 px.
        // Otherwise it starts at 0.
        if(!mChaptersOpened && !mSleepOpened) {
            chaptersStartYPos = playbackAndInfoHeightPx() - closedFooterHeightPx()
            chaptersAnimationUnit = 1f
        } else {
            chaptersStartYPos = 0f
            chaptersAnimationUnit = 1f
        }

        if (historyWasChapters) {
            mChaptersOpened = !mChaptersOpened
            mAllChaptersTextView!!.setText(R.string.audio_all_chapters_title)
        } else {
            mSleepOpened = !mSleepOpened
            if(mSleepOpened) {
                mAllChaptersTextView!!.setText(R.string.audio_time_to_sleep_title)
            } else {
                mAllChaptersTextView!!.setText(R.string.audio_all_chapters_title)
            }
        }

        // The end callback chains the second step of a chapters-to-sleep switch: chapters close in
        // 225 ms, then sleep opens in another 225 ms, matching the 450 ms of a single toggle.
        view!!.animate().setListener(object  : Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator) {
            }

            override fun onAnimationEnd(p0: Animator) {
                if(mCloseChaptersAndOpenSleep) {
                    mCloseChaptersAndOpenSleep = false
                    toggleSleepChaptersArea( false,225 )
                }
            }

            override fun onAnimationCancel(p0: Animator) {
            }

            override fun onAnimationRepeat(p0: Animator) {
            }
        })

        // No view property is set on this animator here; the update listener copies the animated
        // fraction into chaptersAnimationUnit and calls updateLayouts.
        view!!.animate().setUpdateListener( object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
                chaptersAnimationUnit = valueAnimator.animatedFraction
                updateLayouts()
            }
        }).setDuration(durationMillis).start()

        if ( !mChaptersOpened && !mSleepOpened ) {
            mChevronChaptersButton!!.setImageResource(R.drawable.ic_chevron_up);
            mChevronChaptersButton!!.setTag("down")
        } else {
            mChevronChaptersButton!!.setImageResource(R.drawable.ic_chevron_down);
            mChevronChaptersButton!!.setTag("up")
        }
    }

    /**
     * While the sleep area is open, this tap closes it instead of opening chapters; otherwise it
     * opens or closes the chapters area.
     */
    fun toggleAllChapters() {
        if ( mSleepOpened ) {
            toggleSleepChaptersArea(false,450)
        } else {
            toggleSleepChaptersArea(true,450)
        }
    }

    /**
     * With chapters open, the switch runs in two 225 ms steps: chapters close now and sleep opens
     * from the animation end listener. Otherwise the sleep area toggles in 450 ms.
     */
    fun toggleSleepTimeSelection() {
        if ( mChaptersOpened ) {
            mCloseChaptersAndOpenSleep = true
            toggleSleepChaptersArea(true,225)
        } else {
            toggleSleepChaptersArea(false,450)
        }
    }

    /**
     * Posting with a delay of 0 lets the first tick run on the handler's next pass, so the label
     * updates right away.
     */
    private fun startSleepTime( durationSec : Long) {
        sleepTimeDuration = durationSec
        startSleepTime = System.currentTimeMillis()
        sleepTimerHandler.postDelayed( sleepTimerRunnable, 0 )
    }

    private fun cancelSleepTime() {
        sleepTimerHandler.removeCallbacks(sleepTimerRunnable)
    }

    /**
     * A positive value starts a fresh countdown; for example, 15 minutes gives 900 seconds and the
     * label shows that at once. Zero or a negative value stops the countdown, hides the label and
     * disarms chapter-end sleep. Any existing countdown is removed before the new one is posted,
     * so choosing again replaces the countdown instead of adding one.
     */
    fun setSleepTime( minutes : Int ) {
        if(minutes > 0) {
            val timeSeconds: Long = (minutes * 60).toLong()
            mSleepTimeLabel!!.text = DateUtil.timeStringOutOfSeconds( timeSeconds )
            mSleepTimeLabel!!.visibility = View.VISIBLE
            ImageViewCompat.setImageTintList(mImageButtonSleepMode!!, ContextCompat.getColorStateList(view!!.context, R.color.zennozo_orange))
            cancelSleepTime()
            startSleepTime(timeSeconds)
        } else {
            mSleepTimeLabel!!.visibility = View.GONE
            ImageViewCompat.setImageTintList(mImageButtonSleepMode!!, ContextCompat.getColorStateList(view!!.context, R.color.white))
            cancelSleepTime()
            sleepAfterChapterIdx = -1
        }
    }

    /**
     * Arms sleep for the end of the current item. The time left is the item's duration minus its
     * progress, for example 600 - 420 = 180 seconds, and the countdown runs that long while
     * sleepAfterChapterIdx marks the mode.
     */
    fun setSleepAfterChapter() {
        sleepAfterChapterIdx = mMediaPlayerModel!!.mCurrentMediaIdx
        val sleepTimeLeftSeconds = mMediaPlayerModel!!.currentMediaDuration() - mMediaPlayerModel!!.mCurrentMediaProgress
        mSleepTimeLabel!!.text = DateUtil.timeStringOutOfSeconds(sleepTimeLeftSeconds)
        mSleepTimeLabel!!.visibility = View.VISIBLE

        ImageViewCompat.setImageTintList(mImageButtonSleepMode!!, ContextCompat.getColorStateList(view!!.context, R.color.zennozo_orange))
        startSleepTime(sleepTimeLeftSeconds)
    }

    /**
     * The width is measured on the first call and then cached, while screenHeight measures again
     * on every call.
     */
    private fun screenWidth() : Float {
        if(mScrWidth < 0f) {
            val displayMetrics = DisplayMetrics()
            (view!!.context as MainActivity).windowManager.defaultDisplay.getMetrics(displayMetrics)
            mScrWidth = displayMetrics.widthPixels.toFloat()
        }
        return mScrWidth
    }

    private fun screenHeight() : Float {
        val displayMetrics = DisplayMetrics()
        (view!!.context as MainActivity).windowManager.defaultDisplay.getMetrics(displayMetrics)
        val height = displayMetrics.heightPixels
        return height.toFloat()
    }

    //////////
    //HELPERS
    private fun screenWidth(context: MainActivity) : Float {
        // These helpers measure from the activity they are given, so unlike screenWidth() they
        // need no attached view and cache nothing.
        val displayMetrics = DisplayMetrics()
        context.windowManager.defaultDisplay.getMetrics(displayMetrics)
        val width = displayMetrics.widthPixels
        return width.toFloat()
    }
    private fun screenHeight(context: MainActivity) : Float {
        val displayMetrics = DisplayMetrics()
        context.windowManager.defaultDisplay.getMetrics(displayMetrics)
        val height = displayMetrics.heightPixels
        return height.toFloat()
    }

    private fun screenDensity(context: MainActivity) : Float {
        val displayMetrics = DisplayMetrics()
        context.windowManager.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics.density
    }


    /**
     * The same title goes to the full player's chapter name and to the mini player's chapter line.
     */
    fun setSongTitle( songTitle : String) {
        mCurrentChapterTextView!!.text = songTitle
        mMiniChapterTextView!!.text = songTitle
    }

    fun setPausePlayImage(drawable: Drawable) {
        mPlayPauseButton!!.setImageDrawable(drawable)
        mMiniPlayPauseButton!!.setImageDrawable(drawable)
    }

    /**
     * The bitmap is read back from the ImageView's drawable, which must be a BitmapDrawable. It is
     * blurred through ImageUtil.blurWithScale with a factor of .1f and shown behind the controls
     * at alpha 130 of 255.
     */
    fun setCover( coverbitmap : Bitmap) {

        mCoverImageView!!.setImageBitmap(coverbitmap)

        var bitmap = (mCoverImageView!!.drawable as BitmapDrawable).bitmap
        bitmap = ImageUtil.blurWithScale(context!!, bitmap, .1f);
        val bitmapDrawable = BitmapDrawable(resources,bitmap)
        bitmapDrawable.alpha = 130
        mBlurredImageView!!.setImageDrawable(bitmapDrawable)
    }

    /**
     * Reapplies every model-driven view in one pass: chapter counter, titles, duration, both
     * progress bars, cover, play/pause icon and playlist selection. It is called after each player
     * action and from each progress tick once the duration is known.
     */
    fun setupViewsWithModel() {
        // A player closed while its media goes on (Back on a playing video) has nothing to update.
        if (mMediaPlayerModel != null && isAdded) {

            // The counter is one-based: index 0 of 12 items is passed to the chapter label string
            // as 1 and 12.
            val chapterInfo = String.format(resources.getString(R.string.music_player_chapter_label),mMediaPlayerModel!!.mCurrentMediaIdx + 1, mMediaPlayerModel!!.mMediaCount)
            mChapterInfoTextView!!.text = chapterInfo
            mCurrentChapterTextView!!.text = mMediaPlayerModel!!.currentMediaTitle()

            mMiniChapterTextView!!.text = chapterInfo
            mMiniTitleTextView!!.text = mMediaPlayerModel!!.currentMediaTitle()

            mSongDurationTextView!!.text = DateUtil.timeStringOutOfSeconds(mMediaPlayerModel!!.currentMediaDuration())

            // Both bars take the item's duration as their max and its progress as their position,
            // in the same units that are passed to timeStringOutOfSeconds; toInt truncates both
            // values.
            mSeekBar!!.max = mMediaPlayerModel!!.currentMediaDuration().toInt()
            mSeekBar!!.progress = mMediaPlayerModel!!.mCurrentMediaProgress.toInt()

            mMiniProgressBar!!.max = mMediaPlayerModel!!.currentMediaDuration().toInt()
            mMiniProgressBar!!.progress = mMediaPlayerModel!!.mCurrentMediaProgress.toInt()

            // setCover runs on every refresh while the model holds a cover, so the blur is
            // recomputed each time.
            if (mMediaPlayerModel!!.mCover != null) {
                setCover(mMediaPlayerModel!!.mCover!!)
            }

            if (mMediaPlayerModel!!.mExoPlayerIsPlaying) {
                showPlayStatus(mMediaPlayerModel!!)
            } else {
                showPauseStatus(mMediaPlayerModel!!)
            }

            mRecyclerPlaylistAdapter!!.selectItemAtPosition(mMediaPlayerModel!!.mCurrentMediaIdx)
        }
    }

    /**
     * Reports the overall position as totalMediaDuration for the current index plus the progress
     * within the current item, and the full length as totalMediaDuration(null); without a tracker
     * nothing is reported.
     */
    private fun trackingProgress() {
        val model = mMediaPlayerModel
        if(model != null) {
            val totalDuration = model.totalMediaDuration(null)
            val currentDuration = model.totalMediaDuration(model.mCurrentMediaIdx)
            val progress = currentDuration + model.mCurrentMediaProgress
            Log.e("MEDIA", "TRACKING PROGRESS $progress total $totalDuration")
            mProductTracker?.trackAudioCurrent(progress)
            mProductTracker?.trackAudioTotal(totalDuration)
        }
    }

    /**
     * Called from every pause status and from close, so each pause is reported to the tracker as
     * an end.
     */
    private fun trackingEnd() {
        val model = mMediaPlayerModel
        if(model != null) {
            mProductTracker?.trackAudioDidEnd()
        }
    }

    /**
     * Acts only while the fragment is attached to an activity: it reports the end and cancels any
     * sleep countdown, but does not stop playback itself.
     */
    fun close() {
        if( (activity as MainActivity?) != null) {
            trackingEnd()
            setSleepTime( -1 )
        }
    }

    /**
     * Once the player advances, the views are refreshed from the model and a track change is
     * reported. Any track change cancels an armed chapter-end sleep, because setSleepTime(-1) also
     * resets the index to -1.
     */
    fun playNext() {
        val player = MediaPlayerFactory.mediaPlayer()
        if (player != null) {
            player.nextMediaPressed()
            setupViewsWithModel()
            mProductTracker?.trackAudioDidChangeTrack()

            if( sleepAfterChapterIdx != -1 ) {
                setSleepTime(-1)
            }
        }
    }

    /**
     * Same sequence as playNext, with the player moving back one item.
     */
    fun playPrevious() {
        val player = MediaPlayerFactory.mediaPlayer()
        if (player != null) {
            player.previousMediaPressed()
            setupViewsWithModel()
            mProductTracker?.trackAudioDidChangeTrack()

            if( sleepAfterChapterIdx != -1 ) {
                setSleepTime(-1)
            }
        }
    }

    /**
     * Same sequence as playNext for a tapped playlist row; the row index goes straight to the
     * player.
     */
    fun playSongAtIndex(index: Int) {
        val player = MediaPlayerFactory.mediaPlayer()
        if (player != null) {
            player.playMediaAtIndex(index)
            setupViewsWithModel()
            mProductTracker?.trackAudioDidChangeTrack()

            if( sleepAfterChapterIdx != -1 ) {
                setSleepTime(-1)
            }
        }
    }

    /**
     * Called by the sleep countdown when it runs out; unlike togglePlay, it always stops playback
     * and leaves the sleep state alone.
     */
    fun pausePlay() {
        val player = MediaPlayerFactory.mediaPlayer()
        if (player != null) {
            player.stopMedia()
            setupViewsWithModel()
        }

    }

    /**
     * Any play or pause tap cancels an armed chapter-end sleep; while the index is -1, a
     * minutes-based countdown keeps running.
     */
    fun togglePlay() {
        val player = MediaPlayerFactory.mediaPlayer()
        if (player != null) {
            player.actionButtonPressed()
            setupViewsWithModel()

            if( sleepAfterChapterIdx != -1 ) {
                setSleepTime(-1)
            }
        }
    }

    fun showChevronUp(){
        mChevronButton!!.setImageResource(R.drawable.ic_chevron_up);
        mChevronButton!!.setTag("up")
    }

    fun showChevronDown(){
        mChevronButton!!.setImageResource(R.drawable.ic_chevron_down);
        mChevronButton!!.setTag("down")
    }

    override fun showPlayStatus(model: MediaPlayerModel) {
        mPlayPauseButton!!.setImageResource(R.drawable.ic_button_pause)
        mMiniPlayPauseButton!!.setImageResource(R.drawable.ic_button_pause)
    }

    /**
     * Besides switching both buttons to the play icon, every pause is reported to the tracker as
     * an end.
     */
    override fun showPauseStatus(model : MediaPlayerModel) {
        mPlayPauseButton!!.setImageResource(R.drawable.ic_button_play)
        mMiniPlayPauseButton!!.setImageResource(R.drawable.ic_button_play)
        trackingEnd()
    }

    /**
     * The bars and time label take the new position right away. The full refresh and the tracker
     * report happen only once the model has a positive duration, so nothing is reported before the
     * item's length is known.
     */
    override fun updatedProgress(progress: Int, duration: Int) {
        //MUST IN MAIN THREAD
        val handler = Handler(Looper.getMainLooper())
        handler.post {
            mSeekBar!!.progress = progress
            mMiniProgressBar!!.progress = progress
            mSongTimeTextView!!.text = DateUtil.timeStringOutOfSeconds(progress.toLong())
            if(mMediaPlayerModel != null && mMediaPlayerModel!!.currentMediaDuration() > 0){
                setupViewsWithModel()
                trackingProgress()
            }
        }
    }

    /**
     * Refreshes the views from the model on a track change reported by the player, without
     * reporting anything to the tracker.
     */
    override fun updateTrackInfo(model: MediaPlayerModel) {
        setupViewsWithModel()
    }

    /////////
    // LISTENERS
    fun onSeekBarProgressChanged(seekbar: SeekBar, progress:Int) {
        // Called only from onStopTrackingTouch, so the player seeks once per drag, to the final
        // position, in the seek bar's units.
        val player = MediaPlayerFactory.mediaPlayer()
        if (player != null) {
            Log.e("MEDIA", "ON SKEE BAR PROGRESS $progress")
            player.onProgressChanged(progress.toLong())
        }
    }

    /**
     * Tells the player that scrubbing began and reports it; the tracker is dereferenced with !!,
     * so setProductItemController must have created it.
     */
    fun onSeekBarTrackingStart(seekBar: SeekBar) {
        val player = MediaPlayerFactory.mediaPlayer()
        if (player != null) {
            player.startedSpooling()
            mProductTracker!!.trackAudioDidStartScrubbing()
        }
    }

    /**
     * If a chapter-end sleep is armed, the countdown is recomputed from the new position; seeking
     * from 420 to 500 in a 600 second item leaves 100 seconds.
     */
    fun onSeekBarTrackingStop(seekBar: SeekBar) {
        val player = MediaPlayerFactory.mediaPlayer()
        if (player != null) {
            player.endedSpooling()
            mProductTracker!!.trackAudioDidEndScrubbing()

            if( sleepAfterChapterIdx != -1) {
                setSleepAfterChapter() // updates label and starts new timer calc
            }
        }
    }

    /**
     * Returns only built-in speakers and Bluetooth A2DP outputs, in the order getDevices lists
     * them; below API level M the list is empty.
     */
    fun getAudioOutputDevices(context: Context): List<AudioDeviceInfo> {

        val deviceList = ArrayList<AudioDeviceInfo>()
        val am = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val audioDevices = am.getDevices(AudioManager.GET_DEVICES_OUTPUTS)
            for (deviceInfo in audioDevices) {
                if (deviceInfo.type == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER || deviceInfo.type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP) {
                    val device = deviceInfo.productName
                    val deviceId = deviceInfo.id
                    val deviceType = deviceInfo.type
                    Log.e("AudioDevice", "device=$device id=$deviceId type=$deviceType")
                    deviceList.add(deviceInfo)
                }
            }
        }
        return deviceList
    }

    /**
     * Builds the dialog labels as product names index-aligned with the device list. Below API
     * level M they are replaced by a single no-support message, and when there is at most one
     * device, by a no-devices message. A speaker on its own therefore yields just the no-devices
     * message.
     */
    fun getDeviceArrayFromAudioDeviceList(
        audioDeviceInfoList: List<AudioDeviceInfo>,
        context: Context
    ): Array<String> {

        var device = Array(audioDeviceInfoList.size) { "" }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (i in audioDeviceInfoList.indices) {
                device[i] = audioDeviceInfoList[i].productName as String
            }
        } else {
            device = arrayOf(context.getString(R.string.device_chooser_no_android_support))
        }

        if (audioDeviceInfoList.size <= 1) device =
            arrayOf(context.getString(R.string.device_chooser_no_devices))

        return device
    }

    /**
     * Preselects the device whose product name matches the manually chosen one, or else the name
     * of the current live-audio route. The last match wins, and with no match the previous index
     * stays. On OK the chosen device is applied through setAudioDevice unless its name equals the
     * current choice.
     */
    fun openAudioDeviceChooser() {

        val context = view!!.context;

        val builder = AlertDialog.Builder(activity)

        val audioDeviceList = getAudioOutputDevices(context)

        val mediaRouter = activity!!.getSystemService(Context.MEDIA_ROUTER_SERVICE) as MediaRouter
        val route = mediaRouter.getSelectedRoute(MediaRouter.ROUTE_TYPE_LIVE_AUDIO)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // by default use the currently selected audio route
            var appPrefCurrentRouteName =  route.name.toString()

            // If we've already manually chosen a route, then use that
            if (mCurrentSelectedDevice != "") {
                appPrefCurrentRouteName = mCurrentSelectedDevice;
            }

            // now loop through audio devices and see if we need to match app preference
            val audioDevicesSize = audioDeviceList.size
            for (i in 0 until audioDevicesSize) {

                val foundDeviceName = audioDeviceList[i].productName.toString()
                if (appPrefCurrentRouteName.equals(foundDeviceName)) {
                    mSelectedAirPlayItemIndex = i
                    // Storing the matched name means later openings keep preferring this device
                    // over the system route.
                    mCurrentSelectedDevice = appPrefCurrentRouteName
                }
            }
        }

        val deviceList = getDeviceArrayFromAudioDeviceList(audioDeviceList,context)

        // Set the dialog title
        builder.setTitle(getString(R.string.device_chooser_connect))
            // Specify the list array, the item selected by default,
            // and the listener through which to receive callbacks when items are selected
            .setSingleChoiceItems(deviceList, mSelectedAirPlayItemIndex)
            { dialog, which ->
                mSelectedAirPlayItemIndex = which
            }
            // Set the action buttons
            .setPositiveButton(R.string.alert_controller_OK, object : DialogInterface.OnClickListener {
                // Runs only on OK. Taps on items merely move mSelectedAirPlayItemIndex, so closing
                // the dialog any other way leaves routing unchanged but keeps the moved index for
                // the next opening.
                override fun onClick(dialogInterface: DialogInterface, i: Int) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (mSelectedAirPlayItemIndex < audioDeviceList.size && mSelectedAirPlayItemIndex != INVALID_DEVICE_SELECTION_INDEX) {

                            // dont reset if it's the same device as current
                            if (audioDeviceList[mSelectedAirPlayItemIndex].productName.toString() != mCurrentSelectedDevice) {
                                Log.i(this.javaClass.simpleName, "Set audio device at index $mSelectedAirPlayItemIndex")
                                Companion.setAudioDevice(audioDeviceList[mSelectedAirPlayItemIndex], context)
                                mCurrentSelectedDevice = audioDeviceList[mSelectedAirPlayItemIndex].productName.toString()
                            }
                        }
                    }
                }
            });

        val dialog = builder.create()
        dialog.show()
    }
}
