/*
 * A sound bar remote. It tags itself with its simple class name and the "sound_bar" key that
 * RemotesFactory uses, and when asked its type it hands itself to onSoundBarRemote.
 */
package com.welvazo.generalremotelib.remotes.types

import com.welvazo.generalremotelib.remotes.RemoteObj
import com.welvazo.generalremotelib.remotes.typesinterfaces.RemoteObjectCallback

class SoundBarRemoteObj(remoteId: String): RemoteObj(remoteId) {
    init {
        type = this.javaClass.simpleName
        category = "sound_bar"
    }

    override fun getRemoteType(remoteObjCallback: RemoteObjectCallback) {
        remoteObjCallback.onSoundBarRemote(this)
    }
}
