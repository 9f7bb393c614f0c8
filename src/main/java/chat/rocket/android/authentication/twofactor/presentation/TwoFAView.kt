package chat.rocket.android.authentication.twofactor.presentation

/** The two-factor code screen (its behaviour comes with the login flow). */
interface TwoFAView
