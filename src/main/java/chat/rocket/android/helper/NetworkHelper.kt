/*
 * Checks connectivity through the application's ConnectivityManager.
 */
package chat.rocket.android.helper

import android.content.Context
import android.net.ConnectivityManager
import chat.rocket.android.app.RocketChatApplication

object NetworkHelper {
    /** Whether this device has a connected network, as its ConnectivityManager reports it. */
    suspend fun hasInternetAccess(): Boolean {
        // With no application context or no connectivity service the result is false, not an
        // error.
        val manager = RocketChatApplication.context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        // Only the device's network state is read and no request goes out; no active network also
        // gives false.
        return manager?.activeNetworkInfo?.isConnected == true
    }
}
