package com.belbenex.zennozo.extensions

/**
 * Shared by every fragment: how many visible fragments currently hide the status bar.
 */
object FragmentStatusBarInfo {
    var visibilityCount: Int = 0
}
