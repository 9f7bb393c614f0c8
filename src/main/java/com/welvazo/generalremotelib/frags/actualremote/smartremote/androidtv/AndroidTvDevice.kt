package com.welvazo.generalremotelib.frags.actualremote.smartremote.androidtv

import com.welvazo.generalremotelib.frags.actualremote.smartremote.discovery.DiscoveredDevice
import com.google.android.a.b.a.discovery.b_2

/**
 * The device id is the string form of b() and the address is the host part of c().
 */
class AndroidTvDevice(val androidDevice: b_2) : DiscoveredDevice(androidDevice.b().toString(), androidDevice.c().host)
