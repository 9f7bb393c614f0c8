/*
 * Screen contract for showing and hiding a busy indicator around slow work.
 */
package chat.rocket.android.core.behaviours

interface LoadingView {
    fun showLoading()
    fun hideLoading()
}
