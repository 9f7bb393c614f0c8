/*
 * Finds Apple TV devices on the local Wi-Fi network over mDNS with JmDNS and hands each one to
 * onDeviceFound on the main thread. initialize stores the context and, through the main looper,
 * takes a Wi-Fi multicast lock. startDiscovery then works on a background thread: it builds the
 * phone's IPv4 address from the Wi-Fi connection info, creates one JmDNS bound to that address,
 * waits 200 ms and listens for "_touch-able._tcp.local." services. Added services get a resolve
 * request, and resolved ones whose DvTy property contains AppleTV become SmartRemoteDevice
 * objects. initialize must run first, because the lock and address code read the stored context
 * with !!.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.appletv

import android.content.Context
import android.net.wifi.WifiManager
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.welvazo.generalremotelib.frags.actualremote.smartremote.connect.RemoteBase
import com.welvazo.generalremotelib.tools.logging.CrashLogger
import java.io.IOException
import java.net.InetAddress
import java.net.UnknownHostException
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import javax.jmdns.JmDNS
import javax.jmdns.ServiceEvent
import javax.jmdns.ServiceInfo
import javax.jmdns.ServiceListener

abstract class AppleTvDiscovery : RemoteBase() {
    /**
     * Set only by initialize and read with !! by the lock and address code, never by the parameter
     * of startDiscovery.
     */
    private var context: Context? = null
    /**
     * Null whenever no lock is held, so acquire and release both test it before acting.
     */
    private var multicastLock: WifiManager.MulticastLock? = null
    private var localAddress: InetAddress? = null
    /**
     * Created at most once and reused by later discovery runs; getJmDns and stopDiscovery depend
     * on it.
     */
    private var jmDns: JmDNS? = null
    /**
     * Assigned only inside the discovery thread; if stopDiscovery reads it first, the resulting
     * exception is caught there.
     */
    private lateinit var serviceListener: ServiceListener
    /**
     * Posts found devices so onDeviceFound always runs on the main thread, not on a JmDNS callback
     * thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Ensures only one thread builds the address and JmDNS; it stays true after success and is
     * reset on failure so a later call can retry.
     */
    private val started = AtomicBoolean(false)

    override fun startDiscovery(context: Context) {
        // All network work happens off the calling thread and uses the context from initialize.
        resolveLocalAddress()
    }

    fun initialize(context: Context) {
        this.context = context
        // Posted rather than called, so the lock is taken on the main thread after initialize has
        // returned.
        Handler(Looper.getMainLooper()).post(Runnable { acquireMulticastLock() })
    }

    private fun acquireMulticastLock() {
        // Repeated initialize calls keep the existing lock instead of acquiring a second one.
        if (multicastLock != null) return
        val wifiManager = context!!.getSystemService(Context.WIFI_SERVICE) as WifiManager
        multicastLock = wifiManager.createMulticastLock("multicastLock")
        multicastLock!!.acquire()
    }

    fun releaseMulticastLock() {
        if (multicastLock != null) {
            multicastLock!!.release()
        }
        // Cleared even when nothing was held, so a later initialize can acquire a fresh lock.
        multicastLock = null
    }

    private fun resolveLocalAddress() {
        Thread(Runnable {
            // A later call that finds the flag already set skips setup and goes straight to the
            // JmDNS check below.
            if (!started.getAndSet(true)) {
                val wifiManager = context!!.getSystemService(Context.WIFI_SERVICE) as WifiManager
                val wifiInfo = wifiManager.getConnectionInfo()
                val ip = wifiInfo.getIpAddress()
                val ipString = String.format(
                    Locale.US,
                    "%d.%d.%d.%d",
                    ip and 0xff,
                    ip shr 8 and 0xff,
                    ip shr 16 and 0xff,
                    ip shr 24 and 0xff
                )
                try {
                    localAddress = InetAddress.getByName(ipString)
                    if (jmDns == null) {
                        jmDns = JmDNS.create(localAddress)
                    }
                } catch (e: UnknownHostException) {
                    e.printStackTrace()
                    // Resetting the flag lets the next startDiscovery try address resolution
                    // again.
                    started.set(false)
                } catch (e: IOException) {
                    e.printStackTrace()
                    started.set(false)
                }
            }
            // Starts discovery after a short pause, but only when JmDNS exists.
            if (jmDns == null) return@Runnable
            Thread.sleep(200L)
            onStateChanged(0)
        }).start()
    }

    // Only state 0 starts the discovery; the other states need no action here
    private fun onStateChanged(state: Int) {
        when (state) {
            0 -> startDiscovery()
            1 -> {}
            2 -> {}
            else -> {}
        }
    }

    private fun startDiscovery() {
        Thread(object : Runnable {
            override fun run() {
                serviceListener = object : ServiceListener {
                    override fun serviceAdded(event: ServiceEvent) {
                        Log.d("jdoe appletv search", "Service Added: " + event.name + " " + event.type)
                        // Only asks for resolution; the resolved data arrives later through
                        // serviceResolved.
                        jmDns!!.requestServiceInfo(event.type, event.name, 1)
                    }

                    override fun serviceRemoved(event: ServiceEvent) {
                        Log.d("jdoe appletv search", "Service removed: " + event.name)
                    }

                    override fun serviceResolved(event: ServiceEvent) {
                        // Skips the service name that PairingManager registers for pairing, so
                        // this phone's own advertisement is not treated as a device.
                        if (event.name != "A480C2B1BBAB1C0D") {
                            val info = event.info
                            Log.d(
                                "jdoe appletv search",
                                ("Device type: " + info.getPropertyString("DvTy")) + " " + (info.getPropertyString("DvTy")
                                    == "AppleTV")
                            )
                            // getPropertyString returns null for a missing key, which is skipped.
                            if (info.getPropertyString("DvTy")
                                    ?.contains("AppleTV") == true
                            ) {
                                Log.d("jdoe appletv search", "Going on with resolve")
                                // toDeviceInfo also runs on the main thread, inside the posted
                                // runnable.
                                mainHandler.post(object : Runnable {
                                    override fun run() {
                                        onDeviceFound(toDeviceInfo(info))
                                    }
                                })
                            }
                        }
                    }
                }
                jmDns!!.addServiceListener("_touch-able._tcp.local.", serviceListener)
            }
        }).start()
    }

    private fun toDeviceInfo(info: ServiceInfo): SmartRemoteDevice {
        // Listed under its name (CtlN) rather than its service id. The server host name fills the
        // identifier slot and the service type fills the device-type slot, unlike lookupDevice,
        // which uses the CtlN and DvTy properties.
        val device = SmartRemoteDevice(info.getPropertyString("CtlN") ?: info.name, info.server,
            "_touch-able._tcp.local.", info.inet4Addresses[0].hostAddress, info.port)
        device.isConnected = true
        return device
    }

    /**
     * Any failure, such as JmDNS not yet created or the listener not yet assigned, is caught and
     * logged, so this may be called before discovery starts.
     */
    override fun stopDiscovery() {
        CrashLogger.log("apple search adapter: stopping..")
        try {
            jmDns!!.unregisterAllServices()
            jmDns!!.removeServiceListener("_touch-able._tcp.local.", serviceListener)
        } catch (e: Exception) {
            e.printStackTrace()
            CrashLogger.log("apple tv search stopping failed " + e.message)
        }
    }

    fun getLocalAddress(): InetAddress? {
        return localAddress
    }

    /**
     * Throws if called before resolveLocalAddress has created JmDNS.
     */
    fun getJmDns(): JmDNS {
        return jmDns!!
    }

    companion object
}
