/*
 * Carries the bottom bar state that a toolbar tab switch should move to.
 */
package com.belbenex.zennozo.ui.fragment.toolbar

import com.belbenex.zennozo.constants.Enums

class OnToolBarSwitchTabEvent(val destinationState: Enums.BottomBarState)
