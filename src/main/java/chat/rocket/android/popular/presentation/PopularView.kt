package chat.rocket.android.popular.presentation

/** The popular rooms (its behaviour comes with the room list). */
interface PopularView
