package com.welvazo.generalremotelib.tools

import android.content.Context
import android.content.Intent
import android.net.Uri

class AppIntents {
    companion object {
        fun getLaunchIntent(context: Context, packageName: String): Intent =
            (context.packageManager.getLaunchIntentForPackage(packageName)
                ?: Intent(Intent.ACTION_VIEW).also { intent ->
                    intent.data = Uri.parse("market://details?id=$packageName")
                }).apply {
                    // Android requires NEW_TASK when an activity is started from a context that is
                    // not an activity.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
    }
}
