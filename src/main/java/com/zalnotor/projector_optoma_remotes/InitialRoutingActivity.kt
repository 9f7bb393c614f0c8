package com.zalnotor.projector_optoma_remotes

import android.os.Build
import android.os.Bundle
import chat.rocket.android.chatroom.ui.ChatRoomActivity
import chat.rocket.android.crashreporter.CrashReporterActivity
import chat.rocket.android.main.ui.ChatRoomsActivity
import chat.rocket.android.push.PushManager
import com.zalnotor.projector_optoma_remotes.config.prefs.AppSharedPrefs

class InitialRoutingActivity : CrashReporterActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        routeToLastActivity()
    }

    private fun routeToLastActivity() {

        // Holds the simple class name of the last closed screen, matched below against activity
        // simple names.
        val lastClosedActivity = AppSharedPrefs.getInstance().lastClosedActivity
        val intent = if (Build.VERSION.SDK_INT <= 18) {
            // The chat is only set up above API 18, so show the main screen.
            createMainIntent(this)
        } else {
            // Chat screens return through authentication; the chat room list opens with the
            // popular flag explicitly true, the others use the single-argument overload.
            when (lastClosedActivity) {
                MainActivity::class.java.simpleName ->
                    createMainIntent(this)

                ChatRoomsActivity::class.java.simpleName ->
                    createAuthenticationIntent(this, true)

                PushManager::class.java.simpleName ->
                    createAuthenticationIntent(this)

                ChatRoomActivity::class.java.simpleName ->
                    createAuthenticationIntent(this)

                else ->
                    // Default is the main screen.
                    createMainIntent(this)
            }

        }
        // Start the target, apply its transition, then finish so this routing screen never stays
        // in the back stack. A chat screen opens over the main screen, which back from it leads to.
        if (intent.component?.className == MainActivity::class.java.name) startActivity(intent)
        else startActivities(arrayOf(createMainIntent(this), intent))
        applyTransition(lastClosedActivity)
        finish()
    }

    /**
     * Only a return to the main screen gets a custom animation; any other value keeps the default
     * transition.
     */
    private fun applyTransition(lastClosedActivity: String) {
        when (lastClosedActivity) {
            MainActivity::class.java.simpleName ->
                overridePendingTransition(R.anim.open_imm_enter, R.anim.open_imm_exit)

            ChatRoomsActivity::class.java.simpleName -> Unit

            PushManager::class.java.simpleName -> Unit

            ChatRoomActivity::class.java.simpleName -> Unit
        }
    }

}
