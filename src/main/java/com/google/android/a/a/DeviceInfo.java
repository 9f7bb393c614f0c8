package com.google.android.a.a;

/**
 * What a device reports about itself; handed to Connection.Listener.onDeviceInfo, which the
 * Android TV adapter ignores.
 */
public class DeviceInfo {
}
