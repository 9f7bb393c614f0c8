/*
 * Holds the username, name, password and e-mail of an account created for a user.
 */
package chat.rocket.android.authentication.server.presentation.anonymous

/** A made-up account for a user who only chose a display name. */
data class AnonymousObj(val username: String, val name: String, val password: String, val email: String)

/**
 * Shorter name for the callback interface nested in AnonymousSignupManager.
 */
typealias AnonyUserCallback = AnonymousSignupManager.AnonyUserCallback
