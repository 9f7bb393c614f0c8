/*
 * Screen contract for user messages, plus showError, which shows an exception's message or else
 * the generic one.
 */
package chat.rocket.android.core.behaviours

interface MessageView {
    fun showMessage(message: String)
    fun showGenericErrorMessage()
}

/** Shows an error's message, or the generic one when it has none. */
fun MessageView.showError(e: Exception) = e.message?.let { showMessage(it) } ?: showGenericErrorMessage()
