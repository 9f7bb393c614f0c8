package chat.rocket.android.helper.sharedprefs

/** The app's own preferences, as the chat sees them (the app's Application hands them over). */
interface ChatSharedPrefsWrapper {
    /** The simple class name of the screen the user was on last; the app's launcher returns to it. */
    fun setLastClosedActivity(lastClosedActivity: String)
}
