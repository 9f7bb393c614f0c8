package chat.rocket.android.authentication.twofactor.presentation

import chat.rocket.android.core.behaviours.LoadingView
import chat.rocket.android.core.behaviours.MessageView

/** The two-factor code screen. */
interface TwoFAView : LoadingView, MessageView
