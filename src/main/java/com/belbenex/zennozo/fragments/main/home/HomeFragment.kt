/*
 * Shows the home screen: a vertical list driven by HomeAdapter, plus a row of shop-type filter
 * tabs that lives in the hosting activity's layout. The HomeController from Environment supplies
 * the active ShopController. Choosing a tab, a reload notification or a network change swaps or
 * reloads that controller and redraws the lists. Observers are added in onViewCreated and removed
 * in onDestroyView. The list's scroll state is kept in mRecyclerViewState across view re-creation,
 * because the fragment instance outlives its view.
 */
package com.belbenex.zennozo.fragments.main.home

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zennozo.tb_rest_module.Environment
import com.zennozo.tb_rest_module.controllers.HomeController
import com.zennozo.tb_rest_module.foundation.Notification
import com.zennozo.tb_rest_module.foundation.NotificationCenter
import com.zennozo.tb_rest_module.foundation.NotificationObserverCallback
import com.belbenex.zennozo.R
import com.belbenex.zennozo.databinding.FragmentHomeBinding
import com.belbenex.zennozo.interfaces.ActionBarNotifierInterface

class HomeFragment : Fragment(), ActionBarNotifierInterface {

    private lateinit var binding: FragmentHomeBinding

    private var mAdapter: HomeAdapter? = null
    /**
     * Saved in onDestroyView and restored in initializeRecyclerView; it lives only as long as this
     * fragment instance.
     */
    private var mRecyclerViewState: Parcelable? = null
    var mHomeController: HomeController = Environment.shared().homeController()

    /**
     * Runs on HomeController's reload notification and returns early once the view is gone, so no
     * tabs or adapter are touched after teardown. The active shop controller is reset before being
     * fetched, so the adapter receives the fresh one.
     */
    private val didReloadNotifCallback = NotificationObserverCallback({ notif: Notification ->
        val view = this.view ?: return@NotificationObserverCallback
        setupFilterTabs(view)
        mHomeController.resetActiveShopController()
        mAdapter!!.setShopController(mHomeController.shopController())
    })

    /**
     * Registered and removed like the reload observer, but its notification is ignored.
     */
    private val didReloadItemAtIdxNotifCallback = NotificationObserverCallback({ notif: Notification ->
    })

    var mFilterTabAdapter : StoreFilterAdapter = StoreFilterAdapter()

    override fun shouldUpdateActionBar() {
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding = FragmentHomeBinding.inflate(inflater,container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initializeRecyclerView()
        setupFilterTabs(view)
        setupObservers()
    }

    /**
     * Called through the filter tabs, which hold this fragment as mFragment. It needs mAdapter, so
     * it is only valid while the view exists.
     */
    fun selectActiveShopType( type : Int) {
        mHomeController.setActiveShopType(type)
        mAdapter!!.setShopController(mHomeController.shopController())
        mFilterTabAdapter.notifyDataSetChanged()
    }

    private fun setupFilterTabs(view: View) {
        // The tab bar is looked up in the activity, not in this fragment's binding. If the
        // activity is not an AppCompatActivity or lacks the view, nothing is attached, but the
        // adapter still learns its fragment.
        val recylerView = (activity as? AppCompatActivity)?.findViewById<View>(R.id.typeTabLayout) as? RecyclerView
        mFilterTabAdapter.mFragment = this
        recylerView?.adapter = mFilterTabAdapter
        mFilterTabAdapter.notifyDataSetChanged()
    }
    fun setupObservers() {
        // Keyed by this fragment so removeObservers can unregister the same listener.
        Environment.shared().networkState().appendNetworkStateListener(this) {
            Log.e("HOME", "NETWOWKR SATE CHANGED")
            val handler = Handler(Looper.getMainLooper())
            // The reload runs 250 ms later on the main looper. The tabs are hidden while offline
            // and shown again once Environment reports a connection.
            handler.postDelayed(Runnable {
                mHomeController.reloadData()
                mFilterTabAdapter.notifyDataSetChanged()
                val recylerView = (activity as? AppCompatActivity)?.findViewById<View>(R.id.typeTabLayout) as? RecyclerView
                if (Environment.shared().hasInternetConnection()){
                    recylerView?.visibility = View.VISIBLE
                }
                else{
                    recylerView?.visibility = View.GONE
                }
            }, 250)
        }
        (NotificationCenter.shared()).addObserver(
            didReloadNotifCallback,
            mHomeController.didReloadNotificationName(),
            mHomeController.nativeObject, true
        )
        (NotificationCenter.shared()).addObserver(
            didReloadItemAtIdxNotifCallback,
            mHomeController.didReloadItemAtIndexNotificationName(),
            mHomeController.nativeObject, true
        )
    }

    fun removeObservers() {
        Environment.shared().networkState().removeNetworkStateListener(this)
        (NotificationCenter.shared()).removeObserver(didReloadNotifCallback)
        (NotificationCenter.shared()).removeObserver(didReloadItemAtIdxNotifCallback)
    }

    override fun onDestroyView() {
        // Capture the scroll position before the view and its layout manager go away.
        mRecyclerViewState = binding.recyclerView.layoutManager?.onSaveInstanceState()
        super.onDestroyView()
        removeObservers()
        // The adapter is detached first so the RecyclerView drops it, then it is reset and
        // released. A new one is built in initializeRecyclerView.
        binding.recyclerView?.adapter = null
        mAdapter!!.reset()
        mAdapter = null
    }

    private fun initializeRecyclerView(){

        binding.recyclerView?.layoutManager = LinearLayoutManager(activity)
        mAdapter = HomeAdapter(mHomeController.shopController())
        binding.recyclerView?.adapter = mAdapter
        binding.recyclerView?.visibility = View.VISIBLE
        // Only set when an earlier view of this fragment was destroyed; the first view starts at
        // the top.
        if (mRecyclerViewState != null) {
            binding.recyclerView?.layoutManager?.onRestoreInstanceState(mRecyclerViewState!!)
        }
        val handler = Handler(Looper.getMainLooper())
        // A second full redraw 150 ms later on the main thread; the ?. skips it if the view was
        // destroyed in the meantime.
        handler.postDelayed(Runnable { mAdapter?.notifyDataSetChanged() }, 150)

    }
}
