/*
 * Owns one TCP socket to the box. connect opens it on a worker thread with a 5000 ms timeout, then
 * runs a handshake that echoes short device replies back until a read returns at least 24 bytes,
 * and then tells the listener the link is ready. sendCommand writes a press packet and a release
 * packet on a new thread, or reconnects if the socket is not connected. The connecting flag marks
 * a handshake in progress so sendCommand does not start a second connect. All outcomes go to the
 * ConnectionListener, which also supplies the host and port for reconnects.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.connection3

import java.io.DataOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.InetSocketAddress
import java.net.Socket
import java.net.URI
import java.util.Arrays
import javax.net.SocketFactory
import kotlin.math.floor

/**
 * Handles the connection, initialization, sending of command and disconnection between the client (this app) and the Sky+ source
 */
class SocketClient(
    private val listener: ConnectionListener
) {
    private var socket: Socket? = null
    private var inputStream: InputStream? = null
    private var outputStream: DataOutputStream? = null
    /**
     * Assigned by connect. disconnectAndNotify joins it after closing the streams, so it waits for
     * the handshake thread to finish.
     */
    private lateinit var connectionThread: Thread
    /**
     * Length of the first echoed handshake reply. closeStreams restores it for each new socket.
     */
    private val defaultBufferSize = 12
    private var bufferSize = defaultBufferSize
    /**
     * Set once the release packet has been written. isReadyToSend measures from this time, and 0
     * means no command has been sent yet.
     */
    private var lastSendTime: Long = 0
    private var connecting = false

    init { createSocket() }

    /**
     * Closes any previous streams and socket before creating a new, unconnected one. Creation
     * failure is reported through onInitFailed.
     */
    private fun createSocket() {
        try {
            closeStreams()
            socket = SocketFactory.getDefault().createSocket()
        } catch (e: IOException) {
            e.printStackTrace()
            listener.onInitFailed()
        }
    }

    /**
     * Polls available() until bytes arrive. If more than 5000 ms pass with nothing received, it
     * reports a read error with no exception and returns.
     */
    private fun readBufferSize() {
        try {
            val startReadingBufferTime = System.currentTimeMillis()
            println("trying to readBufferSize. Read command time: $startReadingBufferTime")
            while (inputStream!!.available() == 0) {
                val timeGap = System.currentTimeMillis() - startReadingBufferTime
                println("trying again. time gap: $timeGap")
                if (timeGap > 5000) {
                    println("readBufferSize time out")
                    reportReadError()
                    return
                }
            }
            val bufferLength = inputStream!!.available()
            readBuffer(bufferLength)
        } catch (e: IOException) {
            e.printStackTrace()
            println("readBufferSize exception")
            reportReadError(e)
        }
    }

    private fun readBuffer(bufferLength: Int) {
        println("on buffer length read! the buffer length is: $bufferLength")
        val buffer = ByteArray(bufferLength)
        try {
            println("on buffer length read! the buffer length is: $bufferLength")
            val numOfBytes = inputStream!!.read(buffer, 0, buffer.size)
            println("and the buffer is :" + Arrays.toString(buffer))
            // Example: a 12-byte first reply echoes 12 bytes and waits again. If the next reply
            // has 1 byte, 1 byte is echoed back. A read of 24 or more bytes ends the handshake
            // with onReady.
            if (numOfBytes < 24) {
                // echo the received bytes back, then continue the handshake one byte at a time
                val slicedBuffer = Arrays.copyOfRange(buffer, 0, bufferSize)
                // After the first echo, every later echo is one byte until closeStreams restores
                // the default.
                bufferSize = 1
                writeBytes(slicedBuffer, true)
                println("buffer length is smaller then 24. Entering again")
                readBufferSize()
            } else {
                listener.onReady()
            }
            connecting = false
        } catch (e: IOException) {
            reportReadError(e)
            e.printStackTrace()
        }
    }

    private fun sendStopCommand(command: Int) {
        // Runs on its own thread so the network writes never happen on the caller's thread.
        Thread {
            // Send Button Press
            val dataToSend = byteArrayOf(
                0x04.toByte(),
                0x01.toByte(),
                0x00.toByte(),
                0x00.toByte(),
                0x00.toByte(),
                0x00.toByte(),
                floor((command / 16 + 14 * 16).toDouble()).toInt().toByte(),
                (command % 16).toByte()
            )
            // The press packet is written without a flush. The release write that follows does
            // flush.
            writeBytes(dataToSend, false)

            // Send Button Release
            val stopCommand = Arrays.copyOfRange(dataToSend, 0, dataToSend.size)
            stopCommand[1] = 0.toByte()
            writeBytes(stopCommand, true)
            lastSendTime = System.currentTimeMillis()
        }.start()
    }

    /**
     * A write failure reaches the controller through onSocketError, which treats it as a
     * disconnect.
     */
    private fun writeBytes(dataBytes: ByteArray?, flush: Boolean) {
        try {
            outputStream!!.write(dataBytes)
            if (flush) {
                outputStream!!.flush()
            }
        } catch (e: IOException) {
            e.printStackTrace()
            reportSocketError(e)
        }
    }

    private fun reportReadError(e: IOException? = null) {
        listener.onReadError(e)
    }

    private fun reportSocketError(e: IOException) {
        listener.onSocketError(e)
    }

    fun connect(host: String, port: Int) {
        connecting = true
        createSocket()
        connectionThread = Thread(Runnable {
            try {
                println("connecting")
                // Parsing as a URI keeps only the host part of the string, and the port always
                // comes from the argument. Any exception in this block, including a host the URI
                // cannot parse, goes to onConnectFailure so the controller can try the next port.
                val uri = URI.create("http://$host")
                socket!!.connect(InetSocketAddress(uri.host, port), 5000)

                //prepare for handshake
                inputStream = socket!!.getInputStream()
                outputStream = DataOutputStream(socket!!.getOutputStream())
                // Blocks this worker thread until the handshake finishes or fails.
                readBufferSize()
                connecting = false
            } catch (e: Exception) {
                e.printStackTrace()
                connecting = false
                listener.onConnectFailure(e)
            }
        }).apply {
            start()
        }
    }

    /**
     * Without a host, only onDisconnected is reported. If the socket is not connected, a reconnect
     * starts instead, and this command is not sent.
     */
    fun sendCommand(command: Int) {
        if (listener.getHost() != null) {
            if (isReadyToSend) {
                if (socket!!.isConnected){
                    println("socket connected. Sending!")
                    sendStopCommand(command)
                    println("sending command")
                } else if (!connecting) {
                    println("socket disconnected. Connecting")
                    connect(listener.getHost()!!, listener.getPort())
                }
            }
        } else {
            listener.onDisconnected()
        }
    }

    /**
     * True once the clock has moved past lastSendTime. It is true on the first call, because
     * lastSendTime starts at 0.
     */
    private val isReadyToSend: Boolean
        get() {
            val timeGap = System.currentTimeMillis() - lastSendTime
            println("time gap: $timeGap")
            return timeGap > 0
        }

    fun disconnect() {
        disconnectAndNotify()
    }

    /**
     * Does nothing, and notifies no one, when there is no socket or it is not connected.
     */
    fun disconnectAndNotify() {
        if (socket != null) {
            if (socket!!.isConnected) {
                closeStreams()
                connectionThread.join()
                listener.onDisconnected()
            }
        }
    }

    /**
     * The finally block resets bufferSize even when closing throws, so the next handshake starts
     * with a full-length echo.
     */
    private fun closeStreams() {
        try {
            if (outputStream != null) outputStream!!.close()
            socket!!.close()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            bufferSize = defaultBufferSize
        }
    }

    /**
     * Null when there is no socket, or when the socket has no connected address.
     */
    val remoteAddress: String?
        get() {
            if (socket != null) {
                if (socket!!.inetAddress != null) {
                    return socket!!.inetAddress.hostAddress
                }
            }
            return null
        }
}
