/*
 * Binds one home-screen row made of a title, an icon and a horizontal product list backed by a
 * QueryLayoutAdapter over a QueryLayoutController. setController wires the adapter, subscribes to
 * the controller's load-finished and item-loaded notifications and makes sure loading has started;
 * those notifications then refresh the icon, the cells and whether the row is collapsed. Each
 * row's scroll position lives in MainActivity, keyed by the controller's cppObject, and is saved
 * on reset and before opening the full list, then restored on every bind. reset() tears this down,
 * and the next setController finds the views again through setUp.
 */
package com.belbenex.zennozo.fragments.main.home

import android.graphics.BitmapFactory
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zennozo.tb_rest_module.controllers.home.layouts.QueryLayoutController
import com.zennozo.tb_rest_module.foundation.NotificationCenter
import com.zennozo.tb_rest_module.foundation.NotificationObserverCallback
import com.belbenex.zennozo.R
import com.belbenex.zennozo.activities.MainActivity

import java.io.File

class QueryLayoutViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), ResettableInterface {

    /**
     * Set by setUp and cleared by reset, which also drops the view references; setController
     * checks it to look the views up again before using them.
     */
    private var isInitialized = false

    private var mController: QueryLayoutController? = null
    private var mAdapter: QueryLayoutAdapter? = null

    private var mRecyclerView: RecyclerView? = null
    private var mTitle: TextView? = null
    private var mIcon: ImageView? = null
    private var mShowAll: TextView? = null

    init {
        setUp(itemView)
    }

    private fun setUp(itemView: View) {
        isInitialized = true
        mRecyclerView = itemView.findViewById<View>(R.id.cell_horizontal_list_recycler_view) as? RecyclerView
        val layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
        mRecyclerView!!.layoutManager = layoutManager
        // Keeps two off-screen product cells cached in the horizontal list.
        mRecyclerView!!.setItemViewCacheSize(2)
        mTitle = itemView.findViewById<View>(R.id.cell_horizontal_list_description) as? TextView
        mIcon = itemView.findViewById<View>(R.id.cell_horizontal_list_icon) as? ImageView
        mShowAll = itemView.findViewById<View>(R.id.cell_horizontal_list_show_all) as? TextView
    }

    fun updateItemInfo() {
        val controller = mController ?: return
        // The icon file is decoded on the calling thread; a missing file and a file BitmapFactory
        // can't decode both leave bitmap null.
        val bitmap = File(controller.localIconImagePath()).takeIf { it.exists() }?.let {
            BitmapFactory.decodeFile(it.absolutePath)
        }

        // Fall back to the default icon when no local image can be loaded
        if (bitmap != null) {
            mIcon?.setImageBitmap(bitmap)
        } else {
            mIcon?.setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.ic_symbol_tiger_orange))
        }
    }

    /**
     * Runs when the whole controller finishes loading: refreshes the icon, redraws every product
     * cell and re-checks whether the row should collapse.
     */
    private val didFinishLoadingCallback = NotificationObserverCallback { notif ->
        updateItemInfo()
        mAdapter?.notifyDataSetChanged()
        checkEmptyList()
    }

    /**
     * Refreshes only the cell whose index the notification carries under the "idx" key.
     */
    private val didFinishLoadingItemAtIndexCallback = NotificationObserverCallback { notif ->
        mAdapter?.notifyItemChanged(notif.intForKey("idx"))
    }

    private fun removeObservers() {
        NotificationCenter.shared().removeObserver(didFinishLoadingCallback)
        NotificationCenter.shared().removeObserver(didFinishLoadingItemAtIndexCallback)
    }

    private fun addObservers() {
        // Removing first keeps a rebound holder from registering the same callbacks twice;
        // mController must already be set, since both calls dereference it with !!.
        removeObservers()
        NotificationCenter.shared().addObserver(didFinishLoadingCallback, mController!!.didFinishLoadingNotificationName(), mController!!.cppObject(), true)
        NotificationCenter.shared().addObserver(didFinishLoadingItemAtIndexCallback, mController!!.didFinishLoadingItemAtIndexNotificationName(), mController!!.cppObject(), true)
    }

    // Collapses the cell when the loaded list turns out to be empty
    private fun checkEmptyList() {
        // Resetting to visible and full width first matters because a recycled holder may still be
        // collapsed from an earlier empty controller.
        itemView.visibility = View.VISIBLE
        itemView.layoutParams = itemView.layoutParams.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        mController?.apply {
            // A controller that hasn't loaded yet keeps the row visible even with zero items; only
            // a loaded, empty one hides it.
            if (itemsCount() == 0 && isLoaded()) {
                itemView.visibility = View.GONE
                itemView.layoutParams = itemView.layoutParams.apply {
                    width = 0
                    height = 0
                }
            }
        }
    }

    fun setController(controller: QueryLayoutController) {
        if (!isInitialized) {
            setUp(itemView)
        }

        // Stored before addObservers, which reads it.
        mController = controller
        // Constructing the adapter already starts the controller's background load when it isn't
        // loaded.
        mAdapter = QueryLayoutAdapter(controller)
        mRecyclerView!!.adapter = mAdapter
        addObservers()

        if (!controller.isLoaded()) {
            controller.loadInBackground()
        }
        checkEmptyList()

        updateItemInfo()
        mTitle!!.text = controller.title()

        mShowAll!!.setOnClickListener {
            action_showAll()
        }
        mAdapter!!.notifyDataSetChanged()
        restoreRecyclerState()
    }

    private fun restoreRecyclerState() {
        val mainContext = itemView.context as? MainActivity ?: return
        mController ?: return
        mRecyclerView ?: return
        // States are keyed by the controller's cppObject, so a controller bound to any recycled
        // holder gets back its own scroll position; nothing happens if none was saved.
        mainContext.mHomeRecyclerViewsStates[mController!!.cppObject()]?.apply {
            mRecyclerView!!.layoutManager?.onRestoreInstanceState(this)
        }
    }

    private fun saveRecyclerState() {
        val mainContext = itemView.context as? MainActivity ?: return
        mController ?: return
        mRecyclerView ?: return
        mainContext.mHomeRecyclerViewsStates[mController!!.cppObject()] = mRecyclerView!!.layoutManager?.onSaveInstanceState()
    }

    private fun action_showAll(): Unit {
        mController ?: return
        // Saving first lets the row come back at the same scroll position when it is bound again.
        saveRecyclerState()
        (itemView.context as? MainActivity)?.presentProductList(mController!!.title(), mController!!)
    }

    override fun reset() {
        // Saving has to come before mController and mRecyclerView are cleared, since
        // saveRecyclerState returns early without them.
        saveRecyclerState()
        isInitialized = false
        removeObservers()
        mController = null
        mRecyclerView?.adapter = null
        mRecyclerView = null
        mAdapter?.reset()
        mAdapter = null
        mTitle = null
        mShowAll = null
    }
}
