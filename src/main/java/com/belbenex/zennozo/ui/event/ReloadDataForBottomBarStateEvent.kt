/*
 * Event type that passes a required bottom bar state to AbstractStateAwareEvent.
 */
package com.belbenex.zennozo.ui.event

import com.belbenex.zennozo.constants.Enums

class ReloadDataForBottomBarStateEvent (bottomBarState: Enums.BottomBarState) : AbstractStateAwareEvent(bottomBarState)
