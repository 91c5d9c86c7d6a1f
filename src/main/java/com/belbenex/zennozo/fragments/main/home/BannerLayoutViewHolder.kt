/*
 * Binds one BannerLayoutController to a ViewPager2 with a page indicator and makes the pager wrap
 * around at its ends. setController replaces any previous adapter and registers for the
 * controller's two load notifications. It starts loading if needed. Each notification refreshes
 * the whole adapter, so pages that were blank at bind time fill in once their data arrives. reset
 * undoes the controller binding but keeps the pager, indicator and page callback that setUp wired
 * once.
 */
package com.belbenex.zennozo.fragments.main.home

import android.view.View

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.rd.PageIndicatorView2
import com.zennozo.tb_rest_module.controllers.home.layouts.BannerLayoutController
import com.zennozo.tb_rest_module.foundation.NotificationCenter
import com.zennozo.tb_rest_module.foundation.NotificationObserverCallback
import com.belbenex.zennozo.R

class BannerLayoutViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), ResettableInterface {
    private var mPager: ViewPager2? = null
    private var mCirclePageIndicator: PageIndicatorView2? = null
    private var mController: BannerLayoutController? = null
    private var mAdapter: BannerLayoutAdapter? = null
    /**
     * Cleared by reset so the next setController knows to run setUp again.
     */
    private var isInitialized: Boolean = false
    /**
     * These two states are updated only while the pager is on its first or last page.
     */
    private var previousState = ViewPager2.SCROLL_STATE_IDLE
    private var currentState = ViewPager2.SCROLL_STATE_IDLE

    init {
        setUp(itemView)
    }

    private fun setUp(itemView: View) {
        isInitialized = true
        // A reset holder keeps its pager, indicator and page callback, so only the first run sets
        // them up; another would add one more callback to the same pager.
        if (mPager != null) return

        mPager = itemView.findViewById(R.id.cell_image_pager_view_pager)
        mCirclePageIndicator = itemView.findViewById(R.id.cell_image_pager_indicator)
        mCirclePageIndicator!!.setViewPager(mPager!!)

        // Wraps around to the other end when a drag on the first or last page ends without moving
        mPager!!.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                val currentItem = mPager!!.currentItem
                if (currentItem == mAdapter!!.itemCount -1 || currentItem == 0) {
                    previousState = currentState
                    currentState = state
                    if (previousState == ViewPager2.SCROLL_STATE_DRAGGING && currentState == ViewPager2.SCROLL_STATE_IDLE) {
                        mPager!!.setCurrentItem(if (currentItem == 0) mAdapter!!.itemCount -1 else 0)
                    }
                }
            }
        })
    }

    /**
     * Handles both load notifications, for the whole layout and for a single item, the same way:
     * it reads the "success" flag and calls processLoad.
     */
    private val did_finish_loading_callback = NotificationObserverCallback { notif ->
        val bSuccess = notif.intForKey("success") == 1
        processLoad(bSuccess)
    }

    /**
     * Order matters here. The old adapter is reset before its controller is replaced. The new
     * adapter is attached before loading starts. setItemView runs before the pager creates pages,
     * because page creation resizes itemView.
     */
    fun setController(controller: BannerLayoutController) {
        if (!isInitialized) {
            setUp(itemView)
        }
        mAdapter?.let {
            it.reset()
        }
        mController = controller

        val context = itemView.context
        mAdapter = BannerLayoutAdapter(context, mPager, mController)
        mPager!!.adapter = mAdapter

        // Both observers are tied to this controller's object. reset removes the callback from
        // every registration at once.
        NotificationCenter.shared().addObserver(did_finish_loading_callback, mController!!.didFinishLoadingNotificationName(), mController!!.cppObject(), true)
        NotificationCenter.shared().addObserver(did_finish_loading_callback, mController!!.didFinishLoadingItemAtIndexNotificationName(), mController!!.cppObject(), true)

        mController?.let {
            if (!it.isLoaded()) {
                it.loadInBackground()
            }
        }

        mAdapter?.apply {
            setItemView(itemView)
            notifyDataSetChanged()
        }
    }

    /**
     * Rebinds every page whatever the success value, so items that have loaded now show their
     * images.
     */
    fun processLoad(success: Boolean) {
        mAdapter?.let {
            it.notifyDataSetChanged()
        }
    }

    /**
     * Clearing isInitialized makes the next setController run setUp again, which finds mPager still
     * set and leaves it as it is.
     */
    override fun reset() {
        isInitialized = false
        mAdapter?.let {
            it.reset()
        }
        mAdapter = null

        // Detaching the adapter clears the pages. mPager is always set here because init runs
        // setUp.
        mPager!!.adapter = null

        NotificationCenter.shared().removeObserver(did_finish_loading_callback)
        mController = null
    }
}
