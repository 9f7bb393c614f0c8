/*
 * The contract the app's Application must fulfil for this library. AppConfig casts the application
 * context to this interface to read remoteConfig, so an Application that does not implement it
 * fails at AppConfig.init.
 */
package com.welvazo.generalremotelib

import android.app.Activity
import com.welvazo.generalremotelib.tools.callback.RemoteConfig
import com.welvazo.generalremotelib.tools.config.PrefsConfig

/**
 * What the remote library needs from the app's Application: its config, its preference names, and
 * the screens it opens.
 */
interface RemoteApp {
    val remoteConfig: RemoteConfig
    val sharedPrefsConfig: PrefsConfig

    fun setAppStatus(enabled: Boolean)

    fun openAuthentication(activity: Activity)

    /**
     * The third option of the no-IR help screen.
     */
    fun openNoIrOptionThree(activity: Activity)

    fun getBridgeActivity(): Class<*>

    fun getMainActivity(): Class<*>

    fun onBridgeReady()

    fun onMainReady()

    fun isAppReady(): Boolean
}
