/*
 * Application entry point that sets up preferences, analytics, crash reporting and, above API 18,
 * the embedded chat app. It exposes these to the shared remote library and the chat module through
 * their interfaces. onCreate runs its setup steps in a fixed order, and the chat's injectors read
 * from rocketChatApp, which is assigned only in initChatApp. Both config views and both preference
 * views resolve to a shared singleton on each access.
 */
package com.zalnotor.projector_optoma_remotes

import android.app.Activity
import android.app.Service
import android.os.Build
import android.support.multidex.MultiDex
import android.support.multidex.MultiDexApplication
import chat.rocket.android.app.RocketChatApplication
import chat.rocket.android.helper.ChatAppWrapper
import chat.rocket.android.helper.remoteconfig.ChatRemoteConfig
import chat.rocket.android.helper.sharedprefs.ChatSharedPrefsWrapper
import com.crashlytics.android.Crashlytics
import com.welvazo.generalremotelib.RemoteApp
import com.welvazo.generalremotelib.tools.callback.RemoteConfig
import com.welvazo.generalremotelib.tools.config.AppPreferences
import com.welvazo.generalremotelib.tools.config.PrefsConfig
import com.google.firebase.analytics.FirebaseAnalytics
import com.zalnotor.projector_optoma_remotes.config.RemoteConfigHandler
import com.zalnotor.projector_optoma_remotes.config.prefs.AppSharedPrefs
import dagger.android.AndroidInjector
import dagger.android.HasActivityInjector
import dagger.android.HasServiceInjector
import io.fabric.sdk.android.Fabric

class App : MultiDexApplication(), RemoteApp, ChatAppWrapper, HasActivityInjector, HasServiceInjector {

    private val delayMillis = 2000L
    private var analyticsEnabled: Boolean = false
    private var analytics: FirebaseAnalytics? = null

    private var appReady = false
    private lateinit var rocketChatApp: RocketChatApplication

    /**
     * When the remote library reports a status change, only the local analytics flag is updated.
     */
    override fun setAppStatus(enabled: Boolean) {
        setAnalyticsEnabled(enabled)
    }

    override fun openAuthentication(activity: Activity) {
        val intent = createAuthenticationIntent(activity, false)
        activity.startActivity(intent)
    }

    /**
     * The no-IR help's third option is the chat.
     */
    override fun openNoIrOptionThree(activity: Activity) {
        openAuthentication(activity)
    }

    /**
     * The bridge activity is the routing screen that reopens whichever screen was last closed, or
     * the main screen by default.
     */
    override fun getBridgeActivity(): Class<out InitialRoutingActivity?> {
        return InitialRoutingActivity::class.java
    }

    override fun getMainActivity(): Class<out MainActivity?> {
        return MainActivity::class.java
    }

    override fun onBridgeReady() {
    }

    override fun onMainReady() {
    }

    /**
     * Both config properties return the same RemoteConfigHandler singleton, which serves as the
     * config for both the remote library and the chat.
     */
    override val remoteConfig: RemoteConfig
        get() = remoteConfigHandler

    override val chatRemoteConfig: ChatRemoteConfig
        get() = remoteConfigHandler

    private val remoteConfigHandler: RemoteConfigHandler
        get() = RemoteConfigHandler.getInstance()

    private val appSharedPrefs: AppSharedPrefs
        get() = AppSharedPrefs.getInstance()

    /**
     * Like the config, one AppSharedPrefs singleton answers both the library's PrefsConfig and the
     * chat's preferences wrapper.
     */
    override val sharedPrefsConfig: PrefsConfig
        get() = appSharedPrefs

    override fun getChatSharedPrefs(): ChatSharedPrefsWrapper {
        return appSharedPrefs
    }

    override fun onCreate() {
        super.onCreate()

        // Preferences are initialised first, ahead of analytics, the libraries and the chat.
        AppSharedPrefs.getInstance().init(this)

        initAnalytics()

        initLibraries()

        // The chat is only built above API 18, which matches the routing screen: it sends devices
        // at API 18 or below straight to the main screen.
        if (Build.VERSION.SDK_INT > 18) {
            initChatApp()
        }
    }

    private fun initAnalytics() {
        analytics = FirebaseAnalytics.getInstance(this)
    }

    private fun initChatApp() {
        rocketChatApp = RocketChatApplication(this)
        rocketChatApp.init()
    }

    private fun initLibraries() {
        MultiDex.install(this)

        val rtlRevampPurchaseHandler = AppPreferences.getInstance()
        rtlRevampPurchaseHandler.init(this)

        // This check keeps Fabric from being started a second time if it is already running.
        if (!Fabric.isInitialized()) {
            Fabric.with(this, Crashlytics())
        }
    }

    /**
     * Activity and service injection is handed to the dispatching injectors that the chat
     * application built.
     */
    override fun activityInjector(): AndroidInjector<Activity> {
        return rocketChatApp.activityDispatchingAndroidInjector as AndroidInjector<Activity>;
    }

    override fun serviceInjector(): AndroidInjector<Service> {
        return rocketChatApp.serviceDispatchingAndroidInjector as AndroidInjector<Service>;
    }

    override fun isAppReady(): Boolean {
        return appReady
    }

    fun setAnalyticsEnabled(enabled: Boolean) {
        analyticsEnabled = enabled
    }
}
