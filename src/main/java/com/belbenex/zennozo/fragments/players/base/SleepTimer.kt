/*
 * Runs a sleep timer for the players in two modes: a fixed countdown in minutes, or stopping once
 * the current chapter ends. The dialog (or the custom hour/minute picker) maps the chosen item to
 * setSleepTime or setSleepAfterChapter. These set the shared state, recolor the sleep button and
 * start SleepRunnable on sleepTimerHandler. Each tick updates the label on the main thread and
 * then either reschedules itself or, when the countdown is over, asks the interface to pause. In
 * chapter mode the label shows the time fed in through updateSleepAfterChapterRemainingTime, and a
 * change of chapter index triggers the pause.
 */
package com.belbenex.zennozo.fragments.players.base

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.NumberPicker

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat

import com.belbenex.zennozo.R
import com.belbenex.zennozo.media_player.MediaPlayerFactory
import com.belbenex.zennozo.util.DateUtil

class SleepTimer() {


    // Interface
    var interfaceObj: SleepTimerInterface? = null
        set(value) {
            // A newly attached interface starts with its label hidden; a running timer shows it
            // again on its next tick.
            value?.sleepTimerLabel()?.visibility = View.GONE
            field = value

        }

    // State
    var mSelectedDialogItem = 0

    /**
     * Countdown length in seconds, while startSleepTime is a wall-clock time in milliseconds;
     * SleepRunnable multiplies the seconds by 1000 before comparing.
     */
    private var sleepTimeDuration: Long = 0
    private var startSleepTime: Long = 0
    /**
     * Created without a Looper, so it uses the looper of the thread that constructs SleepTimer;
     * SleepRunnable still posts its UI work to the main looper.
     */
    private val sleepTimerHandler = Handler()
    private val sleepTimerRunnable = SleepRunnable()

    private var sleepAfterChapter = false
    /**
     * Remaining chapter time, passed to timeStringOutOfSeconds as seconds and supplied from
     * outside through updateSleepAfterChapterRemainingTime.
     */
    private var sleepAfterChapterRemaining: Long = 0
    /**
     * Chapter index the timer was armed on, or -1 when chapter mode is off; every check of chapter
     * mode outside the runnable tests this field.
     */
    private var sleepAfterChapterIdx = -1

    companion object {
        private const val NUMBER_PICKER_DEFAULT_VALUE = 0
        private const val NUMBER_PICKER_MIN_VALUE = 0
        private const val NUMBER_PICKER_MAX_VALUE_HOUR = 3
        private const val NUMBER_PICKER_MAX_VALUE_MINUTES = 59
    }

    /**
     * Updates the remaining-time label on the main thread and reschedules itself
     * until the timer has run out.
     */
    private inner class SleepRunnable : Runnable {
        override fun run() {
            val now = System.currentTimeMillis()
            // Milliseconds left of the fixed countdown. For example, 5 minutes (300 s) with 120000
            // ms elapsed gives 300000 - 120000 = 180000; in chapter mode this value is computed
            // but not used.
            val remaining = sleepTimeDuration * 1000 - (now - startSleepTime)

            // Inside this lambda, this refers to the SleepRunnable, so the postDelayed calls below
            // reschedule the whole runnable.
            Handler(Looper.getMainLooper()).post {
                if (sleepAfterChapter) {
                    Log.e("SLEEP","REMAINING " + sleepAfterChapterRemaining)
                    // A negative value stops the ticking without pausing; in chapter mode the
                    // pause comes from updateSleepAfterChapterRemainingTime when the chapter
                    // changes.
                    if (sleepAfterChapterRemaining >= 0) {
                        interfaceObj?.sleepTimerLabel()?.text = DateUtil.timeStringOutOfSeconds(sleepAfterChapterRemaining)
                        interfaceObj?.sleepTimerLabel()?.visibility = View.VISIBLE

                        sleepTimerHandler.postDelayed(this, 500)
                    }
                } else {
                    Log.e("SLEEP","NORMAL REMAINING " + remaining)
                    if (remaining <= 0) {
                        interfaceObj?.sleepShouldPausePlay()
                        // Hides the label, whitens the button and removes pending ticks after the
                        // pause.
                        setSleepTime(-1)

                    } else {
                        // Integer division truncates, so 180999 ms shows as 180 s.
                        val dur = remaining / 1000
                        interfaceObj?.sleepTimerLabel()?.text =
                                DateUtil.timeStringOutOfSeconds(dur)
                        interfaceObj?.sleepTimerLabel()?.visibility = View.VISIBLE

                        sleepTimerHandler.postDelayed(this, 1000)
                    }
                }
            }
        }
    }

    private fun startSleepTime(seconds: Long) {
        sleepTimeDuration = seconds
        startSleepTime = System.currentTimeMillis()
        sleepTimerHandler.postDelayed(sleepTimerRunnable, 0)
    }

    private fun cancelSleepTime() {
        // Removes only pending posts of sleepTimerRunnable on this handler; a block already posted
        // to the main looper still runs once.
        sleepTimerHandler.removeCallbacks(sleepTimerRunnable)
    }

    /**
     * clr is a color resource id; it becomes the button's tint list, and nothing happens when the
     * interface or its button is null.
     */
    private fun setColorToImageButton(clr: Int) {
        interfaceObj?.sleepImageButton()?.let {
            ImageViewCompat.setImageTintList(
                    interfaceObj?.sleepImageButton()!!,
                    ContextCompat.getColorStateList(it.context, clr)
            )
        }
    }

    /**
     * Stops the SleepAfterChapter timer if it is active and resets the selected dialog item
     */
    fun cancelSleepAfterChapter() {
        Log.e("SLEEP","CANCEL SLEEP AFTER CHAPTER")
        // Does nothing unless chapter mode is armed, so a running fixed countdown is left alone.
        if (sleepAfterChapterIdx != -1) {
            setSleepTime(-1)
            mSelectedDialogItem = 0
        }
    }

    /**
     * Stores the remaining time of the current chapter and checks if a new Chapter started.
     * If so, the timer is stopped and playback is paused via sleepShouldPausePlay()
     */
    fun updateSleepAfterChapterRemainingTime(remaining: Long, currentChapter: Int) {
        sleepAfterChapterRemaining = remaining

        // This fires once per arming because cancelSleepAfterChapter sets the index back to -1;
        // for example, armed on chapter 3 with a reported chapter 4, it stops and pauses.
        if (sleepAfterChapterIdx != -1 && currentChapter != sleepAfterChapterIdx) {
            Log.e("SLEEP","SHOULD STOP BECAUSE OF SLEEP AFTER CHAPTER")

            // cancelSleepAfterChapter runs first, while the index is still set, so it also
            // resets the dialog item.
            cancelSleepAfterChapter()
            setSleepTime(-1)
            interfaceObj?.sleepShouldPausePlay()
        }
    }

    fun updateSleepAfterChapter() {
        // Recalculates the remaining time while SleepAfterChapter is active
        if (sleepAfterChapterIdx != -1) {
            // Re-reads duration and position from the current player model and restarts the
            // ticking.
            setSleepAfterChapter()
        }
    }

    fun setSleepTime(minutes: Int) {
        sleepAfterChapter = false

        // Any value of 0 or below turns the timer off, including 0 h 0 min from the custom picker.
        if (minutes > 0) {
            // For example, 45 minutes gives 2700 seconds, which is shown at once, before the first
            // tick.
            var seconds = (minutes * 60).toLong()

            interfaceObj?.sleepTimerLabel()?.text = DateUtil.timeStringOutOfSeconds(seconds)
            interfaceObj?.sleepTimerLabel()?.visibility = View.VISIBLE

            setColorToImageButton(R.color.zennozo_orange)
            // Pending ticks are removed first so only one chain of the runnable is scheduled.
            cancelSleepTime()
            sleepAfterChapterIdx = -1
            startSleepTime(seconds)
        } else {
            interfaceObj?.sleepTimerLabel()?.visibility = View.GONE

            setColorToImageButton(R.color.white)

            cancelSleepTime()
            sleepAfterChapterIdx = -1
        }
    }

    fun setSleepAfterChapter() {
        // Without an attached interface, chapter mode is not armed.
        interfaceObj ?: return

        sleepAfterChapter = true

        updateSleepAfterChapterLabels()

        val model = MediaPlayerFactory.mediaPlayer()?.mMediaPlayerModel
        // With no player model the index falls back to 0, which still counts as armed because only
        // -1 means off.
        sleepAfterChapterIdx = model?.mCurrentMediaIdx ?: 0

        val dur = model?.currentMediaDuration() ?: 0L
        val playerPos = model?.mCurrentMediaProgress ?: 0L

        // Time left in the current media, passed on as seconds; for example, a duration of 1800
        // and a progress of 600 give 1200.
        val seconds = dur - playerPos
        // This sets sleepTimeDuration, but in chapter mode the runnable labels from
        // sleepAfterChapterRemaining, so this call mainly starts the 500 ms ticks.
        startSleepTime(seconds)
    }

    /**
     * Shows the current chapter's remaining time at once and colors the button orange; it also
     * sets sleepAfterChapterIdx, which the caller then sets again.
     */
    private fun updateSleepAfterChapterLabels() {
        val model = MediaPlayerFactory.mediaPlayer()?.mMediaPlayerModel
        sleepAfterChapterIdx = model?.mCurrentMediaIdx ?: 0

        val dur = model?.currentMediaDuration() ?: 0L
        val playerPos = model?.mCurrentMediaProgress ?: 0L
        val seconds = dur - playerPos

        interfaceObj?.sleepTimerLabel()?.text =
                DateUtil.timeStringOutOfSeconds(seconds)
        interfaceObj?.sleepTimerLabel()?.visibility = View.VISIBLE

        setColorToImageButton(R.color.zennozo_orange)
    }

    fun createDialogSleepPicker(activity: AppCompatActivity, context: Context) {
        val builder = AlertDialog.Builder(activity, R.style.SleepTimePicker)

        // The order of these items matches the when in the OK handler: 0 is off, 1 is after this
        // chapter, 2 to 7 are fixed minutes and 8 is custom.
        val inputs = arrayOf(
                context.getString(R.string.audio_sleep_item_aus),
                context.getString(R.string.audio_sleep_item_nachDiesem),
                context.getString(R.string.audio_sleep_item_5Minuten),
                context.getString(R.string.audio_sleep_item_10Minuten),
                context.getString(R.string.audio_sleep_item_15Minuten),
                context.getString(R.string.audio_sleep_item_30Minuten),
                context.getString(R.string.audio_sleep_item_45Minuten),
                context.getString(R.string.audio_sleep_item_1Stunde),
                context.getString(R.string.audio_sleep_item_angepasst)
        )

        builder.setTitle("")

        // The selection is stored as soon as an item is tapped, even if the dialog is then closed
        // without OK.
        builder.setSingleChoiceItems(inputs, mSelectedDialogItem) { _, which ->
            mSelectedDialogItem = which
        }

        builder.setPositiveButton(
                R.string.alert_controller_OK,
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, id: Int) {
                        when (mSelectedDialogItem) {
                            0 -> setSleepTime(-1)
                            1 -> setSleepAfterChapter()
                            2 -> setSleepTime(5)
                            3 -> setSleepTime(10)
                            4 -> setSleepTime(15)
                            5 -> setSleepTime(30)
                            6 -> setSleepTime(45)
                            7 -> setSleepTime(60)
                            else -> createCustomTimerPicker(activity)
                        }
                    }
                })

        builder.create().show()


    }

    private fun createCustomTimerPicker(activity: AppCompatActivity) {
        Dialog(activity).apply {
            setContentView(R.layout.dialog_time_picker)

            findViewById<Button>(R.id.dialog_time_picker_button_ok).also { btnOk ->
                findViewById<Button>(R.id.dialog_time_picker_button_cancel).also { btnCancel ->

                    findViewById<NumberPicker>(R.id.dialog_time_picker_picker_hour)!!.also {
                        // Hours run from 0 to 3 without wrapping, so the custom timer reaches at
                        // most 3 h 59 min.
                        it.maxValue = NUMBER_PICKER_MAX_VALUE_HOUR
                        it.minValue = NUMBER_PICKER_MIN_VALUE
                        it.value = NUMBER_PICKER_DEFAULT_VALUE
                        it.wrapSelectorWheel = false
                    }.also { hour ->
                        findViewById<NumberPicker>(R.id.dialog_time_picker_picker_minutes)!!.also {
                            it.maxValue = NUMBER_PICKER_MAX_VALUE_MINUTES
                            it.minValue = NUMBER_PICKER_MIN_VALUE
                            it.value = NUMBER_PICKER_DEFAULT_VALUE
                            it.wrapSelectorWheel = true
                        }.also { minutes ->

                            btnOk.setOnClickListener {
                                // For example, 1 hour and 30 minutes give 90, while 0 and 0 give
                                // 0, which turns the timer off.
                                val min = hour.value * 60 + minutes.value
                                setSleepTime(min)
                                dismiss()
                            }

                            btnCancel.setOnClickListener {
                                dismiss()
                            }
                            show()
                        }
                    }
                }
            }
        }
    }
}
