/*
 * Defines what the app keeps of a server's settings: the map type, the ids requested on each
 * refresh, and a store for one map per URL.
 */
package chat.rocket.android.server.domain

/** The public settings of each server, by setting id. */
typealias PublicSettings = Map<String, Any?>

/** The settings the app reads from a server. */
val SETTINGS = arrayOf(
    "Site_Name", "Accounts_RegistrationForm", "Accounts_AllowUserProfileChange", "Accounts_AllowUsernameChange",
    "Accounts_AllowEmailChange", "Accounts_AllowPasswordChange", "Message_AllowEditing", "Message_AllowDeleting",
    "Message_AllowPinning", "UI_Use_Real_Name"
)

/**
 * A setting read elsewhere must also be listed in SETTINGS, or a refresh never fetches it.
 */
interface SettingsRepository {
    fun save(url: String, settings: PublicSettings)
    fun get(url: String): PublicSettings?
}
