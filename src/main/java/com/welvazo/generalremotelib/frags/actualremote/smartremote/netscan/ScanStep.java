/*
 * A plain enum whose declaration order matches the scan order: ADDRESS, then PING.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.netscan;

/**
 * The steps of a network scan: reading the phone's Wi-Fi address and subnet (WifiAddressInfo), then
 * probing each address of the subnet (PingWorker).
 */
public enum ScanStep {
    ADDRESS, PING
}
