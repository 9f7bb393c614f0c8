/*
 * Picks a random width and height for a remote from numeric ranges held in the AppConfig
 * singleton. resolve chooses one of three range pairs (secondary, AC or default) from the
 * useSecondary flag and a comparison of remoteType with a class's simple name. It then draws each
 * dimension with UiUtils.randomInt and wraps both in a RemoteSize. Nothing is cached, so every
 * call reads the config again.
 */
package com.welvazo.generalremotelib.frags.actualremote.ads

import com.welvazo.generalremotelib.AppConfig
import com.welvazo.generalremotelib.remotes.types.ACRemoteObj
import com.welvazo.generalremotelib.remotes.types.TVRemoteObj
import com.welvazo.generalremotelib.tools.UiUtils

class RemoteSizeResolver {
    /**
     * remoteType must be a simple class name such as "ACRemoteObj"; a fully qualified name matches
     * neither check. When useSecondary is true, the secondary ranges apply whatever the type.
     */
    fun resolve(remoteType: String, useSecondary: Boolean): RemoteSize {
        return if (useSecondary) {
            if (TVRemoteObj::class.java.simpleName == remoteType) {
                val width = UiUtils.randomInt(
                    AppConfig.getInstance().secondaryWidthMin,
                    AppConfig.getInstance().secondaryWidthMax
                )
                val height = UiUtils.randomInt(
                    AppConfig.getInstance().secondaryHeightMin,
                    AppConfig.getInstance().secondaryHeightMax
                )
                RemoteSize(width, height)
            } else {
                val width = UiUtils.randomInt(
                    AppConfig.getInstance().secondaryWidthMin,
                    AppConfig.getInstance().secondaryWidthMax
                )
                val height = UiUtils.randomInt(
                    AppConfig.getInstance().secondaryHeightMin,
                    AppConfig.getInstance().secondaryHeightMax
                )
                RemoteSize(width, height)
            }
        } else {
            // Example: ("ACRemoteObj", false) takes the AC ranges, while ("TVRemoteObj", false)
            // falls through to the default ranges.
            if (ACRemoteObj::class.java.simpleName == remoteType) {
                val width = UiUtils.randomInt(
                    AppConfig.getInstance().acWidthMin,
                    AppConfig.getInstance().acWidthMax
                )
                val height = UiUtils.randomInt(
                    AppConfig.getInstance().acHeightMin,
                    AppConfig.getInstance().acHeightMax
                )
                RemoteSize(width, height)
            } else {
                val width = UiUtils.randomInt(
                    AppConfig.getInstance().defaultWidthMin,
                    AppConfig.getInstance().defaultWidthMax
                )
                val height = UiUtils.randomInt(
                    AppConfig.getInstance().defaultHeightMin,
                    AppConfig.getInstance().defaultHeightMax
                )
                RemoteSize(width, height)
            }
        }
    }

    /**
     * Because this is an inner class, a RemoteSize can only be created through a
     * RemoteSizeResolver instance.
     */
    inner class RemoteSize(val width: Int, val height: Int)
}
