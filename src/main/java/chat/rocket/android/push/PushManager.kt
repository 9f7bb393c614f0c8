package chat.rocket.android.push

/** Handles the chat's push notifications; the app reopens the chat when it was closed from one. */
object PushManager
