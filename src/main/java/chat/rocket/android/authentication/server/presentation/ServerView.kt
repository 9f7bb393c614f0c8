/*
 * Screen contract for choosing a server: internet, loading and message behaviours, an invalid-URL
 * message, and access to the hosting Activity.
 */
package chat.rocket.android.authentication.server.presentation

import android.app.Activity

import chat.rocket.android.core.behaviours.InternetView
import chat.rocket.android.core.behaviours.LoadingView
import chat.rocket.android.core.behaviours.MessageView

interface ServerView : InternetView, LoadingView, MessageView {
    val activityView: Activity

    fun showInvalidServerUrlMessage()
}
