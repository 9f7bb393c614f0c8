package com.welvazo.generalremotelib.frags.actualremote.smartremote.socket

/**
 * The keys of the box's JSON messages: {"code": .., "data": {"deviceId": .., "userId": ..,
 * "mode": .., "devices": [{"deviceId": .., "deviceName": .., "deviceStatus": ..}]}}.
 */
object MessageKeys {
    fun codeKey() = "code"
    fun dataKey() = "data"
    fun deviceIdKey() = "deviceId"
    fun userIdKey() = "userId"
    fun modeKey() = "mode"
    fun devicesKey() = "devices"
    fun deviceNameKey() = "deviceName"
    fun deviceStatusKey() = "deviceStatus"
}
