/*
 * Bottom bar state event that, unlike the base class, requires the state and has no default.
 */
package com.belbenex.zennozo.ui.event

import com.belbenex.zennozo.constants.Enums

class ToolbarDidChangeStateEvent (bottomBarState: Enums.BottomBarState) : AbstractStateAwareEvent(bottomBarState)
