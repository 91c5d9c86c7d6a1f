/*
 * Common fragment base that writes the device session id and bottom bar state into the saved-state
 * bundle and, on recreation, restores only the bar state; didBecomeVisible does nothing unless
 * overridden.
 */
package com.belbenex.zennozo.ui.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.belbenex.zennozo.constants.Enums
import com.belbenex.zennozo.util.DeviceUtil

abstract class BaseFragment : Fragment() {

    protected val SESSION_ID_KEY: String = "savedStateSession"
    protected val BAR_STATE_KEY: String = "barStateKey"
    var barState: Enums.BottomBarState = Enums.BottomBarState.BOTTOM_BAR_INVALID

    open fun didBecomeVisible(backstack: Boolean) {
        // default does nothing.
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(SESSION_ID_KEY, DeviceUtil.deviceSessionId)
        outState.putSerializable(BAR_STATE_KEY, barState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null)
            // The cast assumes the bundle was written by onSaveInstanceState, which always stores
            // a bar state under this key.
            barState = savedInstanceState.getSerializable(BAR_STATE_KEY) as Enums.BottomBarState
    }

}
