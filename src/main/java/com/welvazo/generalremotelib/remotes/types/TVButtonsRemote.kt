/*
 * An abstract remote base that adds an optional tvName, which stays null until set.
 */
package com.welvazo.generalremotelib.remotes.types

import com.welvazo.generalremotelib.remotes.RemoteObj

abstract class TVButtonsRemote(remoteId: String): RemoteObj(remoteId) {
    var tvName: String? = null
}
