/*
 * Hosts a bottom sheet that carries the audio player over each screen's content, with a mini
 * player that peeks while collapsed. onCreate builds the views, opens the player fragment, then
 * wires the sheet, and the sheet's callbacks drive the mini player's fade, the dimmed background
 * and the panel hooks. Whether the collapsed sheet shows at all is recomputed from
 * MediaPlayerFactory's player state. Back and Up first pop fragments stacked under two back stack
 * names, then defer to the player panel, then to the default handling.
 */
package com.belbenex.zennozo.activities.base

import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.belbenex.zennozo.R
import com.belbenex.zennozo.databinding.SlidingMusicPanelLayoutBinding
import com.belbenex.zennozo.extensions.dip
import com.belbenex.zennozo.extensions.hide
import com.belbenex.zennozo.extensions.show
import com.belbenex.zennozo.extensions.whichFragment
import com.belbenex.zennozo.fragments.players.MediaPlayerAudioFragment
import com.belbenex.zennozo.fragments.players.base.MiniPlayerFragment
import com.belbenex.zennozo.media_player.MediaPlayerFactory

abstract class SlidingMusicPanelActivity : TBBaseActivity() {

    /**
     * Inflated in onCreate before createContentView runs, so an implementation can build its
     * content view from this binding.
     */
    lateinit var slidingBinding: SlidingMusicPanelLayoutBinding
    protected abstract fun createContentView(): View

    /**
     * Set by openPlayerFragment and null until then; handleBackPress dereferences playerFragment
     * with !!.
     */
    var playerFragment: MediaPlayerAudioFragment? = null
    var miniPlayerFragment : MiniPlayerFragment? = null


    /**
     * Only setupBottomSheet assigns this, and it must run before anything reads panelState or
     * updates the peek height.
     */
    lateinit var bottomSheetBehavior: TBBottomSheetBehavior<FrameLayout>
        private set


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        slidingBinding = SlidingMusicPanelLayoutBinding.inflate(this.layoutInflater)
        setContentView(createContentView())

        // The player views must exist before the sheet is set up. setupBottomSheet must also run
        // before updateMiniPlayerVisiblity, which reads the lateinit bottomSheetBehavior.
        openPlayerFragment()

        setupSlidingUpPanel()
        setupBottomSheet()

        updateMiniPlayerVisiblity()
    }


    fun makeFullscreen(){

    }

    private fun setupBottomSheet() {
        // The cast throws unless the layout gives slidingPanel a TBBottomSheetBehavior.
        bottomSheetBehavior = BottomSheetBehavior.from(slidingBinding.slidingPanel) as TBBottomSheetBehavior<FrameLayout>
        bottomSheetBehavior.addBottomSheetCallback(bottomSheetCallback)
    }

    override fun onResume() {
        super.onResume()

        // Coming back with the sheet open, the mini player is hidden again so it does not sit over
        // the full player.
        if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            setMiniPlayerAlphaProgress(1F)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The callback is an instance field, so it is removed here to stop it firing into a
        // destroyed activity.
        bottomSheetBehavior.removeBottomSheetCallback(bottomSheetCallback)
    }

    fun collapsePanel() {
        // Refreshing the peek height first means that when no media is loaded the sheet collapses
        // to a height of 0.
        updateMiniPlayerVisiblity()
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        updateMiniPlayerVisiblity()
        // Progress 0 gives the mini player alpha 1 and makes it visible.
        setMiniPlayerAlphaProgress(0F)
    }

    fun stopPlayback() {
        val mediaPlayer = MediaPlayerFactory.mediaPlayer()
        if(mediaPlayer != null){
            mediaPlayer.stopMedia()
            // Clearing the model before collapsePanel means its visibility update finds no loaded
            // media. Unless the player still reports playing or buffering, the peek height drops
            // to 0.
            mediaPlayer.mMediaPlayerModel = null
            this.collapsePanel()
        }

        if(playerFragment != null){
            // The sleep-after-chapter cancel runs whether or not a player existed.
            playerFragment?.cancelSleepAfterChapter()
        }
    }

    fun expandPanel() {
        updateMiniPlayerVisiblity()
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        updateMiniPlayerVisiblity()
        setMiniPlayerAlphaProgress(1F)
    }

    /**
     * Progress is the sheet's slide fraction: 0.4 gives alpha 0.6 and stays visible, and only
     * exactly 1 gives alpha 0 and GONE.
     */
    private fun setMiniPlayerAlphaProgress(progress: Float) {
        var alpha = 1 - progress

        miniPlayerFragment?.view?.alpha = alpha
        miniPlayerFragment?.view?.visibility = if (alpha == 0F) View.GONE else View.VISIBLE
    }

    /**
     * Open hook for subclasses, called from the sheet callback and once after the first layout.
     */
    open fun onPanelCollapsed() {
        updateMiniPlayerVisiblity()
        updateMiniPlayerVisiblity()
    }

    open fun onPanelExpanded() {
        updateMiniPlayerVisiblity()
        updateMiniPlayerVisiblity()
    }

    private fun setupSlidingUpPanel() {
        slidingBinding.slidingPanel.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself so that the resize and hook below run once, after
                // the first layout.
                slidingBinding.slidingPanel.viewTreeObserver.removeOnGlobalLayoutListener(this)

                val params = slidingBinding.slidingPanel.layoutParams
                params.height = ViewGroup.LayoutParams.MATCH_PARENT
                slidingBinding.slidingPanel.layoutParams = params

                // Replays the starting state into the matching hook. A dragging or settling state
                // triggers neither hook.
                when (panelState) {
                    BottomSheetBehavior.STATE_EXPANDED -> onPanelExpanded()
                    BottomSheetBehavior.STATE_COLLAPSED -> onPanelCollapsed()
                }
            }
        })
    }

    override fun onSupportNavigateUp(): Boolean {
        // A popped fragment returns false. Otherwise the superclass result passes through
        // unchanged.
        if(true == dropFirstFullscreenFragmentIfAny()){
            return false
        }

        if(true == dropFirstContentFragmentIfAny()){
            return false
        }

        val result = super.onSupportNavigateUp()

        if(result){
            return result
        }

        return false
    }

    override fun onBackPressed() {
        // Back is offered in this order: a full screen fragment, then the player panel, then a
        // content frame fragment, and last the default handling, which leaves the activity.
        if (!dropFirstFullscreenFragmentIfAny() && !handleBackPress()){
            if (!dropFirstContentFragmentIfAny()) {
                super.onBackPressed()
            }
        }
    }

    private fun handleBackPress(): Boolean {
        // The peek height is nonzero only while media is loaded (playing, buffering or paused), so
        // only then does the player fragment get first say on Back. This relies on
        // openPlayerFragment having found playerFragment.
        if (bottomSheetBehavior.getPeekHeight() != 0) {
            // If the player fragment consumes Back, the panel is left as it is.
            if(playerFragment!!.onBackPressed()){
                return true
            }
        }

        // An expanded panel with nothing else handling Back collapses instead of the activity
        // closing.
        if (panelState == BottomSheetBehavior.STATE_EXPANDED) {
            collapsePanel()
            return true
        }

        return false
    }

    // Pops the back stack once if any full screen fragment is on it
    fun dropFirstFullscreenFragmentIfAny() : Boolean{
        val backStackEntryCount = supportFragmentManager.backStackEntryCount
        for (i in 0 until backStackEntryCount) {
            val entry = supportFragmentManager.getBackStackEntryAt(i)
            if(entry.name == FULL_SCREEN_FRAGMENT_NAME){
                // This calls the superclass's handler, not this class's override, so the Back
                // chain is not re-entered. It pops the top entry, which need not be the matching
                // one.
                super.onBackPressed()
                return true
            }
        }

        return false
    }

    // Pops the back stack once if any content frame fragment is on it
    fun dropFirstContentFragmentIfAny() : Boolean{
        val backStackEntryCount = supportFragmentManager.backStackEntryCount
        for (i in 0 until backStackEntryCount) {
            val entry = supportFragmentManager.getBackStackEntryAt(i)
            if(entry.name == CONTENT_FRAME_FRAGMENT_NAME){
                // Same single pop as above, through the superclass handler.
                super.onBackPressed()
                return true
            }
        }

        return false
    }

    /**
     * Adds over android.R.id.content, so the fragment covers the whole window, panel included. The
     * entry name lets dropFirstFullscreenFragmentIfAny find it.
     */
    fun addToFullScreenBackStack(fragment : Fragment, tag : String, transition : Int = FragmentTransaction.TRANSIT_FRAGMENT_OPEN){
        Log.e("ACTIVITY", "IS DESTROYED " + this.isDestroyed)
        // Nothing is committed once the activity is destroyed.
        if(!this.isDestroyed) {
            val transaction = supportFragmentManager.beginTransaction()

            transaction.add(android.R.id.content, fragment, tag)

            transaction.addToBackStack(FULL_SCREEN_FRAGMENT_NAME)
            transaction.commit()
        }
    }

    fun addToContentBackStack(fragment : Fragment, tag : String, transition : Int = FragmentTransaction.TRANSIT_FRAGMENT_OPEN){
        if(!this.isDestroyed) {
            val transaction = supportFragmentManager.beginTransaction()
            // Adds into onTopContentFrame under the content entry name, so Back removes these
            // after full screen fragments and the expanded panel.
            transaction.add(R.id.onTopContentFrame, fragment, tag)

            transaction.addToBackStack(CONTENT_FRAME_FRAGMENT_NAME)
            transaction.commit()
        }
    }

    private val panelState: Int
        get() = bottomSheetBehavior.state

    /**
     * A player that is loaded but paused counts as false here. updateMiniPlayerVisiblity checks
     * the model for that case.
     */
    fun isPlayingMedia(): Boolean {
        if (MediaPlayerFactory.mediaPlayer() != null && (MediaPlayerFactory.mediaPlayer()!!.isPlaying() || MediaPlayerFactory.mediaPlayer()!!.isBuffering())) {
            return true
        }
        return false
    }

    // The mini player only peeks while media is playing, buffering or loaded and paused
    private fun updateMiniPlayerVisiblity() {
        val miniPlayerHeight = this.dip(R.dimen.mini_player_height)

        // The sheet cannot be swiped away, so hiding it relies only on the peek height.
        bottomSheetBehavior.setHideable(false)
        bottomSheetBehavior.setGestureInsetBottomIgnored(true)
        // Lifts the sheet above the content behind it.
        ViewCompat.setElevation(slidingBinding.slidingPanel, 10F)

        // When nothing is playing and no media is loaded (stopPlayback clears it), a peek height
        // of 0 hides the collapsed panel and the player is also stopped.
        if (this.isPlayingMedia() || MediaPlayerFactory.mediaPlayer()?.mMediaPlayerModel != null) {
            bottomSheetBehavior.setPeekHeight(miniPlayerHeight)
        } else {
            bottomSheetBehavior.setPeekHeight(0)
            val mediaPlayer = MediaPlayerFactory.mediaPlayer()
            mediaPlayer?.stopMedia()
        }
    }

    private val bottomSheetCallback: BottomSheetBehavior.BottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            // An offset of 0 (collapsed) to 1 (expanded) fades the mini player out and the dim
            // layer in at the same rate.
            setMiniPlayerAlphaProgress(slideOffset)
            // The dim layer is shown on any slide and hidden again only on STATE_COLLAPSED.
            slidingBinding.dimBackground.show()
            slidingBinding.dimBackground.alpha = slideOffset
        }

        override fun onStateChanged(bottomSheet: View, newState: Int) {
            when (newState) {
                BottomSheetBehavior.STATE_EXPANDED -> {
                    onPanelExpanded()
                }
                BottomSheetBehavior.STATE_COLLAPSED -> {
                    onPanelCollapsed()
                    slidingBinding.dimBackground.hide()
                }
                else -> {
                    println("Do something")
                }
            }
        }
    }


    fun openPlayerFragment() {
        val fragment = MediaPlayerAudioFragment()
        supportFragmentManager.beginTransaction().replace(R.id.playerFragmentContainer, fragment).commitAllowingStateLoss()

        // Runs the replace now so that whichFragment can find the new fragment on the following
        // lines.
        supportFragmentManager.executePendingTransactions()
        playerFragment = whichFragment(R.id.playerFragmentContainer) as MediaPlayerAudioFragment?
        miniPlayerFragment = whichFragment(R.id.miniPlayerFragment) as MiniPlayerFragment?
        miniPlayerFragment?.view?.setOnClickListener {
            this.expandPanel()
        }
        // Gives the player fragment a reference to the mini player.
        playerFragment?.miniPlayer = miniPlayerFragment

    }

    companion object {
        val TAG =  SlidingMusicPanelActivity::class.java.simpleName
        /**
         * Back stack entry names that the drop methods match on to tell the two kinds of stacked
         * fragments apart.
         */
        private val FULL_SCREEN_FRAGMENT_NAME = "FULL_SCREEN_FRAGMENT"
        private val CONTENT_FRAME_FRAGMENT_NAME = "CONTENT_FRAME_FRAGMENT"
    }




}
