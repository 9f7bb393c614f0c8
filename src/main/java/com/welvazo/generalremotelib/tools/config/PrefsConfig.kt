/*
 * Names the shared preferences file and its keys, and lets callers record the last closed
 * activity's name.
 */
package com.welvazo.generalremotelib.tools.config

interface PrefsConfig {
    val sharedPrefsName: String
    val isUserPremiumKey: String
    val isInternalEmitterDefinedKey: String
    val appIdKey: String
    val appNameKey: String
    val appStartupCountKey: String
    fun setLastClosedActivity(lastClosedActivity: String)
}
