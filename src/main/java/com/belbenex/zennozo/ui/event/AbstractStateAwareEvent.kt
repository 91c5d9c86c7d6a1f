/*
 * Base class for events that carry a bottom bar state, defaulting to BOTTOM_BAR_INVALID.
 */
package com.belbenex.zennozo.ui.event

import com.belbenex.zennozo.constants.Enums

abstract class AbstractStateAwareEvent (var bottomBarState: Enums.BottomBarState = Enums.BottomBarState.BOTTOM_BAR_INVALID)
