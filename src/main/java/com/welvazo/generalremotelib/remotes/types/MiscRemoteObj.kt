/*
 * A remote type that stores its runtime simple class name as type, uses "misc" as category, and
 * reports itself through onMiscRemote.
 */
package com.welvazo.generalremotelib.remotes.types

import com.welvazo.generalremotelib.remotes.RemoteObj
import com.welvazo.generalremotelib.remotes.typesinterfaces.RemoteObjectCallback

class MiscRemoteObj(remoteId: String): RemoteObj(remoteId) {
    init {
        type = this.javaClass.simpleName
        category = "misc"
    }

    override fun getRemoteType(remoteObjCallback: RemoteObjectCallback) {
        remoteObjCallback.onMiscRemote(this)
    }
}
