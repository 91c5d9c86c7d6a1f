/*
 * Keeps a snapped looping list inside the adapter's middle copy. Once scrolling settles, a snapped
 * item outside that copy is swapped for the same item in the middle copy, still centred, so the
 * user can go on swiping either way.
 */
package zennozo.com.tb_android_generics.ui.looping

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

class LoopingScrollListener(val layoutManager: LinearLayoutManager, val snapHelper: SnapHelper,
                            val loopingAdapter: LoopingRecyclerViewAdapter<RecyclerView.ViewHolder>) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)

        val snappedView: View? = snapHelper.findSnapView(layoutManager)
        if (snappedView != null) {
            val snappedViewRawPosition = layoutManager.getPosition(snappedView)

            // With size 4 the middle copy is 4..7, so raw 9 maps to 4 + (9 - 8) = 5, one copy
            // back.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && snappedViewRawPosition > loopingAdapter.getLastItemPosition()) {
                // Offset that centres the item, e.g. 1080 / 2 - 600 / 2 = 240.
                val centeringPadding = recyclerView.width / 2 - snappedView.width / 2
                val snappedViewRealPosition = (loopingAdapter.getFirstItemPosition() + (snappedViewRawPosition - (loopingAdapter.getLastItemPosition() + 1)))
                layoutManager.scrollToPositionWithOffset(snappedViewRealPosition, centeringPadding)

            } else if (newState == RecyclerView.SCROLL_STATE_IDLE && snappedViewRawPosition < loopingAdapter.getFirstItemPosition()) {
                val centeringPadding = recyclerView.width / 2 - snappedView.width / 2
                // Raw 2 maps to 7 - (3 - 2) = 6, one copy forward.
                val snappedViewRealPosition = (loopingAdapter.getLastItemPosition()) - (loopingAdapter.getFirstItemPosition() - 1 - snappedViewRawPosition)
                layoutManager.scrollToPositionWithOffset(snappedViewRealPosition, centeringPadding)
            }
        }
    }
}
