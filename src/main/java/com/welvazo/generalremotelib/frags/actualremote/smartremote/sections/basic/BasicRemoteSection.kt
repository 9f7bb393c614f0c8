package com.welvazo.generalremotelib.frags.actualremote.smartremote.sections.basic

import com.welvazo.generalremotelib.frags.actualremote.smartremote.sections.RemoteSection

/**
 * The touch pad: swipes send the arrow keys and a tap sends "select".
 */
class BasicRemoteSection : RemoteSection()
