/*
 * A remote type that stores its runtime simple class name as type, uses "projector" as category,
 * and reports itself through onProjectorRemote.
 */
package com.welvazo.generalremotelib.remotes.types

import com.welvazo.generalremotelib.remotes.RemoteObj
import com.welvazo.generalremotelib.remotes.typesinterfaces.RemoteObjectCallback

class ProjectorRemoteObj(remoteId: String): RemoteObj(remoteId) {
    init {
        type = this.javaClass.simpleName
        category = "projector"
    }

    override fun getRemoteType(remoteObjCallback: RemoteObjectCallback) {
        remoteObjCallback.onProjectorRemote(this)
    }
}
