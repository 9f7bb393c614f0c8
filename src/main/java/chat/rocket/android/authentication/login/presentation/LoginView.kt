package chat.rocket.android.authentication.login.presentation

/** The login screen (its behaviour comes with the login flow). */
interface LoginView
