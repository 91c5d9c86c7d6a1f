/*
 * Presents size items as three back-to-back copies so a horizontal list can scroll past either
 * end; the middle copy is the home range, and mapPosition folds any adapter position back to an
 * item index.
 */
package zennozo.com.tb_android_generics.ui.looping

import androidx.recyclerview.widget.RecyclerView

abstract class LoopingRecyclerViewAdapter<VH : RecyclerView.ViewHolder>(var size: Int): RecyclerView.Adapter<VH>() {

    // three copies of the items so the list can wrap in both directions
    override fun getItemCount(): Int {
        if (size < 2) {
            return size
        }else {
            return size * 3
        }
    }

    /**
     * With size 4 there are 12 positions, and mapPosition(9) gives 9 % 4 = 1.
     */
    fun mapPosition(position: Int): Int {
        if (getRealCount() == 0) {
            return 0
        }else if (getRealCount() == 1) {
            return position
        }
        return position % getRealCount()
    }

    fun getRealCount(): Int {
        return size
    }

    fun getInitialPosition(): Int {
        return getRealCount()
    }

    fun getFirstItemPosition(): Int {
        return getRealCount()
    }

    fun getLastItemPosition(): Int {
        if (size < 2) {
            return size
        }else {
            return size * 2 - 1
        }
    }
}
