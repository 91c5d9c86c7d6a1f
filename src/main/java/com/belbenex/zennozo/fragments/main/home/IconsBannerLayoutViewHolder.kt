/*
 * Hosts a titled horizontal strip of banners. setController attaches a new
 * IconsBannerLayoutAdapter and subscribes one callback to both the layout's finish-loading and
 * item-finished notifications. It then starts loading if needed and shows the title and icon. Each
 * notification refreshes the adapter and reloads the icon. reset unsubscribes, resets the adapter
 * and nulls the list view, so setController must run setUp again; isInitialized tracks this.
 */
package com.belbenex.zennozo.fragments.main.home

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zennozo.tb_rest_module.controllers.home.layouts.BannerLayoutController
import com.zennozo.tb_rest_module.foundation.NotificationCenter
import com.zennozo.tb_rest_module.foundation.NotificationObserverCallback
import com.belbenex.zennozo.R

import java.io.File

class IconsBannerLayoutViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), ResettableInterface  {
    private var mAdapter: IconsBannerLayoutAdapter? = null
    /**
     * Set to false by reset, which also nulls mRecyclerView, so the next setController looks the
     * views up again.
     */
    private var isInitialized: Boolean = false
    private var mController: BannerLayoutController? = null

    private var mIcon: ImageView? = null
    private var mTitle: TextView? = null
    private var mRecyclerView: RecyclerView? = null
    private val didFinishLoadingCallback: NotificationObserverCallback

    init {
        setUp(itemView)
        didFinishLoadingCallback = NotificationObserverCallback{ notif ->
            val success = notif.intForKey("success") == 1
            processLoad(success)
            updateItemInfo()
        }
    }

    private fun setUp(itemView: View) {
        isInitialized = true
        mRecyclerView = itemView.findViewById<View>(
            R.id.cell_horizontal_list_recycler_view
        ) as? RecyclerView
        val layoutManager = LinearLayoutManager(
            itemView.context,
            RecyclerView.HORIZONTAL,
            false
        )
        mRecyclerView!!.layoutManager = layoutManager
        // Keeps two off-screen banner cells before they go back to the recycling pool.
        mRecyclerView!!.setItemViewCacheSize(2)
        mTitle = itemView.findViewById<View>(R.id.cell_horizontal_list_description) as? TextView
        mIcon = itemView.findViewById<View>(R.id.cell_horizontal_list_icon) as? ImageView
    }

    fun setController(controller: BannerLayoutController) {
        if (!isInitialized) setUp(itemView)
        mController = controller
        mAdapter = IconsBannerLayoutAdapter(mController)
        mRecyclerView!!.adapter = mAdapter
        // Filtered by the controller's cppObject, and delivered on the main thread.
        NotificationCenter.shared().addObserver(
            didFinishLoadingCallback,
            controller.didFinishLoadingNotificationName(),
            controller.cppObject(), true)
        NotificationCenter.shared().addObserver(
            didFinishLoadingCallback,
            controller.didFinishLoadingItemAtIndexNotificationName(),
            controller.cppObject(), true)

        if (!controller.isLoaded()) {
            controller.loadInBackground()
        }
        // Redraws with the current count, which stays zero while the controller is still loading.
        mAdapter?.notifyDataSetChanged()

        updateItemInfo()
        mTitle!!.text = controller.title()
    }

    fun updateItemInfo() {
        val controller = mController ?: return

        // Falls back to the orange tiger drawable when the icon file is missing or fails to
        // decode.
        val file = File(controller.localIconImagePath())
        var bitmp: Bitmap? = null
        if (file.exists()) {
            bitmp = BitmapFactory.decodeFile(file.absolutePath)
        }
        if (bitmp != null) {
            mIcon?.setImageBitmap(bitmp)
        } else {
            mIcon?.setImageDrawable(
                ContextCompat.getDrawable(itemView.context, R.drawable.ic_symbol_tiger_orange)
            )
        }
    }

    fun processLoad(success: Boolean) {
        mAdapter?.notifyDataSetChanged()
    }

    override fun reset() {
        isInitialized = false
        // After this, updateItemInfo returns early because there is no controller.
        NotificationCenter.shared().removeObserver(didFinishLoadingCallback)
        mController = null
        if (mRecyclerView != null) {
            mRecyclerView!!.adapter = null
            mRecyclerView = null
        }
        if (mAdapter != null) {
            mAdapter!!.reset()
            mAdapter = null
        }
    }

}
