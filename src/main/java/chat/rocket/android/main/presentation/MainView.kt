package chat.rocket.android.main.presentation

/** The chat's main screen. */
interface MainView {
    /** The user logged out: the chat starts again from its entry. */
    fun onLogout()
}
