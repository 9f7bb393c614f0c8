/*
 * A TV remote. It tags itself with its simple class name and the "tv" key that RemotesFactory
 * uses, and when asked its type it hands itself to onTvRemote, so callers get it typed without a
 * cast.
 */
package com.welvazo.generalremotelib.remotes.types

import com.welvazo.generalremotelib.remotes.RemoteObj
import com.welvazo.generalremotelib.remotes.typesinterfaces.RemoteObjectCallback

class TVRemoteObj(remoteId: String): RemoteObj(remoteId) {
    init {
        type = this.javaClass.simpleName
        category = "tv"
    }

    override fun getRemoteType(remoteObjCallback: RemoteObjectCallback) {
        remoteObjCallback.onTvRemote(this)
    }
}
