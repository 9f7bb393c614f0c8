package com.welvazo.generalremotelib.frags.actualremote.smartremote.socket

/**
 * One request to the box: code is the request ("getDevices") or a key code, mode the remote mode
 * of a key (null for other requests), deviceId this phone's id and userId the device it drives.
 */
data class Message(val code: String, val mode: String?, val deviceId: String, val userId: String)
