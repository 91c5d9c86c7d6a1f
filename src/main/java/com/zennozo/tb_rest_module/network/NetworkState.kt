/*
 * Reports whether the device's active network uses Wi-Fi, cellular or Ethernet, and notifies
 * registered listeners when connectivity changes. Each transport check queries ConnectivityManager
 * afresh: network capabilities on API 29+, the older NetworkInfo type below that. Listeners are
 * keyed by an owner object. Adding the first one registers a CONNECTIVITY_ACTION broadcast
 * receiver, and removing the last one unregisters it. On each broadcast the receiver first tells
 * Environment of the change, then calls every listener.
 */
package com.zennozo.tb_rest_module.network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build

import com.zennozo.tb_rest_module.Environment

class NetworkState(private val mContext: Context) {
    /**
     * Guards registration so mNetworkReceiver is registered at most once until it is unregistered
     * again.
     */
    private var mNetworkReceiverConnected: Boolean = false

    private val mNetworkReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            Environment.shared().connectionStateDidChange()
            for ((key, value) in networkListeners) {
                value.invoke()
            }

        }
    }

    /**
     * Keyed by owner, so adding again with the same owner replaces its earlier closure instead of
     * adding a second one.
     */
    private val networkListeners : HashMap<Any, () -> Unit> = HashMap()

    fun hasInternetConnection(): Boolean {
        // False when the active network carries none of the three transports or when there is no
        // active network information.
        return isWifiConnected || isCellularConnected || isEthernetConnected
    }

    val isWifiConnected: Boolean
        get() {
            val connManager = mContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val networkCapabilities =
                    connManager.getNetworkCapabilities(connManager.activeNetwork)
                // A null capabilities result gives false, as does a null NetworkInfo in the pre-29
                // branch.
                return networkCapabilities != null &&
                        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
            } else {
                val networkInfo = connManager.activeNetworkInfo
                return networkInfo != null &&
                        networkInfo.type == ConnectivityManager.TYPE_WIFI
            }
        }

    val isCellularConnected: Boolean
        get() {
            val connManager = mContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val networkCapabilities =
                    connManager.getNetworkCapabilities(connManager.activeNetwork)
                return networkCapabilities != null &&
                        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
            } else {
                val networkInfo = connManager.activeNetworkInfo
                return networkInfo != null &&
                        networkInfo.type == ConnectivityManager.TYPE_MOBILE
            }
        }

    val isEthernetConnected: Boolean
        get() {
            val connManager = mContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val networkCapabilities =
                    connManager.getNetworkCapabilities(connManager.activeNetwork)
                return networkCapabilities != null &&
                        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
            } else {
                val networkInfo = connManager.activeNetworkInfo
                return networkInfo != null &&
                        networkInfo.type == ConnectivityManager.TYPE_ETHERNET
            }
        }

    /**
     * The closure provided will be called when a change in the NetworkState is detected.
     */
    fun appendNetworkStateListener(owner: Any, networkDidChange: () -> Unit) {
        // The listener is stored before the receiver check, so the first addition always triggers
        // registration.
        networkListeners[owner] = networkDidChange
        if(!mNetworkReceiverConnected) {
            val intentFilter = IntentFilter()
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            // The receiver is tied to mContext, so that context stays in use until the last
            // listener is removed.
            mContext.registerReceiver(mNetworkReceiver, intentFilter)
            mNetworkReceiverConnected = true
        }
        // Called once immediately so the caller sees the current state without waiting for a
        // broadcast.
        networkDidChange()
    }

    fun removeNetworkStateListener(owner: Any) {
        networkListeners.remove(owner)
        // Unregisters only once the map is empty; removing an unknown owner while others remain
        // leaves the receiver registered.
        if(networkListeners.size == 0 && mNetworkReceiverConnected) {
            mContext.unregisterReceiver(mNetworkReceiver)
            mNetworkReceiverConnected = false
        }
    }
}
