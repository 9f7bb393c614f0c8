package chat.rocket.android.members.presentation

/** A room's members (its behaviour comes with the members screen). */
interface MembersView
