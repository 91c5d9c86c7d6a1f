/*
 * Wires four buttons to the full audio player, which is reached through the hosting panel
 * activity, and shows the progress, cover, play icon and titles that come in through the
 * PlayerInterface setters. The view lookups are nullable, so a press or setter call does nothing
 * when there is no view, the host is not a SlidingMusicPanelActivity or it has no player fragment.
 */
package com.belbenex.zennozo.fragments.players.base

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.belbenex.zennozo.activities.base.SlidingMusicPanelActivity
import com.belbenex.zennozo.databinding.FragmentMiniPlayerBinding
import com.belbenex.zennozo.fragments.players.MediaPlayerAudioFragment

/**
 * The slim player shown while the sliding panel is collapsed. It is declared in the panel layout
 * (id miniPlayerFragment), mirrors the full player through PlayerInterface and sends its buttons
 * to it.
 */
class MiniPlayerFragment : Fragment(), PlayerInterface {

    // Null while there is no view; the full player may report before or after that time.
    private var binding: FragmentMiniPlayerBinding? = null

    /**
     * as? gives null for any other host activity, so panel calls are skipped rather than throwing.
     */
    private fun panelActivity(): SlidingMusicPanelActivity? {
        return activity as? SlidingMusicPanelActivity
    }

    private fun playerFragment(): MediaPlayerAudioFragment? {
        return panelActivity()?.playerFragment
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentMiniPlayerBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.apply {
            // The player fragment is looked up again on each press, so the current fragment
            // receives it even if the fragment was replaced after this view was built.
            playButton.setOnClickListener { playerFragment()?.togglePlay() }
            nextButton.setOnClickListener { playerFragment()?.playNext() }
            previousButton.setOnClickListener { playerFragment()?.playPrevious() }
            miniCloseButton.setOnClickListener { closePlayer() }
        }
    }

    override fun onDestroyView() {
        // Cleared so that setter calls arriving after the view is gone touch no detached views.
        binding = null
        super.onDestroyView()
    }

    override fun setSeekBar(progress: Int, duration: Int) {
        binding?.apply {
            // max is set before progress because ProgressBar clamps progress to the current max.
            // For example, progress 90 with an old max of 60 would show 60.
            miniPlayerProgressBar.max = duration
            miniPlayerProgressBar.progress = progress
        }
    }

    override fun setCover(cover: Bitmap) {
        binding?.apply { mediaPlayerCover.setImageBitmap(cover) }
    }

    override fun setPlayIcon(resource: Int) {
        binding?.apply { playButton.setImageResource(resource) }
    }

    override fun minimizePlayer() {
        panelActivity()?.collapsePanel()
    }

    override fun maximizePlayer() {
        panelActivity()?.expandPanel()
    }

    override fun setProductAndTrackTitle(productTitle: String, trackTitle: String) {
        binding?.apply {
            mediaPlayerProductTitle.text = productTitle
            mediaPlayerTrackTitle.text = trackTitle
        }
    }

    override fun closePlayer() {
        playerFragment()?.closePlayer()
    }
}
