package com.welvazo.generalremotelib.frags.actualremote.smartremote.sections.buttons

object ButtonPresets {
    /**
     * An empty slot (no id, no label) between the navigation and the volume buttons; it sends
     * nothing.
     */
    fun emptyButton() = RemoteButton("", "")
}
