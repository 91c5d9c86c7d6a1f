/*
 * Supplies the main pager's two pages, home at 0 and search at 1. They come from a list built on
 * the first createFragment call, so later calls return those same instances. fragmentAt checks
 * position against itemCount and then reuses createFragment.
 */
package com.belbenex.zennozo.fragments.main

import android.util.Log
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.belbenex.zennozo.fragments.main.home.HomeFragment
import com.belbenex.zennozo.fragments.main.search.SearchFragment

class MainFragmentPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {


	// ------------------------------------------------------------------------------------------- FRAGMENT
	// Hold Fragment instances
	private val arrayList = arrayListOf<Fragment>()

	fun fragmentAt(position: Int): Fragment? {
		Log.e( "MAIN FRAGMENT PAGER ADAPTER" , "fragmentAt $position")
		// For example, position -1 or 2 returns null instead of failing on the list index.
		if (position < 0 || position >= itemCount)
			return null

		return createFragment(position)
	}

	// ------------------------------------------------------------------------------------------- VIEW PAGER 2 ADAPTER
	override fun createFragment(position: Int): Fragment {

		// The list is filled only once, with exactly two entries in page order.
		if (arrayList.size == 0) {
			arrayList.add(HomeFragment())
			arrayList.add(SearchFragment())
		}

		return arrayList[position]
	}

	override fun getItemCount(): Int {
		return 2
	}

}
