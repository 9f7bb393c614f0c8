package com.welvazo.generalremotelib.frags.actualremote.smartremote.sections.buttons

import com.welvazo.generalremotelib.frags.actualremote.smartremote.sections.RemoteSection

/**
 * Buttons shown as a list; each sends its id as a key name.
 */
class ButtonGroup(val buttons: List<RemoteButton>) : RemoteSection()
