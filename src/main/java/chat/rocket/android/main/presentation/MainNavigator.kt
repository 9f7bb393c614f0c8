package chat.rocket.android.main.presentation

import android.content.Context
import chat.rocket.android.main.ui.ChatRoomsActivity

/** Moves between the main screen's parts (with the room list). */
class MainNavigator(internal val activity: ChatRoomsActivity, internal val context: Context)
