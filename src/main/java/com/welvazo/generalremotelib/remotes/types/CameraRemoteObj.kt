/*
 * A remote type that stores its runtime simple class name as type, uses "camera" as category, and
 * reports itself through onCameraRemote.
 */
package com.welvazo.generalremotelib.remotes.types

import com.welvazo.generalremotelib.remotes.RemoteObj
import com.welvazo.generalremotelib.remotes.typesinterfaces.RemoteObjectCallback

class CameraRemoteObj(remoteId: String): RemoteObj(remoteId) {
    init {
        type = this.javaClass.simpleName
        category = "camera"
    }

    override fun getRemoteType(remoteObjCallback: RemoteObjectCallback) {
        remoteObjCallback.onCameraRemote(this)
    }
}
