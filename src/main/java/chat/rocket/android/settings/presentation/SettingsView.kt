package chat.rocket.android.settings.presentation

/** The chat's settings (its behaviour comes with the settings screen). */
interface SettingsView
