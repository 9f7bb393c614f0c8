/*
 * URL check against Android's WEB_URL pattern, where matches() needs the whole string to fit.
 */
package chat.rocket.android.helper

import android.util.Patterns

object UrlHelper {
    fun isValidUrl(url: String): Boolean = Patterns.WEB_URL.matcher(url).matches()
}
