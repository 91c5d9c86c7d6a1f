/*
 * Offers reading options in a bottom sheet, where two buttons switch the player's theme and a
 * five-step seek bar picks the font size. Each step is mapped to a percentage and passed to the
 * player, and the step index is stored on the player as savedFontSize. Listeners are attached in
 * onViewCreated, after the binding has been inflated.
 */
package com.belbenex.zennozo.fragments.webview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.belbenex.zennozo.R
import com.belbenex.zennozo.databinding.FragmentEpubtextoptionsBinding

class EpubPlayerFontSettings(
        private val mFragment: EpubPlayerFragment,
        private var fontSize: Int
) : BottomSheetDialogFragment(), View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private lateinit var binding: FragmentEpubtextoptionsBinding


    override fun onClick(view: View) {
        when (view.id) {
            R.id.theme_day_mode -> {
                mFragment.setThemeDay()
            }
            R.id.theme_night_mode -> {
                mFragment.setThemeNight()
            }
        }
    }


    /**
     * fromUser is not checked, so changes made in code reach the player just like drags do.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        when (progress) {
            // Step 2 gives 100 percent, step 4 gives 200 and step 0 gives 25. A value outside 0 to
            // 4 changes neither the font nor savedFontSize.
            0 -> {
                mFragment.setFontPercentage(25)
                mFragment.savedFontSize = 0
            }
            1 -> {
                mFragment.setFontPercentage(50)
                mFragment.savedFontSize = 1
            }
            2 -> {
                mFragment.setFontPercentage(100)
                mFragment.savedFontSize = 2
            }
            3 -> {
                mFragment.setFontPercentage(150)
                mFragment.savedFontSize = 3
            }
            4 -> {
                mFragment.setFontPercentage(200)
                mFragment.savedFontSize = 4
            }
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) { }

    override fun onStopTrackingTouch(seekBar: SeekBar?) { }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        binding = FragmentEpubtextoptionsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.themeDayMode.setOnClickListener(this)
        binding.themeNightMode.setOnClickListener(this)
        binding.fontSizeBar.setOnSeekBarChangeListener(this)
        // This is set after the listener, so a starting step that differs from the bar's current
        // value is applied to the player at once.
        binding.fontSizeBar.progress = fontSize

    }
}
