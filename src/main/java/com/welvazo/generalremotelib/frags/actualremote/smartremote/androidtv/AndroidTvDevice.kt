package com.welvazo.generalremotelib.frags.actualremote.smartremote.androidtv

import com.welvazo.generalremotelib.frags.actualremote.smartremote.devicelist.DiscoveredDevice
import com.google.android.a.b.a.discovery.Device

/**
 * The device id is the string form of getName() and the address is the host part of getUri().
 */
class AndroidTvDevice(val androidDevice: Device) : DiscoveredDevice(androidDevice.getName().toString(), androidDevice.getUri().host!!)
