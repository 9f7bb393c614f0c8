package app.config

// True only for the built-in names General, WorldWide and Support
fun isKnownTab(name: String): Boolean = when (name) {
    "General", "WorldWide", "Support" -> true
    else -> false
}
