/*
 * Bridges ConnectSDK device discovery to RemoteBase. startDiscovery sets up the DiscoveryManager
 * singleton, registers with it as its listener, then starts the search. Each device the manager
 * adds is wrapped as a ContactableDevice and passed to onDeviceFound. Updates and failures are
 * only printed, and removals are ignored. stopDiscovery stops the same singleton.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.discovery

import android.content.Context
import com.connectsdk.device.ConnectableDevice
import com.connectsdk.discovery.DiscoveryManager
import com.connectsdk.discovery.DiscoveryManagerListener
import com.connectsdk.discovery.provider.SSDPDiscoveryProvider
import com.connectsdk.service.DIALService
import com.connectsdk.service.DLNAService
import com.connectsdk.service.command.ServiceCommandError
import com.welvazo.generalremotelib.frags.actualremote.smartremote.connect.DeviceConnectListener
import com.welvazo.generalremotelib.frags.actualremote.smartremote.connect.RemoteBase
import com.welvazo.generalremotelib.frags.actualremote.smartremote.devicelist.ContactableDevice

abstract class SmartRemoteDiscovery : RemoteBase(), DiscoveryManagerListener {
    override fun onDeviceUpdated(manager: DiscoveryManager?, device: ConnectableDevice) {
        println(device)
    }

    override fun onDeviceRemoved(manager: DiscoveryManager?, device: ConnectableDevice?) {

    }

    override fun onDiscoveryFailed(manager: DiscoveryManager?, error: ServiceCommandError?) {
        println(manager)
        println(error)

    }

    /**
     * Added devices are the only callback passed on to subclasses, through onDeviceFound.
     */
    override fun onDeviceAdded(manager: DiscoveryManager?, device: ConnectableDevice) {
        onDeviceFound(ContactableDevice(device))
    }

    override fun stopDiscovery() {
        DiscoveryManager.getInstance().stop()
    }

    /**
     * Setup runs before start, so the listener and pairing level are in place before any device is
     * reported.
     */
    override fun startDiscovery(context: Context) {
        initDiscovery(context)
        DiscoveryManager.getInstance().start()
    }

    // Sets up the ConnectSDK discovery manager with pairing enabled and this class as listener.
    private fun initDiscovery(context: Context) {
        // init must come before the getInstance calls below. The cast on the next line throws
        // ClassCastException unless the concrete subclass implements DeviceConnectListener.
        DiscoveryManager.init(context)
        (this as DeviceConnectListener<*>).registerDiscovery()
        val discoveryManager = DiscoveryManager.getInstance()
        discoveryManager.pairingLevel = DiscoveryManager.PairingLevel.ON
        DiscoveryManager.getInstance().addListener(this)
    }


    /**
     * Registers DLNA and DIAL services, both found through the SSDP provider.
     */
    fun registerDeviceServices() {
        DiscoveryManager.getInstance().registerDeviceService(DLNAService::class.java, SSDPDiscoveryProvider::class.java)
        DiscoveryManager.getInstance().registerDeviceService(DIALService::class.java, SSDPDiscoveryProvider::class.java)
    }


    companion object {

    }
}
