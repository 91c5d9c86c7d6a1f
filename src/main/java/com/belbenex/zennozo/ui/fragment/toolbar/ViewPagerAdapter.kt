/*
 * Supplies pager pages from a replaceable fragment list. The page count equals the list size, and
 * getItem returns a new HomeFragment for any position at or past the list's end.
 */
package com.belbenex.zennozo.ui.fragment.toolbar

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.belbenex.zennozo.fragments.main.home.HomeFragment

class ViewPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
    private var mFragmentList: List<Fragment> = ArrayList()

    fun setFragmentList(fragmentList: List<Fragment>) {
        mFragmentList = fragmentList
    }

    override fun getItem(position: Int): Fragment {
        return if (mFragmentList.size > position) mFragmentList[position] else HomeFragment()
    }

    override fun getCount(): Int {
        return mFragmentList.size
    }
}
