package chat.rocket.android.helper.sharedprefs

/** The app's own preferences, as the chat sees them (the app's Application hands them over). */
interface ChatSharedPrefsWrapper
