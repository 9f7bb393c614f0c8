/*
 * Accepts null: a null overlay is ignored; otherwise hide detaches the pad view from its parent.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.views.buttons

import com.welvazo.generalremotelib.frags.actualremote.smartremote.views.touchpad.TouchPadOverlay

object OverlayHelper {
    /**
     * Takes the overlay off the screen; it can be shown again.
     */
    fun dismiss(overlay: TouchPadOverlay?) {
        overlay?.hide()
    }
}
