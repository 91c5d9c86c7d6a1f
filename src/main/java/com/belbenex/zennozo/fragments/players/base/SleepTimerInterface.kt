/*
 * Gives SleepTimer the player screen's label and sleep button, and a way to request a pause.
 */
package com.belbenex.zennozo.fragments.players.base

import android.widget.ImageButton
import android.widget.TextView

interface SleepTimerInterface {
    fun sleepTimerLabel(): TextView?
    fun sleepImageButton(): ImageButton?
    fun sleepShouldPausePlay()
}
