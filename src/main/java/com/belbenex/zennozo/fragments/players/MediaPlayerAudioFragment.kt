/*
 * Drives a full-screen audio player whose cover, controls, tracks bar and track list are sections
 * of one RecyclerView, and mirrors title, seek bar, cover and play icon onto an optional mini
 * player. Playback state lives in the shared player from MediaPlayerFactory. updateModel registers
 * this fragment as that player's view, and player callbacks then trigger setupViewsWithModel,
 * which rereads the model and pushes it into the views. User actions from onClick and the seek bar
 * callbacks go to the player, then refresh the views, report to a ProductItemTracker and cancel
 * any sleep-after-chapter setting. View holders are found by fixed adapter position, so updates to
 * a section that is not bound change nothing on screen.
 */
package com.belbenex.zennozo.fragments.players

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.jay.widget.StickyHeadersLinearLayoutManager
import com.zennozo.tb_rest_module.controllers.home.items.ProductItemController
import com.zennozo.tb_rest_module.controllers.home.items.ProductItemTracker
import com.belbenex.zennozo.R
import com.belbenex.zennozo.activities.MainActivity
import com.belbenex.zennozo.databinding.FragmentSlidingAudioPlayerBinding
import com.belbenex.zennozo.extensions.adjustMarginForNotchOnView
import com.belbenex.zennozo.fragments.players.base.AudioDevicesUtil
import com.belbenex.zennozo.fragments.players.base.PlayerInterface
import com.belbenex.zennozo.fragments.players.base.SleepTimer
import com.belbenex.zennozo.fragments.players.base.SleepTimerInterface
import com.belbenex.zennozo.media_player.MediaPlayerFactory
import com.belbenex.zennozo.media_player.MediaPlayerViewInterface
import com.belbenex.zennozo.musicplayer.MediaPlayerModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import zennozo.com.tb_android_generics.utils.ImageUtil

/**
 * One instance serves as the player's view callback, the click listener for its buttons and the
 * SleepTimer's host.
 */
class MediaPlayerAudioFragment :
    Fragment(R.layout.fragment_sliding_audio_player),
    MediaPlayerViewInterface, View.OnClickListener,
    SleepTimerInterface {

    companion object {
        const val TAG = "MEDIA_PLAYER_AUDIO_FRAGMET"

    }

    /**
     * Assigned in onCreateView; reading it earlier throws because it is lateinit.
     */
    private lateinit var binding: FragmentSlidingAudioPlayerBinding
    /**
     * Set by updateModel and cleared by closePlayer; while null, every tracking call here is
     * skipped through the safe call.
     */
    private var mProductItemController: ProductItemController? = null
    private var mProductTracker: ProductItemTracker? = null

    /**
     * Mirror target for titles, seek bar, cover and play icon; those updates are skipped while it
     * is null.
     */
    var miniPlayer: PlayerInterface? = null


    /**
     * Calls back through sleepTimerLabel, sleepImageButton and sleepShouldPausePlay once
     * onViewCreated sets its interfaceObj.
     */
    private var sleepTimer = SleepTimer()

    /**
     * Returns null when the tracks bar row is not currently bound, for example before the first
     * layout or after it scrolls away.
     */
    override fun sleepTimerLabel(): TextView? {
        val holder =
            binding.mediaRecyclerView.findViewHolderForAdapterPosition(MediaPlayerAudioAdapter.SECTION_TRACKS_BAR)
                as? MediaTracksBarViewHolder
        return holder?.sleepTimeLabel
    }

    override fun sleepImageButton(): ImageButton? {
        val holder =
            binding.mediaRecyclerView.findViewHolderForAdapterPosition(MediaPlayerAudioAdapter.SECTION_TRACKS_BAR)
                as? MediaTracksBarViewHolder
        return holder?.sleepModeButton
    }


    /**
     * When the timer expires, playback is stopped and the views are refreshed through pausePlay.
     */
    override fun sleepShouldPausePlay() {
        pausePlay()

    }

    fun cancelSleepAfterChapter() {
        sleepTimer.cancelSleepAfterChapter()
    }

    fun showSleepTimeSelection() {
        // Requires the fragment to be attached to an AppCompatActivity, because the activity is
        // cast without a check.
        sleepTimer.createDialogSleepPicker(activity as AppCompatActivity, requireContext())
    }

    /**
     * Lazy, so updateModel and setupRecyclerView share one adapter whichever of them runs first.
     */
    private val mRecyclerAdapter: MediaPlayerAudioAdapter by lazy {
        MediaPlayerAudioAdapter()
    }

    fun updateModel(
        itemController: ProductItemController,
        model: MediaPlayerModel?,
    ) {
        mProductItemController = itemController
        mProductTracker = ProductItemTracker.createTracker(
            itemController.productId(),
            itemController.type(), itemController.productLocalPath()
        )

        // The autoplay flag is cleared after one toggle, so a later updateModel with the same
        // model does not toggle playback again.
        model?.apply {
            if (autoplay) {
                togglePlay()
                autoplay = false
            }
        }
        val mediaPlayer = MediaPlayerFactory.mediaPlayer()
        mediaPlayer?.apply {
            // Registering this fragment routes the player's later updatedProgress, updateTrackInfo
            // and play or pause callbacks here.
            setMediaPlayerView(this@MediaPlayerAudioFragment)
            prepareMediaPlayer(model!!)
        }
        // Rebinds every section so the track list matches the new model before the views are
        // filled in.
        mRecyclerAdapter.notifyDataSetChanged()
        setupViewsWithModel()
    }

    /**
     * Nothing is cached here; the model is read from the shared player on each call and is null
     * when no player exists.
     */
    fun model(): MediaPlayerModel? {
        val mediaPlayer = MediaPlayerFactory.mediaPlayer()
        return mediaPlayer?.mMediaPlayerModel
    }

    override fun onClick(view: View) {

        when (view.id) {
            R.id.collapse_imgViewButton -> minimizePlayer()
            R.id.infoImageViewButton -> showProductDetails()
            R.id.cell_media_controls_nextButton -> playNext()
            R.id.cell_media_controls_playButton -> togglePlay()
            R.id.cell_media_controls_previousButton -> playPrevious()
            R.id.sleepModeButton -> showSleepTimeSelection()
            // The label and the sleep button both open the same picker.
            R.id.sleepTimeLabel -> showSleepTimeSelection()
            R.id.image_audio_device_chooser -> openAudioDeviceDialogue()
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSlidingAudioPlayerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupRecyclerView()
        sleepTimer.interfaceObj = this
        binding.collapseImgViewButton.setOnClickListener(this)
        binding.infoImageViewButton.setOnClickListener(this)
        // Registers the label only if the tracks bar row is already bound at this point.
        sleepTimerLabel()?.setOnClickListener(this)
        sleepTimerLabel()?.setOnClickListener(this)
        setupViewsWithModel()

    }

    fun setupRecyclerView() {
        mRecyclerAdapter.mFragment = this
        binding.mediaRecyclerView.adapter = mRecyclerAdapter
        binding.mediaRecyclerView.layoutManager =
            StickyHeadersLinearLayoutManager<MediaPlayerAudioAdapter>(context)
    }

    /**
     * Ensures the notch margin is applied once per fragment instance, on the first refresh that
     * finds a model.
     */
    var firstRun = true
    fun setupViewsWithModel() {
        // Returns early when there is no view, before onCreateView or after the view is destroyed,
        // because the steps below need views and resources.
        view?.context ?: return

        model()?.let { model ->
            if (firstRun) {
                adjustMarginForNotchOnView(binding.topFrameLayout)
                firstRun = false
            }

            // The index is zero-based, so with mCurrentMediaIdx 2 and mMediaCount 5 the label is
            // formatted with 3 and 5.
            val trackLabelText =
                resources.getString(R.string.music_player_chapter_label)
                    .format(model.mCurrentMediaIdx.plus(1), model.mMediaCount)
            setProductAndTrackTitle(
                model.currentMediaTitle(),
                trackLabelText
            )
            setSeekBar(
                model.mCurrentMediaProgress.toInt(),
                model.currentMediaDuration().toInt()
            )

            // Without a cover the background and cover views keep whatever they showed before.
            model.mCover?.let { cover ->
                setCover(cover)
            }

            if (model.mExoPlayerIsPlaying) {
                showPlayStatus(model)
            } else {
                showPauseStatus(model)
            }

            selectTrackAtIndex(model.mCurrentMediaIdx)
        }
    }

    /**
     * The full-player holder and the mini player are updated independently, so the mini player
     * changes even when the controls row is not bound.
     */
    fun setProductAndTrackTitle(productTitle: String, trackTitle: String) {
        val holder = binding.mediaRecyclerView.findViewHolderForAdapterPosition(
            MediaPlayerAudioAdapter.SECTION_CONTROLS
        ) as? MediaControlsViewHolder
        holder?.setProductTitle(productTitle)
        holder?.setTrackTitle(trackTitle)

        miniPlayer?.setProductAndTrackTitle(productTitle, trackTitle)
    }

    fun setSeekBar(progress: Int, duration: Int) {
        val holder = binding.mediaRecyclerView.findViewHolderForAdapterPosition(
            MediaPlayerAudioAdapter.SECTION_CONTROLS
        ) as? MediaControlsViewHolder
        holder?.setDuration(duration)
        holder?.setProgress(progress)
        miniPlayer?.setSeekBar(progress, duration)

    }

    fun setCover(coverbitmap: Bitmap) {
        // The blurred copy at 0.05 scale and alpha 80 of 255 becomes a dim backdrop, while the
        // mini player and cover row get the unblurred bitmap.
        val blurredBitmap = ImageUtil.blurWithScale(context!!, coverbitmap, 0.05f)
        val drawable = BitmapDrawable(resources, blurredBitmap).apply {
            alpha = 80
        }
        binding.backgroundView.setImageDrawable(drawable)

        miniPlayer?.setCover(coverbitmap)
        val holder = binding.mediaRecyclerView.findViewHolderForAdapterPosition(
            MediaPlayerAudioAdapter.SECTION_COVER
        ) as? MediaCoverViewHolder
        holder?.setCover(coverbitmap)
    }

    /**
     * Clears the controller and tracker before the activity closes the player, so later tracking
     * calls do nothing.
     */
    fun closePlayer() {
        mProductItemController = null
        mProductTracker = null
        (activity as? MainActivity)?.closeActivePlayer()
    }

    fun showProductDetails() {
        // Does nothing until updateModel has supplied a controller.
        mProductItemController?.let {
            (context as? MainActivity)?.presentProductDetails(
                it, true
            )
        }
    }

    fun minimizePlayer() {
        (activity as? MainActivity)?.collapsePanel()
    }

    fun maximizePlayer() {
        (activity as? MainActivity)?.expandPanel()
    }

    fun openAudioDeviceDialogue() {
        AudioDevicesUtil.openAudioDeviceChooser(
            activity as MainActivity, requireContext(),
            getString(R.string.device_chooser_connect)
        )
    }

    fun pausePlay() {
        MediaPlayerFactory.mediaPlayer()?.apply {
            stopMedia()
            setupViewsWithModel()
        }
    }

    fun togglePlay() {
        MediaPlayerFactory.mediaPlayer()?.apply {
            actionButtonPressed()
            setupViewsWithModel()

        }
    }

    /**
     * playNext, playPrevious and playSongAtIndex follow one sequence: act on the player, refresh
     * views, report a track change, then cancel sleep-after-chapter because the chapter changed.
     */
    fun playNext() {
        MediaPlayerFactory.mediaPlayer()?.apply {
            nextMediaPressed()
            setupViewsWithModel()
            mProductTracker?.trackAudioDidChangeTrack()
            cancelSleepAfterChapter()

        }

    }

    fun playPrevious() {

        MediaPlayerFactory.mediaPlayer()?.apply {
            previousMediaPressed()
            setupViewsWithModel()
            mProductTracker?.trackAudioDidChangeTrack()
            cancelSleepAfterChapter()

        }
    }

    fun playSongAtIndex(index: Int) {

        MediaPlayerFactory.mediaPlayer()?.apply {
            playMediaAtIndex(index)
            setupViewsWithModel()
            mProductTracker?.trackAudioDidChangeTrack()
            cancelSleepAfterChapter()
        }
    }

    private fun selectTrackAtIndex(position: Int) {
        // Track rows follow the fixed sections, so track index 0 sits at adapter position
        // SECTIONS_CNT. Every bound track row is deselected first, then the current one is
        // selected if bound.
        val adapterPosition = position + MediaPlayerAudioAdapter.SECTIONS_CNT
        (0 until mRecyclerAdapter.itemCount).forEach { adapterPos ->
            binding.mediaRecyclerView.findViewHolderForAdapterPosition(adapterPos)?.let {
                (it as? MediaTrackItemViewHolder)?.setSelected(false)
            }
        }
        binding.mediaRecyclerView.findViewHolderForAdapterPosition(adapterPosition)?.let {
            (it as? MediaTrackItemViewHolder)?.setSelected(true)
        }
    }

    override fun showPlayStatus(model: MediaPlayerModel) {
        updatePlayState(true, model)
    }

    override fun showPauseStatus(model: MediaPlayerModel) {
        updatePlayState(false, model)
    }


    /**
     * The pause path also runs trackingEnd, so each refresh while paused, including those from
     * setupViewsWithModel, reports an end event to the tracker.
     */
    fun updatePlayState(playState: Boolean, model: MediaPlayerModel) {
        var image = R.drawable.ic_button_play
        if (playState) {
            image = R.drawable.ic_button_pause
        } else trackingEnd()
        val holder =
            binding.mediaRecyclerView.findViewHolderForAdapterPosition(MediaPlayerAudioAdapter.SECTION_CONTROLS)
                as? MediaControlsViewHolder
        holder?.setPlayButtonImageResource(image)
        miniPlayer?.setPlayIcon(image)
    }

    override fun updatedProgress(progress: Int, duration: Int) {
        // The update is posted to the main looper so views are touched on the main thread whatever
        // thread calls this. It is skipped while the current duration is zero or less.
        Handler(Looper.getMainLooper()).post {

            model()?.let { model ->
                if (model.currentMediaDuration() > 0) {
                    setupViewsWithModel()
                    trackingProgress()
                }
            }
        }
    }


    override fun updateTrackInfo(model: MediaPlayerModel) {

        // Refreshes from the shared player's model rather than the model passed in.
        setupViewsWithModel()

        this.model()?.mCurrentMediaIdx

    }


    /**
     * Progress across all media is totalMediaDuration(currentMediaIdx) plus current progress. If
     * that call returns 600000 and progress is 30000, 630000 is reported. If
     * durationOfMediaAtIndex gives 120000, the sleep timer gets 90000 remaining for that index.
     */
    private fun trackingProgress() {

        model()?.apply {
            val currentMediaIdx = mCurrentMediaIdx
            val totalMediaDuration = totalMediaDuration(null)
            val durationOfPreviousMedia = totalMediaDuration(currentMediaIdx)
            val totalProgress = durationOfPreviousMedia + mCurrentMediaProgress
            val remainingChapterDuration =
                durationOfMediaAtIndex(currentMediaIdx) - mCurrentMediaProgress
            sleepTimer.updateSleepAfterChapterRemainingTime(
                remainingChapterDuration,
                currentMediaIdx
            )
            mProductTracker?.trackAudioCurrent(totalProgress)
            mProductTracker?.trackAudioTotal(totalMediaDuration)
        }
    }

    private fun trackingEnd() {
        // Runs on the IO dispatcher in a new scope created on each call, not tied to the
        // fragment's lifecycle.
        CoroutineScope(Dispatchers.IO).launch {
            model()?.apply {
                mProductTracker?.trackAudioDidEnd()
            }
        }
    }


    fun onSeekBarProgressChanged(seekbar: SeekBar, progress: Int) {
        MediaPlayerFactory.mediaPlayer()?.apply {
            // Forwards the raw seek bar progress to the player as a Long.
            onProgressChanged(progress.toLong())
        }
    }

    fun onSeekBarTrackingStart(seekBar: SeekBar) {
        MediaPlayerFactory.mediaPlayer()?.apply {
            // startedSpooling and endedSpooling bracket a drag. When the drag ends, the sleep
            // timer recomputes sleep-after-chapter for the new position.
            startedSpooling()
            mProductTracker?.trackAudioDidStartScrubbing()
        }
    }


    fun onSeekBarTrackingStop(seekBar: SeekBar) {
        MediaPlayerFactory.mediaPlayer()?.apply {
            endedSpooling()
            sleepTimer.updateSleepAfterChapter()
            mProductTracker?.trackAudioDidEndScrubbing()
        }
    }


    fun onBackPressed(): Boolean {

        // Always reports the back press as not handled.
        return false
    }
}
