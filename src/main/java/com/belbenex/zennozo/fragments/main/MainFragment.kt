/*
 * Shows a two-page ViewPager2, with a home page at index 0 and a search page at index 1, and
 * switches pages from the bottom navigation listener or from showHome and showSearch.
 * onViewCreated sets up the toolbar, registers this fragment with the hosting MainActivity, then
 * attaches the pager adapter. Because binding is assigned in onCreateView, every pager method here
 * needs the view to exist. The child accessors reach the page fragments through the adapter's
 * fragmentAt.
 */
package com.belbenex.zennozo.fragments.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.belbenex.zennozo.R
import com.belbenex.zennozo.activities.MainActivity
import com.belbenex.zennozo.databinding.FragmentMainBinding
import com.belbenex.zennozo.extensions.setupToolbarNoTitleNoArrow
import com.belbenex.zennozo.fragments.main.home.HomeFragment
import com.belbenex.zennozo.fragments.main.search.SearchFragment

class MainFragment : Fragment(), BottomNavigationView.OnNavigationItemSelectedListener {

	/**
	 * Reading this before onCreateView runs throws UninitializedPropertyAccessException, because
	 * it is lateinit.
	 */
	private lateinit var binding: FragmentMainBinding

	// ------------------------------------------------------------------------------------------- CYCLE
	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		// Inflate the layout for this fragment
		binding = FragmentMainBinding.inflate(inflater, container, false)
		return binding.root
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		setupToolbarNoTitleNoArrow()

		// MainActivity Hold reference for mainFragment
		(activity as? MainActivity)?.let {
			// Thanks to the safe cast, the registration is skipped when the activity is null or is
			// not a MainActivity.
			it.mMainFragment = this
		}

		setupMainFragmentPager()
	}


	// ------------------------------------------------------------------------------------------- HELPER FUNCTION
	private fun setupMainFragmentPager() {


		// setup MainFragmentPager
		binding.appSectionsPager.adapter = MainFragmentPagerAdapter(this)
		// Swiping is disabled, so the page changes only through the setCurrentItem calls below.
		binding.appSectionsPager.isUserInputEnabled = false
	}

	// ------------------------------------------------------------------------------------------- NAVIGATION
	override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {

		// Navigating
		when (menuItem.itemId) {
			R.id.menu_bottom_navigation_item_home -> {
				// Passing false jumps straight to the page without a smooth-scroll animation.
				binding.appSectionsPager.setCurrentItem(0, false)
			}
			R.id.menu_bottom_navigation_item_search -> {
				binding.appSectionsPager.setCurrentItem(1, false)
			}
		}

		// Returning true marks the item as selected for any id. An id not matched above still
		// leaves the current page unchanged.
		return true
	}

	fun showHome() {
		binding.appSectionsPager.setCurrentItem(0, false)
	}

	fun showSearch() {
		binding.appSectionsPager.setCurrentItem(1, false)
	}

	// ------------------------------------------------------------------------------------------- CHILD FRAGMENT
	fun homeFragment(): HomeFragment? {
		// The cast assumes the adapter set in setupMainFragmentPager. The result is null if page 0
		// is not a HomeFragment.
		return (binding.appSectionsPager.adapter as MainFragmentPagerAdapter)
			.fragmentAt(0) as? HomeFragment
	}

	fun searchFragment(): SearchFragment? {
		return (binding.appSectionsPager.adapter as MainFragmentPagerAdapter)
			.fragmentAt(1) as? SearchFragment
	}

	fun currentTabItemFragment(): Fragment {

		// currentItem stays within 0..1, so fragmentAt returns non-null here and the !! holds.
		return (binding.appSectionsPager.adapter as MainFragmentPagerAdapter)
			.fragmentAt(binding.appSectionsPager.currentItem)!!
	}
}
