package zennozo.com.tb_android_generics.ui.looping

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

/**
 * Draws one dot per real item in the strip reserved below the list. The snapped item's dot is
 * filled, and its raw position is mapped back into the real range.
 */
class LoopingIndicator(val adapter: LoopingRecyclerViewAdapter<RecyclerView.ViewHolder>,
                       val snapHelper: SnapHelper,
                       private val colorActive: Int,
                       private val colorInactive: Int) : RecyclerView.ItemDecoration() {

    /**
     * System density converts the dp sizes below to pixels.
     */
    private val DP = Resources.getSystem().displayMetrics.density

    // view dimensions
    private val mIndicatorHeight = (DP * 16).toInt()
    private val mIndicatorStrokeWidth = DP * 2
    private val mIndicatorItemRadius = DP * 4
    private val mIndicatorItemPadding = DP * 8

    // animation
    private val mInterpolator = AccelerateDecelerateInterpolator()

    // drawing
    private val mPaint = Paint()
    var visibility = true

    init {
        // Set once; each draw pass switches only the colour and the style.
        mPaint.strokeCap = Paint.Cap.ROUND
        mPaint.strokeWidth = mIndicatorStrokeWidth
        mPaint.style = Paint.Style.STROKE
        mPaint.setAntiAlias(true)
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)

        // prevent indicators from drawing if not set to visible
        if (!visibility) return

        // Uses the real count, not the tripled adapter count, so there is one dot per distinct
        // item.
        val itemCount: Int = adapter.getRealCount()

        // center horizontally, calculate width and subtract half from center
        val totalLength = mIndicatorItemRadius * itemCount
        // n dots have n-1 gaps; max keeps zero items from giving a negative gap.
        val paddingBetweenItems = Math.max(0, itemCount - 1) * mIndicatorItemPadding
        val indicatorTotalWidth = totalLength + paddingBetweenItems
        // With density 2 and 3 items: 3*8 + 2*16 = 56 px wide, so in a 400 px parent the first dot
        // is at 172.
        val indicatorStartX = (parent.width - indicatorTotalWidth) / 2F

        // center vertically in the allotted space
        val indicatorPosY = parent.height - mIndicatorHeight / 2f

        // Outlines go first so the filled highlight is painted on top.
        drawInactiveIndicators(c, indicatorStartX, indicatorPosY)

        // find active page (which should be highlighted)
        val layoutManager = (parent.getLayoutManager() as LinearLayoutManager?)
        // No snap view while the list has no children, e.g. an empty adapter: no highlight.
        val snapView = snapHelper.findSnapView(layoutManager) ?: return
        val activePosition: Int = layoutManager!!.getPosition(snapView)
        if (activePosition == RecyclerView.NO_POSITION) {
            return
        }

        // find offset of active page (if the user is scrolling)
        val activeChild = layoutManager.findViewByPosition(activePosition)
        val left: Int = activeChild!!.left
        val width: Int = activeChild.width

        // on swipe the active item will be positioned from [-width, 0]
        // interpolate offset for smooth animation
        val progress = mInterpolator.getInterpolation(left * -1 / width.toFloat())

        // mapPosition folds the looping raw position into 0 until getRealCount().
        drawHighlights(c, indicatorStartX, indicatorPosY, adapter.mapPosition(activePosition), progress)
    }

    private fun drawInactiveIndicators(c: Canvas, indicatorStartX: Float, indicatorPosY: Float) {
        mPaint.setColor(colorInactive)
        mPaint.setStyle(Paint.Style.STROKE)

        // Distance between neighbouring dot centres, e.g. 4dp + 8dp = 12dp.
        val itemWidth = mIndicatorItemRadius + mIndicatorItemPadding
        var start = indicatorStartX
        val itemCount = adapter.getRealCount()
        for (i in 0 until itemCount) {
            c.drawCircle(start, indicatorPosY, mIndicatorItemRadius,
                    mPaint)
            start += itemWidth
        }
    }

    private fun drawHighlights(c: Canvas, indicatorStartX: Float, indicatorPosY: Float, highlightPosition: Int,
                               progress: Float
    ) {
        mPaint.setColor(colorActive)
        // FILL makes the active dot solid over the stroked outline.
        mPaint.setStyle(Paint.Style.FILL)

        // distance between the starts of two neighbouring indicators
        val itemWidth = mIndicatorItemRadius + mIndicatorItemPadding

        // draw the highlight at the active position
        val highlightStart = indicatorStartX + itemWidth * highlightPosition
        if (progress == 0F) {
            c.drawCircle(highlightStart, indicatorPosY, mIndicatorItemRadius, mPaint)
        } else {
            c.drawCircle(highlightStart, indicatorPosY, mIndicatorItemRadius, mPaint)
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // Every item gets this bottom inset, which leaves room for the dots under the list.
        outRect.bottom = mIndicatorHeight
    }
}
