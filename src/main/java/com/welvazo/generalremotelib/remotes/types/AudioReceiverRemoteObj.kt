/*
 * A remote type that stores its runtime simple class name as type, uses "audio_receiver" as
 * category, and dispatches itself to onAudioReceiverRemote.
 */
package com.welvazo.generalremotelib.remotes.types

import com.welvazo.generalremotelib.remotes.RemoteObj
import com.welvazo.generalremotelib.remotes.typesinterfaces.RemoteObjectCallback

class AudioReceiverRemoteObj(remoteId: String): RemoteObj(remoteId) {
    init {
        type = this.javaClass.simpleName
        category = "audio_receiver"
    }

    override fun getRemoteType(remoteObjCallback: RemoteObjectCallback) {
        remoteObjCallback.onAudioReceiverRemote(this)
    }
}
