/*
 * Hosts the navigation graph whose resource id is passed to the constructor. After inflating its
 * layout, it sets up the toolbar, looks up a NavController for container_ContentFrame, and
 * installs the inflated graph. navController stays null until onViewCreated has run.
 */
package com.belbenex.zennozo.fragments.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import com.belbenex.zennozo.R
import com.belbenex.zennozo.extensions.findNavController
import com.belbenex.zennozo.extensions.setupToolbarNoTitleNoArrow

class NavigationContainerFragment(val mNavGraphId: Int) : Fragment() {

	var navController: NavController? = null

	override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {        // Inflate the layout for this fragment
		return inflater.inflate(R.layout.fragment_navigationcontainer, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		setupToolbarNoTitleNoArrow()

		setupNavigationController()
	}

	private fun setupNavigationController() {
		// The lookup needs the inflated layout, so this runs only from onViewCreated.
		navController = findNavController(R.id.container_ContentFrame)
		// The !! throws if the lookup above returned null.
		val graph = navController!!.navInflater.inflate(mNavGraphId)
		navController!!.setGraph(graph)
	}

}
