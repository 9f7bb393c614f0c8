package com.welvazo.generalremotelib.frags.actualremote.smartremote.socket

import com.welvazo.generalremotelib.frags.actualremote.smartremote.connection.HotSmartDevice
import org.json.JSONObject

/**
 * Reads the device list of a reply (data.devices); a reply without one gives an empty list.
 */
class MessageParser2 {
    fun parse(message: JSONObject): ArrayList<HotSmartDevice> {
        val list = ArrayList<HotSmartDevice>()
        val devices = message.getJSONObject(MessageKeys.dataKey()).optJSONArray(MessageKeys.devicesKey()) ?: return list
        for (i in 0 until devices.length()) {
            val device = devices.getJSONObject(i)
            list.add(HotSmartDevice(device.getString(MessageKeys.deviceIdKey()), device.getString(MessageKeys.deviceNameKey()),
                device.optBoolean(MessageKeys.deviceStatusKey())))
        }
        return list
    }
}
