/*
 * Shows the user's downloaded, bookmarked and purchased products under a tab bar and swaps one
 * child list fragment into a container for the selected tab. selectTabAtIndex does the work: it
 * selects the tab, replaces the child with a new list tagged for that tab, records that list and
 * the index, and posts a delayed reload. The index lives in the companion object, so a recreated
 * MineFragment reopens the last tab. A network listener hides the tab bar when offline and selects
 * tab 0 when the connection is present.
 */
package com.belbenex.zennozo.fragments.main.mine

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.tabs.TabLayout
import com.zennozo.tb_rest_module.Environment
import com.belbenex.zennozo.R
import com.belbenex.zennozo.constants.Enums
import com.belbenex.zennozo.databinding.FragmentMineBinding
import com.belbenex.zennozo.extensions.adjustMarginForNotchOnView
import com.belbenex.zennozo.fragments.main.ProductListFragment
import com.belbenex.zennozo.ui.fragment.BaseFragment

class MineFragment : BaseFragment()
{
    // VARIABLES
    private lateinit var binding: FragmentMineBinding

    /**
     * The current child list, which only selectTabAtIndex sets.
     */
    private var mSelectedBaseFragment: BaseFragment? = null
    private var mTabLayout: TabLayout? = null

    companion object {
        /**
         * This index is shared by all instances and outlives any one fragment, which lets the tab
         * bar restore the last chosen tab.
         */
        var mSelectedMineIndex: Int = 0
    }

    override fun onDestroy() {
        super.onDestroy()

        // Removes the listener that onViewCreated registered under this fragment.
        Environment.shared().networkState().removeNetworkStateListener(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // The view is not attached here because the fragment manager adds the returned root
        // itself.
        binding = FragmentMineBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)

        initializeTabLayout(view)

        Environment.shared().networkState().appendNetworkStateListener(this) {
            if (!Environment.shared().hasInternetConnection()) {
                mTabLayout?.visibility = View.GONE
            }else{
                mTabLayout?.visibility = View.VISIBLE
                // Each time this branch runs, a new downloads list replaces the shown list and
                // mSelectedMineIndex goes back to 0.
                selectTabAtIndex(0)
            }
        }

        adjustMarginForNotchOnView(binding.fragmentContainer)
    }

    fun currentTabPosition(): Int
    {
        // Throws if called before initializeTabLayout has found the tab bar.
        return mTabLayout!!.selectedTabPosition
    }

    override fun didBecomeVisible(backstack: Boolean){
        Log.e("MINE", "DID BECOME VISIBLE " + mTabLayout?.selectedTabPosition + " selected " + mSelectedBaseFragment)

        // A held child is used first; otherwise the child is found by the tag for the current
        // position. The base method runs only when the position is none of 0 to 2, for example
        // when mTabLayout is null, because the null position then matches no branch.
        if(mSelectedBaseFragment != null) mSelectedBaseFragment!!.didBecomeVisible(backstack)
        else if(mTabLayout?.selectedTabPosition == 0){
            val f: BaseFragment? = childFragmentManager.findFragmentByTag("MY_DOWNLOADED_PRODUCTS") as? BaseFragment
            f?.didBecomeVisible(backstack)
        }
        else if(mTabLayout?.selectedTabPosition == 1){
            val f: BaseFragment? = childFragmentManager.findFragmentByTag("MY_BOOKMARKED_PRODUCTS") as? BaseFragment
            f?.didBecomeVisible(backstack)
        }
        else if(mTabLayout?.selectedTabPosition == 2){
            val f: BaseFragment? = childFragmentManager.findFragmentByTag("MY_PURCHASED_PRODUCTS") as? BaseFragment
            f?.didBecomeVisible(backstack)
        }
        else {
            super.didBecomeVisible(backstack)
        }
    }

    private fun initializeTabLayout(view: View)
    {
        Log.e("MINE", "initializeTabLayout")
        mTabLayout = view.findViewById(R.id.fragment_product_handler_tablayout)

        // A saved 1 or 2 reopens that tab before the listener below is attached, so this selection
        // does not trigger the listener. Tab 0 is selected from the start, so the listener would
        // never fire for it either: its list is added here too.
        if(mSelectedMineIndex != 0) {
            Log.e("MINE", "initializeTabLayout will select " + mSelectedMineIndex)
            selectTabAtIndex(mSelectedMineIndex)
            val tab: TabLayout.Tab? = mTabLayout!!.getTabAt(mSelectedMineIndex)
            mTabLayout!!.selectTab(tab)
        } else {
            selectTabAtIndex(0)
        }

        // The listener is attached after the first selection, so from here on every tab the user
        // chooses builds a new list fragment.
        mTabLayout!!.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val position = tab.position
                selectTabAtIndex(position)
                Log.e("MINE", "onTabSelected " + position)
            }

            // Tapping the tab that is already selected neither rebuilds nor reloads the list.
            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }
        })
    }

    fun selectTabAtIndex(tabPos: Int)
    {
        Log.e("MINE", "selectTabAtIndex " + tabPos)
        // An index other than 0, 1 or 2 still reaches selectTab but matches no branch below, so
        // the child list and the saved index stay as they were.
        val tab = mTabLayout!!.getTabAt(tabPos)
        mTabLayout!!.selectTab(tab)

        /* Download act as default Tab */
        if(tabPos == 0){
            var accountController = Environment.shared().accountController
            var fragment: ProductListFragment = CurrentUserDownloadedProductsFragment(accountController.userDownloadedProductsCtrl())
            fragment.barState = Enums.BottomBarState.BOTTOM_BAR_STATE_MY_PRODUCTS

            // The tag is the one didBecomeVisible looks up. commit() only schedules the
            // replacement, so the new fragment is not attached yet when this line returns.
            childFragmentManager.beginTransaction().replace(R.id.fragment_product_handler_view_pager, fragment, "MY_DOWNLOADED_PRODUCTS").commit()
            mSelectedBaseFragment = fragment
            mSelectedMineIndex = 0

            // The reload is posted 20 ms later so that it runs after the scheduled transaction,
            // not inside this call.
            Handler(Looper.getMainLooper()).postDelayed({
                fragment.reloadData()
            }, 20)
        }
        else if(tabPos == 1){
            var accountController = Environment.shared().accountController
            var fragment: ProductListFragment = CurrentUserBookmarkedProductsFragment(accountController.userBookmarkedProductsCtrl())
            fragment.barState = Enums.BottomBarState.BOTTOM_BAR_STATE_MY_PRODUCTS

            childFragmentManager.beginTransaction().replace(R.id.fragment_product_handler_view_pager, fragment, "MY_BOOKMARKED_PRODUCTS").commit()
            mSelectedBaseFragment = fragment
            mSelectedMineIndex = 1

            Handler(Looper.getMainLooper()).postDelayed({
                // For bookmarks only the controller is reloaded here, but the fragment's own
                // onViewCreated also calls reloadData, which refreshes this controller again.
                accountController.userBookmarkedProductsCtrl().reloadData()
            }, 20)
        }
        else if(tabPos == 2){
            var accountController = Environment.shared().accountController
            var fragment: ProductListFragment = CurrentUserPurchasedProductsFragment(accountController.userPurchasedProductsCtrl())
            fragment.barState = Enums.BottomBarState.BOTTOM_BAR_STATE_MY_PRODUCTS

            childFragmentManager.beginTransaction().replace(R.id.fragment_product_handler_view_pager, fragment, "MY_PURCHASED_PRODUCTS").commit()
            mSelectedBaseFragment = fragment
            mSelectedMineIndex = 2

            /* Purchases are only reloaded if not loaded yet */
            Handler(Looper.getMainLooper()).postDelayed({
                // The purchases fragment still runs its base reloadData in onViewCreated whether
                // or not the controller is already loaded.
                if(!accountController.userPurchasedProductsCtrl().isLoaded()) accountController.userPurchasedProductsCtrl().reloadData()
            }, 20)
        }
    }
}
