/*
 * A TV-buttons remote with category "cable" and its simple class name as type. It dispatches
 * itself to onCableRemote.
 */
package com.welvazo.generalremotelib.remotes.types

import com.welvazo.generalremotelib.remotes.typesinterfaces.RemoteObjectCallback

class CableRemoteObj(remoteId: String): TVButtonsRemote(remoteId) {
    init {
        type = this.javaClass.simpleName
        category = "cable"
    }

    override fun getRemoteType(remoteObjCallback: RemoteObjectCallback) {
        remoteObjCallback.onCableRemote(this)
    }
}
