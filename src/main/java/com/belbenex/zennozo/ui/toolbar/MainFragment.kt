/*
 * Sets up a fragment that, once its view exists, configures the toolbar and registers itself as a
 * network state listener whose callback runs toggleNoInternetView. onDestroyView removes that
 * registration, so the two calls stay paired over each view lifecycle.
 */
package com.belbenex.zennozo.ui.toolbar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.zennozo.tb_rest_module.Environment
import com.belbenex.zennozo.extensions.setupToolbarNoTitleNoArrow

class MainFragment : Fragment(), View.OnClickListener {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbarNoTitleNoArrow()
        Environment.shared().networkState().appendNetworkStateListener(this) {
            toggleNoInternetView()
        }
    }

    override fun onDestroyView() {
        // Uses this as the key, the same object passed to appendNetworkStateListener, and runs
        // before super.onDestroyView.
        Environment.shared().networkState().removeNetworkStateListener(this)
        super.onDestroyView()
    }

    override fun onClick(view: View) {
        when (view.id) {

        }
    }

    fun toggleNoInternetView() {

    }
}
