package chat.rocket.android.members.viewmodel

/** A member as the members list shows them: the shown name (the real name where the server says so) and the avatar. */
data class MemberViewModel(val userId: String, val username: String?, val displayName: String, val avatarUri: String)
