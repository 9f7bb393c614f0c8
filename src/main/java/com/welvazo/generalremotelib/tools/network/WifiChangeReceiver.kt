/*
 * Listens for Wi-Fi state broadcasts and passes a snapshot of the connection to added listeners.
 * One receiver instance is registered through register and removed through unregister, and a
 * shared flag stops it from being registered twice. On each broadcast, onReceive builds a
 * NetworkParams from three inputs: the connectivity check, the active network's extra info and a
 * Wi-Fi state derived from the supplicant state. It then hands that object to each observer in the
 * order they were added.
 */
package com.welvazo.generalremotelib.tools.network

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.wifi.SupplicantState
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.util.Log
import android.util.Pair
import com.welvazo.generalremotelib.R
import com.welvazo.generalremotelib.tools.logging.CrashLogger

class WifiChangeReceiver private constructor() : BroadcastReceiver() {

    private object InstanceHolder {
        val instance = WifiChangeReceiver()
    }

    companion object WifiStates {
        val instance: WifiChangeReceiver by lazy {
            InstanceHolder.instance
        }

        /**
         * Codes placed in the first element of the Pair returned by getWifiState.
         */
        val stateNotConnected = 0
        val stateOff = 1
        val stateConnected = 2

        /**
         * Kept in the companion object, so a second register call is ignored until unregister has
         * run.
         */
        private var registered = false

        fun createIntentFilter(): IntentFilter {
            val filter = IntentFilter()
            filter.addAction("android.net.wifi.WIFI_STATE_CHANGED")
            filter.priority = 100
            return filter
        }

        fun isNetworkKnown(context: Context): Boolean {
            return NetworkUtils.getConnectionStatus(context) != NetworkUtils.NOT_CONNECTED
        }
    }

    /**
     * Stays null until the first addObserver call creates it.
     */
    private var observers: ArrayList<ConnectionListener>? = null

    override fun onReceive(context: Context, intent: Intent) {
        val networkParams = NetworkParams()
        val connected = isNetworkKnown(context)
        var extraInfo: String? = getConnectionExtraInfo(context)
        val nativeWifiState = getWifiState(context)

        // When Wi-Fi is off or not connected, the active network's extra info is replaced by a
        // prompt string.
        if (nativeWifiState.first == stateOff) {
            extraInfo = context.getString(R.string.smart_remote_click_to_connect)
        } else if (nativeWifiState.first == stateNotConnected) {
            extraInfo = context.getString(R.string.smart_remote_click_to_connect)
        }

        networkParams.connected = connected
        networkParams.extraInfo = extraInfo?.replace("\"", "")
        networkParams.wifiState = nativeWifiState
        notifyObservers(networkParams)
    }

    private fun getConnectionExtraInfo(context: Context): String? {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = cm.activeNetworkInfo
        var extraInfo: String? = null
        if (activeNetwork != null && activeNetwork.isConnected) {
            extraInfo = activeNetwork.extraInfo
        }
        return extraInfo
    }

    fun addObserver(newObserver: ConnectionListener) {
        if (observers == null) {
            observers = ArrayList()
        }
        // Duplicates are found with equals, so a listener added twice is still notified only once.
        if (observers!!.contains(newObserver)) {
            return
        }//check if such instance already exists
        observers!!.add(newObserver)
    }

    fun removeObserver(observer: ConnectionListener) {
        if (observers != null && observers!!.contains(observer)) {
            observers!!.remove(observer)
        }
    }

    fun notifyObservers(params: NetworkParams) {
        try {
            // If no observer was ever added, the null list throws a NullPointerException, which is
            // a RuntimeException and is only logged. An observer that throws also stops the
            // observers after it from being notified.
            for (observerRef in observers!!) {
                observerRef.onConnectionChanged(params)
            }
        } catch (e: RuntimeException) {
            CrashLogger.log("[NetworkObserver] couldn't notify observer about network change. Reason: " + e.message)
        }

    }

    /**
     * The second element is a string resource id that matches the state code.
     */
    private fun getWifiState(context: Context): Pair<Int, Int> {
        val wifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val wifiInfo: WifiInfo?
        var currentSupState: SupplicantState
        if (wifiManager.isWifiEnabled) {
            wifiInfo = wifiManager.connectionInfo
            currentSupState = ((wifiInfo!!.supplicantState))
            Log.d("ozvi", "wifi supState: $currentSupState")
            // For example SCANNING maps to not connected and COMPLETED to connected. Any other
            // supplicant state, such as DISCONNECTED, falls through to the off code even though
            // Wi-Fi is enabled.
            if (currentSupState == SupplicantState.ASSOCIATED || currentSupState == SupplicantState.ASSOCIATING || currentSupState == SupplicantState.SCANNING) {
                return Pair(stateNotConnected, R.string.wifi_state_not_connected)
            } else if (currentSupState == SupplicantState.COMPLETED) {
                return Pair(stateConnected, R.string.wifi_state_connected)
            }
            return Pair(stateOff, R.string.wifi_state_off)
        } else {
            return Pair(stateOff, R.string.wifi_state_off)
        }
    }

    fun register(activity: Activity) {
        if (registered) return
        registered = true
        // Registers the singleton rather than this, with a filter for the WIFI_STATE_CHANGED
        // action only, at priority 100.
        activity.registerReceiver(instance, createIntentFilter())
    }

    fun unregister(activity: Activity) {
        if (!registered) return
        registered = false
        activity.unregisterReceiver(instance)
    }

    inner class NetworkParams {
        /**
         * Assigned in onReceive before observers see it; reading it before assignment throws.
         */
        lateinit var wifiState: Pair<Int, Int>
        var connected: Boolean = false
        var extraInfo: String? = null
    }
}
