package com.welvazo.generalremotelib.frags.actualremote.smartremote.sections.buttons

/**
 * id is the key name the adapter's sendKey handles; label is what the user sees.
 */
data class RemoteButton(val id: String, val label: String)
