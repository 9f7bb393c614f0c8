/*
 * A base list entry with a changeable display name and an IP that defaults to empty.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.devicelist

open class DiscoveredDevice(var friendlyName: String, var ip: String = "")
