/*
 * Hosts the search results page. onCreate builds a search product list on the environment's shared
 * search controller, and onViewCreated mounts it as a child fragment. Queries reach that
 * controller through setQueryString. Finished-load and finished-page notifications from
 * NotificationCenter are forwarded to the list. Observers are removed and references dropped when
 * the view or the fragment is destroyed.
 */
package com.belbenex.zennozo.fragments.main.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import com.zennozo.tb_rest_module.Environment
import com.zennozo.tb_rest_module.controllers.SearchController
import com.zennozo.tb_rest_module.foundation.NotificationCenter
import com.zennozo.tb_rest_module.foundation.NotificationObserverCallback
import com.belbenex.zennozo.R
import com.belbenex.zennozo.databinding.FragmentSearchBinding
import com.belbenex.zennozo.fragments.main.ProductListFragment
import com.belbenex.zennozo.ui.fragment.BaseFragment
import java.lang.ref.WeakReference

class SearchFragment : BaseFragment() {

    private lateinit var binding: FragmentSearchBinding
    private var mProductListContainer: View? = null
    /**
     * The callbacks reach the fragment through this reference, and once cleanup clears it, get
     * returns null and they do nothing.
     */
    val weakThis: WeakReference<SearchFragment> = WeakReference(this)

    private var mProductListFragment: ProductListFragment? = null

    /**
     * Redraws the whole list when the controller reports that loading finished.
     */
    private var didFinishLoadingCallback: NotificationObserverCallback? = NotificationObserverCallback { notif ->
        weakThis.get()?.mProductListFragment?.refreshUI()
    }

    private var didFinishLoadingPageCallback: NotificationObserverCallback? =
        NotificationObserverCallback { notif ->
            val startIdx = notif.intForKey("startIdx");
            val pageItemsCount = notif.intForKey("pageItemsCount");
            weakThis.get()?.mProductListFragment?.didLoadPageWithIndexes(
                startIdx,
                startIdx + pageItemsCount
            );
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The list is built before any view exists, so setQueryString can reach its controller
        // early.
        createProductListFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = FragmentSearchBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mProductListContainer = view.findViewById(R.id.product_list_container)
        addProductListFragmentToTheUI()

        // Both observers use this controller's notification names and native object. The non-null
        // assertions throw if the list fragment is missing, if its controller is not a
        // SearchController, or if a callback has already been nulled.
        val searchController = mProductListFragment?.controller as? SearchController
        NotificationCenter.shared().addObserver(
            didFinishLoadingCallback!!,
            searchController!!.didFinishLoadingNotificationName(),
            searchController.cppObject(),
            true
        )

        NotificationCenter.shared().addObserver(
            didFinishLoadingPageCallback!!,
            searchController.didFinishLoadingPageNotificationName(),
            searchController.cppObject(),
            true
        )

    }

    fun setQueryString(queryString: String) {
        // Before onCreate has built the list fragment (the pager adds this page only after the
        // first query shows it), the query goes to the shared controller that list will use.
        (mProductListFragment?.controller as? SearchController ?: Environment.shared().searchController()).setQueryString(queryString)
    }

    /**
     * Runs from both onDestroyView and onDestroy. The null checks let a second call skip removal,
     * and each observer is removed before its field is nulled.
     */
    private fun cleanup() {
        weakThis?.clear()
        mProductListFragment = null
        mProductListContainer = null
        if (didFinishLoadingCallback != null)
            NotificationCenter.shared()?.removeObserver(didFinishLoadingCallback!!)
        if (didFinishLoadingPageCallback != null)
            NotificationCenter.shared()?.removeObserver(didFinishLoadingPageCallback!!)
        didFinishLoadingCallback = null
        didFinishLoadingPageCallback = null
    }

    override fun onDestroyView() {
        cleanup()
        super.onDestroyView()
    }

    override fun onDestroy() {
        cleanup()
        super.onDestroy()
    }

    private fun createProductListFragment() {
        val controller = Environment.shared().searchController()
        mProductListFragment = SearchProductsListFragment(controller)
    }

    private fun addProductListFragmentToTheUI() {
        // There is no host for a child transaction until the fragment is attached.
        if (!isAdded)
            return


        var fragment = childFragmentManager?.findFragmentById(R.id.product_list_container);

        // When the activity is not an AppCompatActivity, the lifecycle is null, the check is
        // skipped, and mounting proceeds.
        var lifecycleResumed = true
        val appCompatActivity = activity as? AppCompatActivity
        val lifecycle = appCompatActivity?.lifecycle
        if (lifecycle != null) {
            val activity: FragmentActivity? = activity
            if (activity == null || activity.isFinishing() || !lifecycle.getCurrentState()
                    .isAtLeast(
                        Lifecycle.State.RESUMED
                    )
            ) {
                lifecycleResumed = false
            }
        }

        // check if we do not just add the fragment in background
        if (!lifecycleResumed) {
            return
        }

        // Whatever occupies the container is replaced unless it is already this list, so the same
        // list is never mounted twice. commitNow applies the change before the observers are
        // added.
        if (mProductListFragment != null &&
            (fragment == null ||
                    (fragment != null && fragment != mProductListFragment))
        ) {
            var transaction = childFragmentManager?.beginTransaction();
            if (fragment != null)
                transaction!!.remove(fragment)
            transaction!!.replace(R.id.product_list_container, mProductListFragment!!).commitNow()
        }
    }
}
