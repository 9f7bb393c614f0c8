package chat.rocket.android.main.presentation

/** The chat's main screen (its behaviour comes with the room list). */
interface MainView
