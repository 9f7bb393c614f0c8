package com.welvazo.generalremotelib.frags.actualremote.smartremote.sections

/**
 * One part of a smart remote's controls, as an adapter lists them in getKeySections: the touch
 * pad (BasicRemoteSection) or a list of buttons (ButtonGroup).
 */
abstract class RemoteSection
