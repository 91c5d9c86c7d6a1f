/*
 * A material TabLayout that gives each tab its own background color, indicator color and
 * identifier, read as integer arrays from XML and matched to tabs by position. readAttributes
 * fills those arrays in the attribute constructors; addColoredTab or initializeMultiColor then
 * stores each tab's values in a MultiColorTabTag as its tag. The listener added by
 * initializeMultiColor repaints the layout background, indicator and custom-view text from the
 * selected tab's tag and sets isMultiColored, which onDraw reads to paint either every tab's
 * rectangle or only the selected one. onMeasure splits the screen width evenly between the tabs.
 */
package zennozo.com.tb_android_generics.ui

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.tabs.TabLayout
import zennozo.com.tb_android_generics.R

class MultiColorTabLayout : TabLayout {
    /**
     * Reused on every onDraw so drawing allocates no new objects.
     */
    val paint: Paint = Paint()
    var tabRect: Rect = Rect()
    /**
     * Empty until readAttributes runs; a tab whose position has no entry keeps the tag default of
     * 0.
     */
    var tabBackgroundColors = intArrayOf()
    var tabIndicatorColors = intArrayOf()
    var tabTextColors = intArrayOf()
    var tabIdentifiers = intArrayOf()
    /**
     * Set from the selected tab's tag; only position 0 gets true in tags built here, so selecting
     * any other tab makes onDraw paint just the selected tab.
     */
    var isMultiColored = true
    /**
     * ARGB ints: -0x1 is opaque white (0xFFFFFFFF) and -0x1000000 opaque black (0xFF000000); XML
     * attributes can replace both.
     */
    var selectedColor =  -0x1
    var unselectedColor =  -0x1000000

    /**
     * Without attributes readAttributes is skipped, so the arrays stay empty and the default text
     * colors apply.
     */
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        readAttributes(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        readAttributes(context, attrs)
    }

    fun readAttributes(context: Context?, attrs: AttributeSet?) {
        val ta: TypedArray =
            context!!.obtainStyledAttributes(attrs, R.styleable.MultiColorTabLayout)
        // Each array attribute is expected to reference an integer-array resource whose entry i
        // applies to the tab at position i.
        var id: Int = ta.getResourceId(R.styleable.MultiColorTabLayout_tabBackgroundColors, 0)
        tabBackgroundColors = ta.resources.getIntArray(id)
        id = ta.getResourceId(R.styleable.MultiColorTabLayout_tabIndicatorColors, 0)
        tabIndicatorColors = ta.resources.getIntArray(id)
        id = ta.getResourceId(R.styleable.MultiColorTabLayout_tabTextColors,  0)
        tabTextColors = ta.resources.getIntArray(id)
        id = ta.getResourceId(R.styleable.MultiColorTabLayout_tabIdentifiers,  0)
        tabIdentifiers = ta.resources.getIntArray(id)

        // The text colors change only when their attribute is present, and it is read as a color
        // resource id resolved through ContextCompat.
        if (ta.hasValue(R.styleable.MultiColorTabLayout_tabTextSelectedColor)) {
            this.selectedColor = ContextCompat.getColor(
                context,
                ta.getResourceId(
                    R.styleable.MultiColorTabLayout_tabTextSelectedColor,
                    0
                )
            )
        }
        if (ta.hasValue(R.styleable.MultiColorTabLayout_tabTextUnselectedColor)) {
            this.unselectedColor =ContextCompat.getColor(
                context,
                ta.getResourceId(
                    R.styleable.MultiColorTabLayout_tabTextUnselectedColor,
                    0
                )
            )
        }

        ta.recycle()
    }

    /**
     * Appends one tab whose tag takes the array entries at index; index is not checked against the
     * tab's real position, so with two background colors, index 2 leaves tabBackgroundColor at 0,
     * which is transparent.
     */
    fun addColoredTab(filterTextViewId: Int, index: Int, name: String) {
        val tab: Tab = this.newTab()
        tab.text = name
        val tag: MultiColorTabTag = MultiColorTabTag()
        tag.isMultiColored = index == 0
        if (index < this.tabBackgroundColors.size) {
            tag.tabBackgroundColor = (this.tabBackgroundColors[index])
        }
        if (index < this.tabIndicatorColors.size) {
            tag.indicatorColor = (this.tabIndicatorColors[index])
        }
        if (index < this.tabIdentifiers.size) {
            tag.identifier = (this.tabIdentifiers[index])
        }
        if (tab.customView != null) {
            val view = tab.customView!!
            val filterText = view.findViewById<TextView>(filterTextViewId)
            // Position 0 is treated as the initially selected tab, so only it starts in the
            // selected text color.
            if (index == 0) {
                filterText.setTextColor(selectedColor)
            } else {
                filterText.setTextColor(unselectedColor)
            }
            filterText.text = tab.text
        }
        tab.tag = tag
        this.addTab(tab)
    }

    /**
     * Retags tabs already in the layout by the same per-position rules as addColoredTab, then
     * registers the selection listener; each call adds another listener.
     */
    fun initializeMultiColor(filterTextViewId: Int) {
        var index = 0
        while (index < this.tabCount) {
            val tab: Tab? = this.getTabAt(index)
            if (tab != null) {
                val tag: MultiColorTabTag = MultiColorTabTag()
                tag.isMultiColored = index == 0
                if (index < this.tabBackgroundColors.size) {
                    tag.tabBackgroundColor = (this.tabBackgroundColors[index])
                }
                if (index < this.tabIndicatorColors.size) {
                    tag.indicatorColor = (this.tabIndicatorColors[index])
                }
                if (index < this.tabIdentifiers.size) {
                    tag.identifier = (this.tabIdentifiers[index])
                }
                if (tab.customView != null) {
                    val view = tab.customView!!
                    val filterText = view.findViewById<TextView>(filterTextViewId)
                    if (index == 0) {
                        filterText.setTextColor(selectedColor)
                    } else {
                        filterText.setTextColor(unselectedColor)
                    }
                    filterText.text = tab.text
                }
                tab.tag = tag
            }
            ++index
        }
        this.addOnTabSelectedListener(object : OnTabSelectedListener {
            override fun onTabSelected(tab: Tab?) {
                // Every selected tab must carry a MultiColorTabTag from the loop above or from
                // addColoredTab, or this cast throws.
                val tag: MultiColorTabTag = tab!!.tag as MultiColorTabTag
                isMultiColored = tag.isMultiColored

                // The whole layout background becomes the tab's color, with the alpha from the
                // integer resource applied to that new drawable.
                this@MultiColorTabLayout.setBackground(ColorDrawable(tag.tabBackgroundColor))
                this@MultiColorTabLayout.getBackground()
                    .setAlpha(resources.getInteger(R.integer.multicolortabalpha))
                if (tab.customView != null) {
                    val view = tab.customView!!
                    val filterText = view.findViewById<TextView>(filterTextViewId)
                    filterText.setTextColor(selectedColor)
                }
                setSelectedTabIndicatorColor(tag.indicatorColor)
                // Forces onDraw to run again with the updated isMultiColored.
                invalidate()
            }

            override fun onTabUnselected(tab: Tab?) {
                if (tab!!.customView != null) {
                    val view = tab.customView!!
                    val filterText = view.findViewById<TextView>(filterTextViewId)
                    filterText.setTextColor(unselectedColor)
                }
            }

            override fun onTabReselected(tab: Tab?) {
            }
        })
    }

    /**
     * Paints over the super drawing, taking child 0 as the tab strip holding one view per tab in
     * tab order.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)


        if (isMultiColored) {
            for (i in 0 until this.tabCount) {
                val tabView: View =
                    (getChildAt(0) as ViewGroup).getChildAt(i)
                tabRect.left = tabView.left
                tabRect.top = tabView.top
                tabRect.right = tabView.right
                tabRect.bottom = tabView.bottom

                // A tab without a MultiColorTabTag reuses whatever color the paint last held.
                if (getTabAt(i)!!.tag is MultiColorTabTag) {
                    paint.color = (getTabAt(i)!!.tag as MultiColorTabLayout.MultiColorTabTag).tabBackgroundColor
                }
                canvas.drawRect(tabRect, paint)
            }
        } else {
            // Only the selected tab is painted, which needs a selection (selectedTabPosition is -1
            // without one) and a MultiColorTabTag on that tab.
            val tabView =
                (getChildAt(0) as ViewGroup).getChildAt(this.selectedTabPosition)
            tabRect.left = tabView.left
            tabRect.top = tabView.top
            tabRect.right = tabView.right
            tabRect.bottom = tabView.bottom
            paint.color =
                (getTabAt(this.selectedTabPosition)!!.tag as MultiColorTabTag).tabBackgroundColor

            canvas.drawRect(tabRect, paint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val tabStrip = getChildAt(0) as ViewGroup
        val tabCount = tabStrip.childCount
        // With no tabs the even split is skipped, which avoids dividing by zero.
        if (tabCount == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }

        // Uses the display width, not the measure spec: 1080 px over 4 tabs gives each a minimum
        // of 270 px, and integer division drops any remainder.
        val tabWidth: Int = context.resources.displayMetrics.widthPixels / tabCount
        for (i in 0 until tabCount) {
            tabStrip.getChildAt(i).minimumWidth = tabWidth
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * Per-tab values kept in Tab.tag; the defaults of 0 and true remain wherever the arrays had no
     * entry.
     */
    class MultiColorTabTag {
        var tabBackgroundColor: Int = 0
        var identifier: Int = 0
        var indicatorColor: Int = 0
        var isMultiColored: Boolean = true
    }
}
