/*
 * Gives the library's PrefsConfig the names of the app's preference file and keys, and stores the
 * last closed screen for the chat's ChatSharedPrefsWrapper. The single instance needs init with a
 * Context before lastClosedActivity or setLastClosedActivity is used, since both go through the
 * lateinit prefs.
 */
package com.zalnotor.projector_optoma_remotes.config.prefs

import android.content.Context
import chat.rocket.android.helper.sharedprefs.ChatSharedPrefsWrapper
import android.content.SharedPreferences
import com.welvazo.generalremotelib.tools.config.PrefsConfig

/**
 * The app's preference file and the names of its keys, and the last screen the user closed (a
 * simple class name), which the launcher routes back to.
 */
class AppSharedPrefs private constructor() : PrefsConfig, ChatSharedPrefsWrapper {
    override val sharedPrefsName = "projector_remotes_prefs"
    override val isUserPremiumKey = "is_user_premium"
    override val isInternalEmitterDefinedKey = "is_internal_emitter_defined"
    override val appIdKey = "app_id"
    override val appNameKey = "app_name"
    override val appStartupCountKey = "app_startup_count"

    /**
     * Set only by init; touching it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var prefs: SharedPreferences

    fun init(context: Context) {
        prefs = context.getSharedPreferences(sharedPrefsName, Context.MODE_PRIVATE)
    }

    /**
     * Reads as an empty string when nothing was stored, never null.
     */
    val lastClosedActivity: String
        get() = prefs.getString(LAST_CLOSED_ACTIVITY, "") ?: ""

    override fun setLastClosedActivity(lastClosedActivity: String) {
        // apply writes in the background: the value is readable at once but may reach disk later.
        prefs.edit().putString(LAST_CLOSED_ACTIVITY, lastClosedActivity).apply()
    }

    companion object {
        private const val LAST_CLOSED_ACTIVITY = "last_closed_activity"
        private val instance = AppSharedPrefs()

        @JvmStatic
        fun getInstance() = instance
    }
}
