package chat.rocket.android.members.presentation

import chat.rocket.android.chatroom.ui.ChatRoomActivity

/** Moves from the members list to a member (with the members screen). */
class MembersNavigator(internal val activity: ChatRoomActivity)
