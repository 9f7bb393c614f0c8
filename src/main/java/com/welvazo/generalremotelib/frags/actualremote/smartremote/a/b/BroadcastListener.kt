/*
 * Receives UDP broadcast packets on a fixed port and passes each packet's text on twice: to a
 * PacketListener with the sender's address, and as a local broadcast Intent. listen blocks the
 * calling thread in an endless receive loop. The only exit shown is stop closing the socket, which
 * makes the pending receive throw an IOException that listen catches and prints.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.a.b

import android.content.Context
import android.content.Intent
import android.support.v4.content.LocalBroadcastManager
import java.io.IOException
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress

class BroadcastListener() {
    private var socket: DatagramSocket? = null

    fun listen(context: Context, callback: PacketListener) {
        try {
            // If the port is already bound, this throws an IOException and listen returns at once.
            socket = DatagramSocket(54416, InetAddress.getByName("0.0.0.0"))
            socket?.broadcast = true
            while (true) {
                println("Ready to connect broadcast packets!")


                // A fresh buffer is made for each packet, and any bytes beyond 15000 are cut off.
                val recvBuf = ByteArray(15000)
                val packet = DatagramPacket(recvBuf, recvBuf.size)

                socket?.receive(packet)

                println("Packet received from: ${packet.address.hostAddress}")
                val data = packet.data
                // also strips the zero padding of the receive buffer
                val signal = String(data).trim { it <= ' ' }

                println("Packet received; data: $signal")
                // Runs on the listening thread, not the main thread.
                callback.onPacketReceived(signal, packet.address.hostAddress)

                val intent = Intent(intentAction).putExtra(extraKey, signal)
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
            }
        } catch (ex: IOException) {
            println(ex.message)
        }
    }

    fun stop() {
        socket?.close()
    }

    interface PacketListener {
        fun onPacketReceived(command: String, ip: String)
    }

    private val intentAction = "123"
    private val extraKey = "12344"
}
