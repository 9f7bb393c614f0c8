/*
 * A TV-buttons remote with category "game" and its simple class name as type. It dispatches itself
 * to onGameRemote.
 */
package com.welvazo.generalremotelib.remotes.types

import com.welvazo.generalremotelib.remotes.typesinterfaces.RemoteObjectCallback

class GameRemoteObj(remoteId: String): TVButtonsRemote(remoteId) {
    init {
        type = this.javaClass.simpleName
        category = "game"
    }

    override fun getRemoteType(remoteObjCallback: RemoteObjectCallback) {
        remoteObjCallback.onGameRemote(this)
    }
}
