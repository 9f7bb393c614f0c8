package chat.rocket.android.settings.password.presentation

/** The password change (its behaviour comes with the password screen). */
interface PasswordView
