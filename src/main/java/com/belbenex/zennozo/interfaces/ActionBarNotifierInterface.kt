package com.belbenex.zennozo.interfaces

/**
 * This interface should be implemented in order to be able to be notified that the action bar needs update.
 */
interface ActionBarNotifierInterface {

    /**
     * Will be called if the implementer should update the action bar.
     */
    fun shouldUpdateActionBar()
}
