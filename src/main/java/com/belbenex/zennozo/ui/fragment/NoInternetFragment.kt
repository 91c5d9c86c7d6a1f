/*
 * Shows the no-internet screen, with a button to the offline downloaded products list for users
 * holding a valid subscription. onCreateView inflates the layout and hides the button when the
 * subscriptions controller reports no valid subscription. On click, the account controller's
 * offline products controller is passed to a new destination fragment, its data is reloaded, and
 * the fragment is pushed onto MainActivity's full-screen back stack.
 */
package com.belbenex.zennozo.ui.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.zennozo.tb_rest_module.Environment
import com.belbenex.zennozo.R
import com.belbenex.zennozo.activities.MainActivity
import com.belbenex.zennozo.fragments.main.mine.OfflineDownloadedProductsFragment

class NoInternetFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        super.onCreateView(inflater, container, savedInstanceState)
        val fragmentNoInternetLayout = inflater.inflate(R.layout.fragment_no_internet, container, false)

        val btnViewDownloads = fragmentNoInternetLayout.findViewById<Button>(R.id.fragment_no_internet_view_dl)

        Log.e("NO INTERNET", "CREATE")


        // Hiding uses GONE, so the button also takes no layout space.
        if (!Environment.shared().subscriptionsController().hasValidSubscription()){

            Log.e("NO INTERNET", "HAS VALID SUBSCRIPTION FALSE")
            btnViewDownloads.visibility = View.GONE
        }

        btnViewDownloads.setOnClickListener {
            // Move to the fragment
            val accountController = Environment.shared().accountController

            val destinationFragment = OfflineDownloadedProductsFragment(accountController.offlineDownloadedProductsCtrl())
            accountController.offlineDownloadedProductsCtrl().reloadData()
            // If the context is not a MainActivity, the safe cast gives null and nothing is shown,
            // although the reload has already run.
            val activity = it!!.context as? MainActivity
            activity?.addToFullScreenBackStack(destinationFragment, "OFFLINE_DOWNLOADED_PRODUCTS_FRAGMENT")
        }

        return fragmentNoInternetLayout
    }
}
