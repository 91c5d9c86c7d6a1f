/*
 * Screen that lists subscription offers and links to restoring purchases, terms and privacy.
 * onViewCreated registers two observers with the shared notification center for the controller's
 * will-add and did-add valid-subscription notifications; will-add shows a full-screen loader, and
 * did-add refreshes the adapter, shows a success dialog unless a restore is in progress, clears
 * that flag and hides the loader. Both observers are removed in onDestroy. The status bar is
 * hidden in onViewCreated and shown again in onDestroyView.
 */
package com.belbenex.zennozo.fragments.settings.subscriptions

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zennozo.tb_rest_module.Environment
import com.zennozo.tb_rest_module.foundation.Notification
import com.zennozo.tb_rest_module.foundation.NotificationCenter
import com.zennozo.tb_rest_module.foundation.NotificationObserverCallback
import com.belbenex.zennozo.R
import com.belbenex.zennozo.activities.MainActivity
import com.belbenex.zennozo.constants.Constants
import com.belbenex.zennozo.databinding.FragmentSubscriptionBinding
import com.belbenex.zennozo.extensions.adjustToolbarMarginForNotch
import com.belbenex.zennozo.extensions.hideFullScreenLoading
import com.belbenex.zennozo.extensions.hideStatusBar
import com.belbenex.zennozo.extensions.setupToolbarNoTitleBackArrow
import com.belbenex.zennozo.extensions.showFullScreenLoading
import com.belbenex.zennozo.extensions.showStatusBar
import com.belbenex.zennozo.ui.fragment.BaseFragment

import zennozo.com.tb_android_generics.ui.AlertDialogFactory

class SubscriptionsFragment : BaseFragment() {

    private lateinit var binding : FragmentSubscriptionBinding
    private var dismiss: ImageView? = null
    /**
     * Set in styleRecyclerView; until then the callbacks' adapter?. calls do nothing.
     */
    var adapter: SubscriptionsAdapter? = null
    /**
     * Set by the restore link so the next did-add notification skips the success dialog; the
     * did-add callback resets it after each notification.
     */
    var isRestore: Boolean = false
    private val willAddValidSubscriptionCallback = NotificationObserverCallback { notif: Notification ->
        showFullScreenLoading()
        Log.e("SUBSCRIPTION ", "WILL ADD VALID SUBSCRITPION")
    }

    /**
     * Runs on every did-add notification, whether it stems from a purchase or a restore.
     */
    private val didAddValidSubscriptionCallback = NotificationObserverCallback { notif: Notification ->
        adapter?.notifyDataSetChanged()
        if (!isRestore)   {
            val buy_subscription_success_title = getString(R.string.subscription_premium)
            // Requires the fragment to be attached to a MainActivity; the cast throws otherwise.
            val dialog = AlertDialogFactory.createDialogWithMessage(context as MainActivity, buy_subscription_success_title, false, getString(R.string.subscribed_ok))
            dialog.show()
        }
        isRestore = false
        hideFullScreenLoading()
    }

    /**
     * Removes the observers added in onViewCreated, using the same callback instances so the
     * center can match them.
     */
    override fun onDestroy() {
        NotificationCenter.shared().removeObserver(didAddValidSubscriptionCallback)
        NotificationCenter.shared().removeObserver(willAddValidSubscriptionCallback)
        super.onDestroy()
    }

    /**
     * Undoes the hideStatusBar call made in onViewCreated.
     */
    override fun onDestroyView() {
        showStatusBar()
        super.onDestroyView()
    }

    private fun close() {
        (view!!.context as? MainActivity)?.onBackPressed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The callbacks are fields, so the same instances registered here are the ones removed in
        // onDestroy.
        NotificationCenter.shared().addObserver(didAddValidSubscriptionCallback, Environment.shared().subscriptionsController().didAddValidSubscriptionNotificationName(), 0L, true)

        NotificationCenter.shared().addObserver(willAddValidSubscriptionCallback, Environment.shared().subscriptionsController().willAddValidSubscriptionNotificationName(), 0L, true)

        view.findViewById<TextView?>(R.id.fragment_subscription_text_view_restore).setOnClickListener {
            // The flag is raised before the restore starts so a did-add notification triggered by
            // the restore is not reported as a new purchase.
            isRestore = true
            (context as? MainActivity)?.restorePurchases({
                // The restore completion also refreshes the list, because the row count and layout
                // depend on the subscription state.
                adapter?.notifyDataSetChanged()
            })
        }

        view.findViewById<TextView?>(R.id.fragment_subscription_text_view_agb).setOnClickListener {
            // getView() is non-null here since the click can only come from a view that exists.
            var title = getView()!!.context.getString(R.string.settings_item_title_agb)

            // Both an asset path and a web URL are handed to the activity, which decides what to
            // show.
            openWebView(title, Constants.ASSETS_HTML_AGB_FILE_PATH, Constants.ASSETS_HTML_AGB_WEB)
        }

        view.findViewById<TextView?>(R.id.fragment_subscription_data_privacy).setOnClickListener {
            var title = getView()!!.context.getString(R.string.settings_item_title_data_protection)

            openWebView(title, Constants.ASSETS_HTML_DATA_PRIVACY_PATH, Constants.ASSETS_HTML_DATA_PRIVACY_WEB)
        }

        styleRecyclerView(view)

        setupToolbarNoTitleBackArrow(true)
        adjustToolbarMarginForNotch()

        hideStatusBar()

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding is inflated here, but onViewCreated looks views up by id on the returned
        // root.
        binding = FragmentSubscriptionBinding.inflate(inflater, container, false)
        return binding.root
    }

    fun openWebView(title: String, path: String, webUrl: String?) {
        // Does nothing when there is no view or the host is not MainActivity.
        val activity = view?.context as? MainActivity
        activity?.presentWebView(title, path, true, webUrl)

    }

    /**
     * Creates the adapter with this fragment and keeps it in the field the notification callbacks
     * refresh.
     */
    private fun styleRecyclerView(view: View) {
        val recyclerView = view.findViewById<RecyclerView>(R.id.fragment_subscription_recycler_view)
        val layoutManager = LinearLayoutManager(activity)
        recyclerView.layoutManager = layoutManager

        recyclerView.isNestedScrollingEnabled = false

        adapter = SubscriptionsAdapter(this)
        recyclerView.adapter = adapter
    }
}
