/*
 * Strips a trailing "RemoteObj" and turns underscores into spaces, so "SoundBarRemoteObj" gives
 * "SoundBar". Text with neither, such as "led", comes back unchanged.
 */
package com.welvazo.generalremotelib.tools

/**
 * Turns a remote's type, as the remote objects name it ("TVRemoteObj", "tv_box"), into the word
 * shown to the user ("TV", "tv box").
 */
object DeviceTypeUtils {
    @JvmStatic
    fun format(deviceType: String): String {
        return deviceType.removeSuffix("RemoteObj").replace('_', ' ')
    }
}
