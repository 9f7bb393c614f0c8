/*
 * Builds intents for the chat authentication screen and the main screen. Every authentication
 * intent carries the app name, the app id and the ad unit ids read from resources. The
 * two-argument form also sets the open-to-popular flag, which the routing screen passes as true
 * when the chat list was the last screen closed.
 */
package com.zalnotor.projector_optoma_remotes

import android.app.Activity
import android.content.Intent
import chat.rocket.android.authentication.ui.AuthenticationActivity

fun createAuthenticationIntent(activity: Activity): Intent {
    val intent = Intent(activity, AuthenticationActivity::class.java)
    putAppExtras(activity, intent)
    return intent
}

/**
 * A call with one argument resolves to the overload above, so this flag is only set when it is
 * passed explicitly.
 */
fun createAuthenticationIntent(activity: Activity, firstOpenToPopular: Boolean = true): Intent {
    val intent = Intent(activity, AuthenticationActivity::class.java)
    intent.putExtra("firstOpentoPopular", firstOpenToPopular)
    putAppExtras(activity, intent)
    return intent
}

private fun putAppExtras(activity: Activity, intent: Intent) {
    intent.putExtra("appName", activity.getString(R.string.app_name))
            .putExtra("appId", activity.getString(R.string.app_id))
            .putExtra("adBanner", activity.getString(R.string.banner_chat_ad_unit_id))
            .putExtra("adInter", activity.getString(R.string.interstitial_chat_ad_unit_id))
            .putExtra("adReward", activity.getString(R.string.reward_ad_unit_id))
}

fun createMainIntent(activity: Activity): Intent {
    return Intent(activity, MainActivity::class.java)
}
