/*
 * Hosts one child fragment inside a Material bottom sheet dialog. Callers set the child, the hide
 * and cancel flags and fullScreen before the fragment is shown. onViewCreated puts the child into
 * the empty frame layout, and the show listener expands the sheet and applies the hide flag.
 * onStart stretches the sheet to full height when fullScreen is set.
 */
package com.belbenex.zennozo.util

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.belbenex.zennozo.R

class BottomDialogFragment : BottomSheetDialogFragment() {

    /**
     * Read in onStart, so it must be set before the dialog starts.
     */
    var fullScreen: Boolean = false
    private var mBehavior: BottomSheetBehavior<*>? = null
    private var mCanBeHidden: Boolean = false
    private var mChildFragment: Fragment? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_bottom_empty, container, false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val fragment = this
        return (super.onCreateDialog(savedInstanceState) as BottomSheetDialog).apply {
            setOnShowListener {
                val bottomSheet = findViewById<FrameLayout>(R.id.design_bottom_sheet)
                bottomSheet?.let {
                    // Runs when the dialog appears; if the design_bottom_sheet frame is not found,
                    // nothing is changed.
                    fragment.mBehavior = BottomSheetBehavior.from(it).apply {
                        setHideable(fragment.mCanBeHidden)
                    }
                    fragment.mBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
                    // Using the full display height in pixels as the peek height keeps a collapsed
                    // sheet at its largest possible height rather than a short strip.
                    fragment.mBehavior?.setPeekHeight(fragment.resources.displayMetrics.heightPixels)
                }
            }
        }
    }

    /**
     * super.onStart shows the dialog, so the sheet frame looked up in showFullScreen exists by
     * then.
     */
    override fun onStart() {
        super.onStart()

        if (fullScreen) {
            showFullScreen()
        }
    }

    private fun showFullScreen() {
        val bottomSheet = dialog?.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        if (bottomSheet != null) {
            val behavior = BottomSheetBehavior.from(bottomSheet)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            val layoutParams = bottomSheet.layoutParams
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val fm: FragmentManager = childFragmentManager
        // With no child set, the dialog shows only the empty layout.
        mChildFragment?.let {
            fm.beginTransaction()
                .replace(R.id.dialog_bottom_empty_frame_layout, it)
                .commit()
        }
    }

    /**
     * canBeDismissed becomes isCancelable, which lets a back press or an outside touch close the
     * dialog. canBeHidden is stored for the show listener, which passes it to setHideable.
     */
    fun setDismissible(canBeDismissed: Boolean, canBeHidden: Boolean) {
        mCanBeHidden = canBeHidden
        isCancelable = canBeDismissed
    }

    fun addFragment(childFragment: Fragment) {
        mChildFragment = childFragment
    }
}
