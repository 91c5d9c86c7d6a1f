/*
 * Hosts the settings list, a RecyclerView whose SettingsAdapter calls back into this fragment's
 * public item accessors, which forward each index to the shared settings controller. onCreateView
 * inflates the binding. onViewCreated then sets up the list, toolbar, status bar and notch
 * margins, and registers two NotificationCenter observers. onDestroyView removes both observers
 * and shows the status bar again. Each notification, and each return to visibility, refreshes the
 * whole list with notifyDataSetChanged, so the rows re-read their titles and info from the
 * controller.
 */
package com.belbenex.zennozo.fragments.settings

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.zennozo.tb_rest_module.Environment
import com.zennozo.tb_rest_module.foundation.NotificationCenter
import com.zennozo.tb_rest_module.foundation.NotificationObserverCallback
import com.belbenex.zennozo.R
import com.belbenex.zennozo.databinding.FragmentSettingsBinding
import com.belbenex.zennozo.extensions.adjustMarginForNotchOnRecyclerView
import com.belbenex.zennozo.extensions.adjustToolbarMarginForNotch
import com.belbenex.zennozo.extensions.hideStatusBar
import com.belbenex.zennozo.extensions.setupToolbarNoTitleBackArrow
import com.belbenex.zennozo.extensions.showStatusBar
import com.belbenex.zennozo.ui.fragment.BaseFragment

class SettingsFragment: BaseFragment() {
    private lateinit var binding: FragmentSettingsBinding
    /**
     * Taken once when the fragment is constructed; every item accessor below reads through this
     * one controller.
     */
    private var mSettingsCtrl = Environment.shared().settingsController()
    @Suppress("SpellCheckingInspection")
    private var mAdapter: SettingsAdapter? = null
    @Suppress("SpellCheckingInspection")
    private var mRecyclerView: RecyclerView? = null


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This is the same view the binding exposes as fragmentSettingsListRecyclerView, which is
        // used for the notch margin below.
        mRecyclerView = view.findViewById(R.id.fragment_settings_list_recycler_view)
        // Must run after mRecyclerView is assigned, because setupRecyclerView dereferences it with
        // !!.
        setupRecyclerView()

        setupToolbarNoTitleBackArrow(true)

        hideStatusBar()
        adjustMarginForNotchOnRecyclerView(binding.fragmentSettingsListRecyclerView)
        adjustToolbarMarginForNotch()

        // Refreshes the rows once a user edit or create finishes. This observer is registered
        // against the account controller's nativeObject, while the subscription observer below
        // passes 0.
        NotificationCenter.shared().addObserver(
            didFinishChangeUserCallback,
            Environment.shared().accountController.didFinishUserEditCreateNotificationName(),
            Environment.shared().accountController.nativeObject, true)

        NotificationCenter.shared().addObserver(
            didAddValidSubscriptionCallback,
            Environment.shared().subscriptionsController().didAddValidSubscriptionNotificationName(),
            0, true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Assigned here, before onViewCreated reads binding for the notch margin.
        binding = FragmentSettingsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Undoes hideStatusBar from onViewCreated, and unregisters both callbacks so neither stays
        // registered past the view's lifetime.
        showStatusBar()
        NotificationCenter.shared().removeObserver(didFinishChangeUserCallback)
        NotificationCenter.shared().removeObserver(didAddValidSubscriptionCallback)
        super.onDestroyView()
    }

    private fun setupRecyclerView() {
        mAdapter = SettingsAdapter().also { it.mFragment = this }
        val linearLayoutManager = LinearLayoutManager(context)
        // The cast requires the list's default animator to be a SimpleItemAnimator; turning off
        // change animations stops rows from cross-fading when they are updated.
        val itemAnimator = mRecyclerView!!.itemAnimator as SimpleItemAnimator
        itemAnimator.supportsChangeAnimations = false
        mRecyclerView!!.layoutManager = linearLayoutManager
        mRecyclerView!!.addItemDecoration(DividerItemDecoration(context, RecyclerView.VERTICAL))
        mRecyclerView!!.adapter = mAdapter
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the adapter from the view before both references are dropped.
        mRecyclerView?.adapter = null
        mRecyclerView = null
        mAdapter = null
    }

    override fun onResume() {
        super.onResume()
        Log.e(javaClass.name, "onResume")
    }

    override fun didBecomeVisible(backstack: Boolean) {
        super.didBecomeVisible(backstack)
        // Rebuilds every row when the fragment becomes visible again, so values changed on another
        // screen show up.
        mAdapter?.notifyDataSetChanged()
    }

    private val didFinishChangeUserCallback = NotificationObserverCallback { ni ->
        val success = ni.intForKey("success")
        val code = ni.stringForKey("error_code")
        val message = ni.stringForKey("error_message")
        mAdapter?.notifyDataSetChanged()
    }

    private val didAddValidSubscriptionCallback = NotificationObserverCallback { ni ->
        mAdapter?.notifyDataSetChanged()
    }

    fun itemsCount(): Int {
        return mSettingsCtrl.itemsCount()
    }

    fun titleForItem(idx: Int): String {
        return mSettingsCtrl.titleForItemAtIndex(idx)
    }

    /**
     * Chooses by title id, not by displayed title. Only the subscriptions item gets info text, and
     * only while a valid subscription exists: the subscribed string followed directly by the
     * period text. Every other case returns null.
     */
    fun infoForItem(idx: Int): String? {
        var result: String? = null
        when (mSettingsCtrl.titleIdForItemAtIndex(idx)) {
            "settings_item_title_subcriptions" -> {
                val subCtrl = Environment.shared().subscriptionsController()
                if (subCtrl.hasValidSubscription()) {
                    // Needs the fragment's view to exist, because view!! throws otherwise.
                    result = view!!.context.resources.getString(R.string.settings_item_title_subcriptions_subscribed)
                    result += subCtrl.humanReadableSubscriptionPeriod()
                }
            }

            else -> {
                result = null
            }
        }
        return result
    }

    /**
     * The Boolean comes straight from the controller; this fragment adds no handling of its own.
     */
    fun doNativeActionForItemAtIndex(idx: Int): Boolean {
        return mSettingsCtrl.doActionForItemAtIndex(idx)
    }

    fun actionIdForItem(idx: Int): String {
        return mSettingsCtrl.actionIdForItemAtIndex(idx)
    }

    fun typeForItem(idx: Int): Int {
        return mSettingsCtrl.typeForItemAtIndex(idx)
    }
}
