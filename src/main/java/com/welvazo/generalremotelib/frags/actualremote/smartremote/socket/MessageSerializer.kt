/*
 * Turns a Message into the JSON text sent to the box, with code at the top level and deviceId,
 * userId and mode nested under data.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.socket

import org.json.JSONObject

class MessageSerializer {
    fun serialize(message: Message): String {
        val data = JSONObject()
            .put(MessageKeys.deviceIdKey(), message.deviceId)
            .put(MessageKeys.userIdKey(), message.userId)
        // A null mode, as with requests that aren't keys, leaves the mode key out of data
        // altogether.
        if (message.mode != null) data.put(MessageKeys.modeKey(), message.mode)
        return JSONObject().put(MessageKeys.codeKey(), message.code).put(MessageKeys.dataKey(), data).toString()
    }
}
