/*
 * Declares a state-aware event; its bottomBarState argument is not stored by this class.
 */
package com.belbenex.zennozo.ui.fragment.toolbar

import com.belbenex.zennozo.constants.Enums
import com.belbenex.zennozo.ui.event.AbstractStateAwareEvent

class ToolbarWillChangeStateEvent(bottomBarState: Enums.BottomBarState) : AbstractStateAwareEvent()
