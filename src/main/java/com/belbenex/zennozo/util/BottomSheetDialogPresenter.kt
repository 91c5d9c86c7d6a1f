/*
 * Creates a BottomDialogFragment around a child fragment and shows it on the activity's support
 * fragment manager under a tag. The public methods only choose the dismiss, hide and full screen
 * flags. For example, showNonDismissableBottomSheetDialog passes false, false, so the sheet can
 * neither be cancelled nor hidden by swiping.
 */
package com.belbenex.zennozo.util

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class BottomSheetDialogPresenter {
    fun showBottomSheetDialog(childFragment: Fragment, activity: FragmentActivity, tag: String) {
        showBottomSheetDialog(childFragment, activity, true, true, tag, false)
    }

    fun showNonDismissableBottomSheetDialog(
        childFragment: Fragment,
        activity: FragmentActivity,
        tag: String
    ) {
        showBottomSheetDialog(childFragment, activity, false, false, tag, false)
    }

    /**
     * Dismissible but not hideable; the shown fragment is returned to the caller.
     */
    fun showReturnableBottomSheetDialog(
        childFragment: Fragment,
        activity: FragmentActivity,
        tag: String?,
        isFullScreen: Boolean
    ): BottomDialogFragment {
        return showBottomSheetDialog(childFragment, activity, true, false, tag, isFullScreen)
    }

    fun showReturnableBottomSheetDialog(
        childFragment: Fragment,
        activity: FragmentActivity,
        tag: String?
    ): BottomDialogFragment {
        return showReturnableBottomSheetDialog(childFragment, activity, tag, false)
    }

    private fun showBottomSheetDialog(
        childFragment: Fragment,
        activity: FragmentActivity,
        canBeDismissed: Boolean,
        canBeHidden: Boolean,
        tag: String?,
        isFullScreen: Boolean
    ): BottomDialogFragment {
        val dialogFragment = BottomDialogFragment()

        // All setup happens before show, because the fragment reads these values in its own
        // lifecycle callbacks after being shown.
        dialogFragment.addFragment(childFragment)
        dialogFragment.fullScreen = isFullScreen
        dialogFragment.setDismissible(canBeDismissed, canBeHidden)

        dialogFragment.show(activity.supportFragmentManager, tag)

        return dialogFragment
    }

}
