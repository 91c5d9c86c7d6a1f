/*
 * Shows a toolbar with no title and no back arrow and calls toggleNoInternetView whenever the
 * shared network state reports a change. The listener is attached in onViewCreated and detached in
 * onDestroyView, so it exists only while the fragment has a view.
 */
package com.belbenex.zennozo.ui.fragment.toolbar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.zennozo.tb_rest_module.Environment
import com.belbenex.zennozo.extensions.setupToolbarNoTitleNoArrow

class MainFragment : Fragment(), View.OnClickListener {
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbarNoTitleNoArrow()

        Environment.shared().networkState().appendNetworkStateListener(this) { toggleNoInternetView() }
    }

    fun toggleNoInternetView() {
    }

    override fun onDestroyView() {
        // Passes the same fragment instance that was used when registering, so the matching
        // listener is removed.
        Environment.shared().networkState().removeNetworkStateListener(this)
        super.onDestroyView()
    }

    override fun onClick(view: View) {
        when(view.id) {
        }
    }
}
