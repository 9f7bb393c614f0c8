package chat.rocket.android.profile.presentation

/** The user's profile (its behaviour comes with the profile screen). */
interface ProfileView
