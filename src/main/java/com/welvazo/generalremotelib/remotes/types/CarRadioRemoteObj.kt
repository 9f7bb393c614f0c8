/*
 * A remote type that stores its runtime simple class name as type, sets an empty category, and
 * reports itself through onCarRadioRemote.
 */
package com.welvazo.generalremotelib.remotes.types

import com.welvazo.generalremotelib.remotes.RemoteObj
import com.welvazo.generalremotelib.remotes.typesinterfaces.RemoteObjectCallback

class CarRadioRemoteObj(remoteId: String): RemoteObj(remoteId) {
    init {
        type = this.javaClass.simpleName
        category = ""
    }

    override fun getRemoteType(remoteObjCallback: RemoteObjectCallback) {
        remoteObjCallback.onCarRadioRemote(this)
    }
}
