/*
 * Screen contract for telling the user that there is no network connection.
 */
package chat.rocket.android.core.behaviours

interface InternetView {
    fun showNoInternetConnection()
}
