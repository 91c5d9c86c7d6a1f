/*
 * A RecyclerView cell that shows a horizontal list of users, filled by the given adapter. On
 * construction it finds the nested RecyclerView, gives it a horizontal LinearLayoutManager and the
 * adapter, and subscribes to the account controller's user edit/create notification. Each such
 * notification reloads the whole list and scrolls to the controller's current user. The observer
 * is removed only in finalize, so it stays registered until the holder is garbage collected.
 */
package com.belbenex.zennozo.fragments.settings

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zennozo.tb_rest_module.Environment
import com.zennozo.tb_rest_module.controllers.AccountController
import com.zennozo.tb_rest_module.foundation.NotificationCenter
import com.zennozo.tb_rest_module.foundation.NotificationObserverCallback
import com.belbenex.zennozo.R
import com.belbenex.zennozo.fragments.main.home.ResettableInterface

class SettingsUsersListViewHolder(private var mAdapter: SettingsUsersListAdapter, private val mItemView: View)
    : RecyclerView.ViewHolder(mItemView), ResettableInterface {

    private var mRecyclerView: RecyclerView? = null
    fun controller(): AccountController = Environment.shared().accountController


    private val didChangeUsersCallback = NotificationObserverCallback() { notif ->

        notif.intForKey("success")
        notif.stringForKey("error_code")
        notif.stringForKey("error_message")

        mAdapter.notifyDataSetChanged()
        // Runs after the reload so the current user stays in view.
        mRecyclerView?.scrollToPosition(controller().currentUserIndex())
    }

    init {
        // The layout must hold cell_horizontal_list_recycler_view as a RecyclerView; otherwise the
        // safe cast gives null and the !! below throws.
        mRecyclerView = mItemView.findViewById<View>(R.id.cell_horizontal_list_recycler_view) as? RecyclerView

        // Make sure the recycler view is configured correctly
        val layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
        mRecyclerView!!.layoutManager = layoutManager
        mRecyclerView!!.adapter = mAdapter


        NotificationCenter.shared().addObserver(didChangeUsersCallback, controller().didFinishUserEditCreateNotificationName(), controller().nativeObject, true)
    }

    protected fun finalize() {
        NotificationCenter.shared().removeObserver(didChangeUsersCallback)
    }

    override fun reset() {

    }

}
