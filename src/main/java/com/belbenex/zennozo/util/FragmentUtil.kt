/*
 * Swaps a fragment into fragment_container of the activity hosting sContentFragment and records
 * the swap on the back stack; sContentFragment must be set before any call.
 */
package com.belbenex.zennozo.util

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.belbenex.zennozo.R
import com.belbenex.zennozo.ui.fragment.BaseFragment

object FragmentUtil {
    var sContentFragment: BaseFragment? = null

    fun showFragmentInCurrentContent(aFragment: Fragment, aBackStackName: String?) {
        // Throws NullPointerException if sContentFragment is still null.
        val contentFragment = sContentFragment!!
        if (contentFragment.activity != null && !contentFragment.activity!!.isFinishing) {
            // Commits only while the activity is at least RESUMED and the fragment is not yet
            // added; otherwise the call does nothing.
            if (contentFragment.activity!!.lifecycle.currentState.ordinal >= Lifecycle.State.RESUMED.ordinal && !aFragment.isAdded) {
                val fm = sContentFragment!!.activity!!.supportFragmentManager
                fm.beginTransaction()
                    .addToBackStack(aBackStackName)
                    .replace(R.id.fragment_container, aFragment)
                    .commit()
            }
        }
    }
}
