/*
 * Holds one home-screen row of half banners in a horizontal, snapping RecyclerView. setUp runs
 * once at construction and again after a reset. setController replaces the adapter and subscribes
 * to the controller's loading notifications. Each notification calls processLoad, which rebinds
 * every cell. reset tears this down and removes the observers.
 */
package com.belbenex.zennozo.fragments.main.home

import android.view.Gravity
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper
import com.zennozo.tb_rest_module.controllers.home.layouts.BannerLayoutController
import com.zennozo.tb_rest_module.foundation.Notification
import com.zennozo.tb_rest_module.foundation.NotificationCenter
import com.zennozo.tb_rest_module.foundation.NotificationObserverCallback
import com.belbenex.zennozo.R

class HalfBannerLayoutViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView), ResettableInterface {

    private var mRecycler : RecyclerView?
    private val did_finish_loading_callback : NotificationObserverCallback
    private var mController : BannerLayoutController?
    private var mAdapter : HalfBannerLayoutAdapter?
    private var previousState : Int = RecyclerView.SCROLL_STATE_IDLE
    private var currentState : Int  = RecyclerView.SCROLL_STATE_IDLE
    /**
     * setUp sets this to true and reset sets it to false. A setController call after reset
     * therefore re-runs setUp, attaching a new layout manager and snap helper.
     */
    private var isInitialized : Boolean = false

    init {
        mRecycler = null
        mController = null
        mAdapter = null
        setUp(itemView)
        // The notification counts as a success only when its "success" int is 1.
        did_finish_loading_callback = NotificationObserverCallback { notif : Notification ->
            processLoad(notif.intForKey("success") == 1)
        }
    }

    private fun setUp(itemView: View) {
        isInitialized = true
        mRecycler = itemView.findViewById(R.id.cell_recycler)
        val layoutManager: LinearLayoutManager =
            LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
        mRecycler!!.layoutManager = layoutManager
        // Keeps two off-screen cells bound so swiping back does not rebind them at once.
        mRecycler!!.setItemViewCacheSize(2)

        val snapHelper = GravitySnapHelper(Gravity.START)
        // Aligns the first visible cell to the start edge when scrolling stops.
        snapHelper.attachToRecyclerView(mRecycler)

    }

    fun setController(controller : BannerLayoutController){
        //set data adapter etc
        if(!isInitialized){
            setUp(this.itemView)
        }

        // The old adapter drops its controller before it is replaced.
        mAdapter?.reset()

        mController = controller
        mAdapter = HalfBannerLayoutAdapter(itemView.context, mRecycler,controller)
        mRecycler!!.adapter = mAdapter

        // Both observers use the same callback, so one removeObserver call in reset removes both.
        NotificationCenter.shared().addObserver(did_finish_loading_callback,mController!!.didFinishLoadingNotificationName(),mController!!.cppObject(), true)
        NotificationCenter.shared().addObserver(did_finish_loading_callback,mController!!.didFinishLoadingItemAtIndexNotificationName(),mController!!.cppObject(), true)

        if(mController != null){
            if(!mController!!.isLoaded()){
                mController?.loadInBackground()
            }
        }

        //update adapters size
        mAdapter!!.setItemView(itemView)
        // setItemView runs in the same call that assigns the adapter, before the next layout
        // creates cells that need the item view.
        mAdapter!!.notifyDataSetChanged()
    }

    /**
     * The success flag is not checked, so any finish notification refreshes every cell.
     */
    fun processLoad(success : Boolean){
        //after finish loading refresh all items
        mAdapter?.notifyDataSetChanged()
    }

    override fun reset() {
        isInitialized = false
        
        mAdapter?.reset()
        mAdapter = null

        mRecycler!!.adapter = null

        NotificationCenter.shared().removeObserver(did_finish_loading_callback)

        mController = null
    }
}
