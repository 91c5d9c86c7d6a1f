/*
 * ViewPager that refuses all touch input, so pages change only through setCurrentItem, and records
 * in previousCurrentItem the page shown before each such call.
 */
package com.belbenex.zennozo.ui.fragment.toolbar

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class ToolbarContainerViewPager: ViewPager {
    var previousCurrentItem: Int = 0

    constructor(context: Context): super(context)

    constructor(context: Context, attrs: AttributeSet): super(context, attrs)

    override fun setCurrentItem(item: Int) {
        // Read before the super call, so it holds the old page; e.g. moving from page 1 to 3
        // leaves 1 here.
        previousCurrentItem = currentItem
        super.setCurrentItem(item)
    }

    override fun setCurrentItem(item: Int, smoothScroll: Boolean) {
        previousCurrentItem = currentItem
        super.setCurrentItem(item, smoothScroll)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return false
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return false
    }

}
