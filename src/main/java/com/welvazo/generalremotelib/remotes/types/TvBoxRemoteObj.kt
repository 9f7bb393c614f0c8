/*
 * A TV-buttons remote with category "tv_box" and its simple class name as type. It dispatches
 * itself to onTvBoxRemote.
 */
package com.welvazo.generalremotelib.remotes.types

import com.welvazo.generalremotelib.remotes.typesinterfaces.RemoteObjectCallback

class TvBoxRemoteObj(remoteId: String): TVButtonsRemote(remoteId) {
    init {
        type = this.javaClass.simpleName
        category = "tv_box"
    }

    override fun getRemoteType(remoteObjCallback: RemoteObjectCallback) {
        remoteObjCallback.onTvBoxRemote(this)
    }
}
