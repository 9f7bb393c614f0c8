/*
 * Display name this phone advertises while pairing: fixed prefix plus Build.MODEL.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.appletv

import android.os.Build

val deviceName: String
    get() = "Weedle - " + Build.MODEL
