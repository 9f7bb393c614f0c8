/*
 * Marker interface that the authentication activity implements; it has no members.
 */
package chat.rocket.android.authentication.ui

interface AuthenticationView
