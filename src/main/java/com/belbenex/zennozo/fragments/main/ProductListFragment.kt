/*
 * Shows a ListController's items in a staggered grid and switches between an info text, a footer
 * spinner and the grid as loading goes on. onViewCreated finds the views and sets up the toolbar.
 * Then prepareAdapter registers two NotificationCenter observers on the controller and starts a
 * load if one is needed, and setupRecyclerView attaches the adapter. The observer callbacks move
 * to the main thread and reach the fragment through weakThis. onDestroyView and onDestroy both run
 * clearData, which unregisters the observers, drops the view references and nulls the callbacks.
 */
package com.belbenex.zennozo.fragments.main

import android.annotation.SuppressLint
import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.zennozo.tb_rest_module.controllers.base.ListController
import com.zennozo.tb_rest_module.foundation.NotificationCenter
import com.zennozo.tb_rest_module.foundation.NotificationObserverCallback
import com.belbenex.zennozo.R
import com.belbenex.zennozo.databinding.FragmentProductListGridBinding
import com.belbenex.zennozo.extensions.adjustMarginForNotchOnRecyclerView
import com.belbenex.zennozo.extensions.adjustToolbarMarginForNotch
import com.belbenex.zennozo.extensions.hideStatusBar
import com.belbenex.zennozo.extensions.setupToolbarNoTitleBackArrow
import com.belbenex.zennozo.extensions.setupToolbarNoTitleNoArrow
import com.belbenex.zennozo.extensions.setupToolbarWithTitleBackArrow
import com.belbenex.zennozo.ui.fragment.BaseFragment

import java.lang.ref.WeakReference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * showToolbar picks a titled toolbar with a back arrow and notch margins, or a bare toolbar.
 * mController supplies the load state, the item count, the notification names and the sender
 * object.
 */
open class ProductListFragment(
    var showToolbar: Boolean,
    var title: String,
    var mSupportDelete: Boolean = false,
    private val mController: ListController
) : BaseFragment() {

    private lateinit var binding: FragmentProductListGridBinding

    private var mRecyclerView: RecyclerView? = null
    var mInfoTextView: TextView? = null
    private var mFooterProgressBar: ProgressBar? = null
    private var mProductListAdapter: ProductListAdapter? = null
    /**
     * The callbacks and the queued Handler work read the fragment through this reference, so they
     * do nothing once clearData has cleared it.
     */
    val weakThis = WeakReference(this)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = FragmentProductListGridBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mRecyclerView = view.findViewById(R.id.fragment_product_list_recycler_view)
        mInfoTextView = view.findViewById(R.id.fragment_product_list_info_text_view)
        mFooterProgressBar = view.findViewById(R.id.fragment_product_list_loading_footer_progress_bar)

        if (showToolbar) {
            setupToolbarWithTitleBackArrow(title, true)
        } else {
            setupToolbarNoTitleNoArrow()
        }
        // The order matters here. The loading text has to be set before prepareAdapter may show
        // it, and prepareAdapter creates the adapter that setupRecyclerView attaches.
        setupInfoText(mInfoTextView)
        prepareAdapter()
        setupRecyclerView()

        hideStatusBar()

        // Notch margins are applied only when the toolbar is shown.
        if (showToolbar) {
            adjustMarginForNotchOnRecyclerView(mRecyclerView!!)
            adjustToolbarMarginForNotch()
        }

        if (showToolbar) {
            binding.listToolbar.fragmentToolbarBackground.visibility = View.VISIBLE
        }
    }

    fun showProgressBar() {
        mFooterProgressBar!!.visibility = View.VISIBLE
    }

    /**
     * Open hook that sets the text shown while the first load runs.
     */
    open fun setupInfoText(infoTextView: TextView?) {
        infoTextView?.setText(R.string.query_product_list_loading)
    }

    /**
     * Every step here tolerates null. When onDestroy runs this a second time after onDestroyView,
     * the view fields are already null and both callbacks are gone, so removeObservers does
     * nothing; only the toolbar call repeats.
     */
    private fun clearData() {
        mRecyclerView?.layoutManager = null
        mRecyclerView?.adapter = null
        mProductListAdapter?.clearData()
        mRecyclerView = null
        mProductListAdapter = null
        mInfoTextView = null
        mFooterProgressBar = null
        removeObservers()
        weakThis.clear()
        didFinishLoadingCallback = null
        didFinishLoadingItemAtIndexCallback = null
        setupToolbarNoTitleBackArrow(false)
    }

    override fun onDestroyView() {
        Log.e("ProductListFragment", "onDestroyView")
        clearData()
        super.onDestroyView()
    }

    override fun onDestroy() {
        Log.e("ProductListFragment", "onDestroy")
        clearData()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Rebinds every item each time the fragment comes back to the foreground.
        reloadData()
    }



    /**
     * Fires when the controller posts its finished-loading notification. It launches a main-thread
     * coroutine because refreshUI touches views.
     */
    private var didFinishLoadingCallback: NotificationObserverCallback? =
        NotificationObserverCallback{
            CoroutineScope(Dispatchers.Main).launch {
                weakThis.get()?.refreshUI()
            }
        }

    /**
     * The notification carries the changed item's adapter position under the key "idx", and only
     * that item is rebound.
     */
    private var didFinishLoadingItemAtIndexCallback: NotificationObserverCallback? =
        NotificationObserverCallback {
            CoroutineScope(Dispatchers.Main).launch {
                weakThis.get()?.mProductListAdapter?.notifyItemChanged(it.intForKey("idx"))
            }
        }


    private fun removeObservers() {
        didFinishLoadingCallback?.let {
            NotificationCenter.shared().removeObserver(it)
        }
        didFinishLoadingItemAtIndexCallback?.let {
            NotificationCenter.shared().removeObserver(it)
        }
    }

    private fun addObservers() {
        // Removing first keeps repeated calls from registering the same callbacks twice. Both
        // observers listen only for notifications sent by the controller's cppObject.
        removeObservers()
        NotificationCenter.shared().addObserver(
            didFinishLoadingCallback!!,
            mController.didFinishLoadingNotificationName(),
            mController.cppObject(),
            true
        )
        NotificationCenter.shared().addObserver(
            didFinishLoadingItemAtIndexCallback!!,
            mController.didFinishLoadingItemAtIndexNotificationName(),
            mController.cppObject(),
            true
        )
    }

    val controller: ListController
        get() = mController

    private fun prepareAdapter() {
        if(mProductListAdapter == null) {
            mProductListAdapter = ProductListAdapter()
        }
        addObservers()

        // If the data is not loaded yet, the spinner and loading text are shown and a background
        // load starts. Its finished-loading notification later reaches didFinishLoadingCallback,
        // which hides them again.
        if(mController.isLoaded() == false) {
            showProgressBar()
            showInfoText()

            mController.loadInBackground()
        } else {
            hideProgressBar()
            hideInfoText()
        }

        mProductListAdapter!!.setController(mController)
        mProductListAdapter!!.setFragment(this)
        // This covers the already-loaded case, so an empty list shows its no-items text right away
        // instead of waiting for a notification.
        refreshUI()
    }

    @SuppressLint("NotifyDataSetChanged")
    open fun reloadData() {
        mProductListAdapter?.notifyDataSetChanged()
    }

    fun downloadSelectedItems() {
        mProductListAdapter?.downloadSelectedItems()
    }

    fun bookmarkSelectedItems() {
        mProductListAdapter?.bookmarkSelectedItems()
    }

    fun deleteSelectedItems() {
        mProductListAdapter?.deleteSelectedItems()
    }

    /**
     * Only holders currently laid out can match, because positions without a bound holder return
     * null and are skipped. The first holder whose product identifier equals the argument is
     * returned, otherwise null.
     */
    fun viewHolderForProductWithIdentifier(identifier: String): ProductViewHolder? {
        mProductListAdapter?.let {
            for(i in 0..it.itemCount) {
                val viewHolder = mRecyclerView!!.findViewHolderForLayoutPosition(i)
                if(viewHolder is ProductViewHolder) {
                    viewHolder.mProduct?.also { product ->
                        if(product.identifier() == identifier) {
                            return viewHolder
                        }
                    }
                }
            }

        }
        return null
    }

    private fun setupRecyclerView() {
        val displayMetrics: DisplayMetrics = DisplayMetrics()
        activity!!.windowManager.defaultDisplay.getMetrics(displayMetrics)
        val density = resources.displayMetrics.density
        // One column per ~180dp of screen width
        val spacing = 180
        // Width in dp divided by 180, then rounded. For example, 1080 px at density 2.625 is about
        // 411 dp, and 411 / 180 is about 2.29, which gives 2 columns. 1440 px at density 2.0 is
        // 720 dp, which gives 4 columns.
        val gridNumber = Math.round(displayMetrics.widthPixels / density / spacing)

        val layoutManager = StaggeredGridLayoutManager(gridNumber, StaggeredGridLayoutManager.VERTICAL)
        DividerItemDecoration(context, layoutManager.orientation)
        (mRecyclerView!!.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        mRecyclerView!!.layoutManager = layoutManager
        mRecyclerView!!.adapter = mProductListAdapter
    }

    @SuppressLint("NotifyDataSetChanged")
    open fun refreshUI() {
        if(mProductListAdapter != null) {
            if(mController.isLoaded()) {
                hideInfoText()
                hideProgressBar()
            }
            if(mController.itemsCount() == 0) {
                if (mController.isLoaded()) {
                    showNoItemsText()
                }
            }
            Handler(Looper.getMainLooper()).postDelayed({
                weakThis.get()?.mProductListAdapter?.notifyDataSetChanged()
            }, 100)
        }
    }

    open fun showNoItemsText() {
        mInfoTextView?.setText(R.string.query_product_list_no_items)
        showInfoText()
    }
    /**
     * The info text and the grid are never visible together: each of these two methods shows one
     * and hides the other.
     */
    fun showInfoText() {
        mInfoTextView?.visibility = View.VISIBLE
        mRecyclerView?.visibility = View.GONE
    }
    fun hideInfoText() {
        mInfoTextView?.visibility = View.GONE
        mRecyclerView?.visibility = View.VISIBLE
    }

    @SuppressLint("NotifyDataSetChanged")
    fun didLoadPageWithIndexes(startIdx: Int, endIdx: Int) {
        // Hides the footer spinner and rebinds every item, whatever range was loaded.
        hideProgressBar()
        mProductListAdapter?.notifyDataSetChanged()
    }

    fun hideProgressBar() {
        mFooterProgressBar!!.visibility = View.GONE
    }

    fun onReloadItem(i: Int) {
        reloadItem(i)
    }

    private fun reloadItem(position: Int) {
        // Posting to the main looper lets this be called from any thread. The check drops the
        // update if the fragment or its adapter is already gone.
        Handler(Looper.getMainLooper()).post {
            if (weakThis.get()?.mProductListAdapter == null) {
                return@post
            }
            weakThis.get()?.mProductListAdapter?.notifyItemChanged(position)
        }
    }

    private val paint: Paint = Paint()
}
