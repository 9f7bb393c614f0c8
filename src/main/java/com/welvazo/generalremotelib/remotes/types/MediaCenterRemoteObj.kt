/*
 * A TV-buttons remote with category "media_center" and its simple class name as type. It
 * dispatches itself to onMediaCenterRemote.
 */
package com.welvazo.generalremotelib.remotes.types

import com.welvazo.generalremotelib.remotes.typesinterfaces.RemoteObjectCallback

class MediaCenterRemoteObj(remoteId: String): TVButtonsRemote(remoteId) {
    init {
        type = this.javaClass.simpleName
        category = "media_center"
    }

    override fun getRemoteType(remoteObjCallback: RemoteObjectCallback) {
        remoteObjCallback.onMediaCenterRemote(this)
    }
}
