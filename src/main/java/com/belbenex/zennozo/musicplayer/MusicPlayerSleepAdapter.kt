/*
 * Shows the fixed sleep-timer choices in a RecyclerView and passes a tapped choice on to the
 * owning MediaPlayerFragment. Each row gets its title from the string resource at the same index
 * in itemsList. Tapping positions 0 to 7 calls setSleepTime with a minute count (or -1) or calls
 * setSleepAfterChapter, then toggleSleepTimeSelection. The last row opens a dialog with hour and
 * minute pickers, whose total in minutes goes to the same two fragment calls. Holders that
 * implement ResettableInterface are reset when recycled, when recycling fails and when the adapter
 * detaches, and every fragment access uses !!, so mFragment must be set whenever rows are bound,
 * tapped or reset.
 */
package com.belbenex.zennozo.musicplayer

import android.app.Dialog
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.NumberPicker
import androidx.recyclerview.widget.RecyclerView
import com.belbenex.zennozo.R
import com.belbenex.zennozo.activities.MainActivity
import com.belbenex.zennozo.fragments.main.home.ResettableInterface

class MusicPlayerSleepAdapter(var mFragment: MediaPlayerFragment?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Start value for both pickers, so the dialog opens at 0 hours 0 minutes each time.
     */
    private var NUMBER_PICKER_DEFAULT_VALUE = 0;
    private var NUMBER_PICKER_MIN_VALUE = 0
    companion object {
        private const val VIEW_SLEEP_ITEM = 0
    }

    /**
     * Order matters, because onBindViewHolder maps positions to actions by index: inserting or
     * reordering entries changes which timer a row sets, and the last entry always opens the
     * custom dialog.
     */
    val itemsList = listOf(
        R.string.audio_sleep_item_aus,
        R.string.audio_sleep_item_nachDiesem,
        R.string.audio_sleep_item_5Minuten,
        R.string.audio_sleep_item_10Minuten,
        R.string.audio_sleep_item_15Minuten,
        R.string.audio_sleep_item_30Minuten,
        R.string.audio_sleep_item_45Minuten,
        R.string.audio_sleep_item_1Stunde,
        R.string.audio_sleep_item_angepasst
    )
    /**
     * Together with the 59-minute maximum, this limits a custom timer to 3 * 60 + 59 = 239
     * minutes.
     */
    private val NUMBER_PICKER_MAX_VALUE_HOUR = 3
    private val NUMBER_PICKER_MAX_VALUE_MINUTES = 59

    /**
     * Resets holders that implement ResettableInterface before the view is used for another
     * position.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        if (holder is ResettableInterface) {
            holder.reset()
        }
        super.onViewRecycled(holder)
    }
    /**
     * Also resets when RecyclerView cannot recycle a view that has transient state, then returns
     * the default decision.
     */
    override fun onFailedToRecycleView(holder: RecyclerView.ViewHolder): Boolean {
        if (holder is ResettableInterface) {
            holder.reset()
        }
        return super.onFailedToRecycleView(holder)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Only positions with a laid-out holder are found; for the others the lookup gives null
        // and the safe cast skips them.
        for (i in 0 until itemCount) {
            (recyclerView.findViewHolderForAdapterPosition(i) as? ResettableInterface)?.reset()
        }
    }

    /**
     * Every row uses the playlist cell layout, since getItemViewType only ever returns
     * VIEW_SLEEP_ITEM.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MusicPlayerPlaylistItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.cell_playlist_item, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The listener captures the position at bind time; itemsList never changes, so the
        // captured index still matches the row.
        holder.itemView.setOnClickListener {
            when(position) {
                // The custom entry (index 8) is checked first, so it skips
                // toggleSleepTimeSelection here; that call then happens only when the dialog's OK
                // is tapped.
                itemsList.size - 1 -> {
                    // Angepasst
                    createDialogTimePicker()
                } else -> {
                    when(position) {
                    0 -> {
                        // Aus
                        mFragment!!.setSleepTime(-1)
                    }
                    1 -> {
                        // Nach Diesem Kapitel beenden
                        mFragment!!.setSleepAfterChapter()
                    }
                    2 -> {
                        // 5 Minuten
                        mFragment!!.setSleepTime(5)
                    }
                    3 -> {
                        // 10 Minuten
                        mFragment!!.setSleepTime(10)
                    }
                    4 -> {
                        // 15 Minuten
                        mFragment!!.setSleepTime(15)
                    }
                    5 -> {
                        // 30 Minuten
                        mFragment!!.setSleepTime(30)
                    }
                    6 -> {
                        // 45 Minuten
                        mFragment!!.setSleepTime(45)
                    }
                    7 -> {
                        // 60 Minuten
                        mFragment!!.setSleepTime(60)
                    }
                }
                // Runs after any fixed choice at positions 0 to 7.
                mFragment!!.toggleSleepTimeSelection()
                }
            }
        }
        (holder as? MusicPlayerPlaylistItemViewHolder)?.apply {
            // The title is read through the fragment's resources, and the duration text is cleared
            // because these rows have no length.
            val itemStr = mFragment!!.resources.getString(itemsList[position])
            setTitle(itemStr)
            setDuration("")
        }
    }

    override fun getItemCount(): Int {
        return itemsList.size
    }
    override fun getItemViewType(position: Int): Int {
        return VIEW_SLEEP_ITEM
    }

    private fun createDialogTimePicker() {
        // Needs the fragment's view to exist and its context to be a MainActivity; otherwise the
        // !! or the cast throws.
        val mainActivityContext = mFragment!!.view!!.context as MainActivity
        val dialog = Dialog(mainActivityContext)
        dialog.setContentView(R.layout.dialog_time_picker)
        val buttonOk: Button  = dialog.findViewById(R.id.dialog_time_picker_button_ok)
        val buttonCancel: Button  = dialog.findViewById(R.id.dialog_time_picker_button_cancel)

        val numberPickerHour: NumberPicker  = dialog.findViewById(R.id.dialog_time_picker_picker_hour)
        numberPickerHour.maxValue = NUMBER_PICKER_MAX_VALUE_HOUR
        numberPickerHour.minValue = NUMBER_PICKER_MIN_VALUE
        numberPickerHour.value = NUMBER_PICKER_DEFAULT_VALUE
        // The hour wheel stops at 0 and 3 instead of wrapping, while the minute wheel below wraps
        // from 59 back to 0.
        numberPickerHour.wrapSelectorWheel = false

        val numberPickerMinutes: NumberPicker  = dialog.findViewById(R.id.dialog_time_picker_picker_minutes)
        numberPickerMinutes.maxValue = NUMBER_PICKER_MAX_VALUE_MINUTES
        numberPickerMinutes.minValue = NUMBER_PICKER_MIN_VALUE
        numberPickerMinutes.value = NUMBER_PICKER_DEFAULT_VALUE
        numberPickerMinutes.wrapSelectorWheel = true


        buttonOk.setOnClickListener {
            val hours = numberPickerHour.value
            val minutes = numberPickerMinutes.value
            // For example, 1 hour and 30 minutes gives 90, and 0:00 passes 0 to setSleepTime.
            val totalMinutes = (hours * 60) + minutes
            mFragment!!.setSleepTime(totalMinutes)
            dialog.dismiss()
            mFragment!!.toggleSleepTimeSelection()
        }
        // Cancel only closes the dialog; the timer and selection are left unchanged.
        buttonCancel.setOnClickListener {
            dialog.dismiss()
        }

        dialog.show()
    }

    /**
     * Clears the selection only on rows with a bound holder in the fragment's mRecyclerView; rows
     * without a holder are not touched.
     */
    fun resetSelection() {
        for (i in 0 until itemCount) {
            (mFragment!!.mRecyclerView!!.findViewHolderForAdapterPosition(i) as? MusicPlayerPlaylistItemViewHolder)?.apply {
                setSelected(false)
            }
        }
    }

}
