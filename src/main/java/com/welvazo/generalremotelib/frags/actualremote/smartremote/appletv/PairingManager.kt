/*
 * Pairs with an Apple TV by advertising this phone as a remote over mDNS and answering the TV's
 * HTTP pairing request. startPairing registers a "_touch-remote._tcp.local" service with TXT
 * properties on the callback's JmDNS, then starts a PairingHttpServer on the local address at the
 * registered port. Each request gets a DMAP-encoded cmpa payload, and the requesting TV is then
 * looked up among "_touch-able._tcp.local." services by its servicename query parameter and passed
 * to onDevicePaired. startPairing calls stopPairing first, so every call replaces any running
 * server.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.appletv

import android.util.Log
import com.welvazo.generalremotelib.frags.actualremote.smartremote.discovery.appletv.DmapEncoder
import com.welvazo.generalremotelib.frags.actualremote.smartremote.discovery.appletv.DmapEncoder.PayloadNode
import fi.iki.elonen.NanoHTTPD.IHTTPSession as HttpSession
import com.welvazo.generalremotelib.frags.actualremote.smartremote.appletv.HttpServer.Response2
import fi.iki.elonen.NanoHTTPD.Response.Status as StatusCode
import java.io.ByteArrayInputStream
import java.io.IOException
import java.net.InetAddress
import java.util.Random
import java.util.Scanner
import javax.jmdns.ServiceInfo

class PairingManager(private val callback: PairingCallback) {
    private var server: PairingHttpServer? = null
    fun startPairing(localAddress: InetAddress) {
        stopPairing()
        if (server != null && server!!.isAlive) {
            return
        }
        try {
            val pairServiceName = "A480C2B1BBAB1C0D"
            val appleTvType = "_touch-remote._tcp.local"
            Log.d("jdoe", pairServiceName)
            val props: MutableMap<String, String> = HashMap()
            props["DvNm"] = deviceName
            props["RemV"] = "1.0"
            props["DvTy"] = "Android"
            props["RemNm"] = deviceName
            props["txtvers"] = "1"
            props["Pair"] = "00000001"
            // nextInt(1000) yields 0 to 999, so the port falls between 50000 and 50999 inclusive.
            val randomPort = Random().nextInt(1000) + 50000
            val serviceInfo = ServiceInfo.create(
                appleTvType, pairServiceName, randomPort, 0, 0,
                false, props
            )
            // This exception is not an IOException, so the catch below lets it propagate to the
            // caller.
            if (callback.getJmDns() == null) {
                throw NullPointerException("jmDNS is null, can't perform pair")
            }
            callback.getJmDns()!!.registerService(serviceInfo)
            // Uses the port JmDNS reports for the registered service, falling back to the random
            // one if the lookup returns null.
            val info = callback.getJmDns()!!.getServiceInfo(appleTvType, pairServiceName)
            server = PairingHttpServer(
                localAddress.hostAddress,
                info?.port ?: randomPort
            )
            // If start fails with an IOException, the catch only prints it, and the server field
            // stays set.
            server!!.start()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    fun stopPairing() {
        if (server != null) {
            server!!.stop()
        }
        server = null
    }

    private inner class PairingHttpServer internal constructor(host: String, port: Int) :
        HttpServer(host, port) {
        /**
         * Every request, whatever its path, gets the same payload and triggers one onDevicePaired
         * call.
         */
        override fun serve(session: HttpSession): Response2 {
            Log.d("jdoe", "smth on: " + hostname + " : ")
            Log.d("jdoe", session.uri)
            Log.d("jdoe", session.queryParameterString)
            for ((key, value) in session.headers) {
                Log.d("jdoe", "$key $value")
            }
            // The payload is a cmpa container holding cmpg with the pairing value, cmnm with this
            // phone's name and cmty set to Android.
            val rootNodes: MutableList<PayloadNode> = ArrayList()
            rootNodes.add(
                PayloadNode(
                    "cmpg",
                    "A480C2B1BBAB1C0D",
                    true,
                    null
                )
            )
            rootNodes.add(PayloadNode("cmnm", deviceName, false, null))
            rootNodes.add(PayloadNode("cmty", "Android", false, null))
            val result = DmapEncoder.encode(
                PayloadNode("cmpa", null, false, rootNodes)
            )
            val response = Response2(
                StatusCode.OK, "application/x-dmap-tagged", ByteArrayInputStream(result)
            )
            response.addHeader("content-length", result!!.size.toString())
            response.addHeader("content-type", "application/x-dmap-tagged")
            // The Scanner and byte dump only log the body; reading the stream advances it, which
            // the reset below undoes before the response is returned.
            val scanner = Scanner(response.getData())
            val sb = StringBuilder()
            for (b in result) {
                sb.append(b.toInt())
            }
            Log.d("jdoe", sb.toString())
            while (scanner.hasNext()) {
                Log.d("jdoe", scanner.nextLine())
            }
            try {
                response.getData().reset()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            // Runs before the response is returned, and info is null when no matching service is
            // known.
            val info = lookupDevice(session)
            callback.onDevicePaired(info)
            return response
        }
    }

    /**
     * The service name is everything after the first "servicename=" in the query, so
     * "servicename=ABC" yields "ABC"; it throws if the callback's JmDNS is null.
     */
    private fun lookupDevice(session: HttpSession): SmartRemoteDevice? {
        val serviceInfo = callback.getJmDns()!!.getServiceInfo(
            "_touch-able._tcp.local.",
            session.queryParameterString.substring(
                "servicename=".length + session.queryParameterString.indexOf(
                    "servicename="
                )
            )
        )
        return if (serviceInfo == null) {
            null
        } else {
            val name = serviceInfo.name
            val deviceIdentifier = serviceInfo.getPropertyString("CtlN")
            val deviceType = serviceInfo.getPropertyString("DvTy")
            val address = serviceInfo.inet4Addresses[0].hostAddress
            val port = serviceInfo.port
            SmartRemoteDevice(name, deviceIdentifier, deviceType, address, port)
        }
    }
}
