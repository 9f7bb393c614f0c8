/*
 * Wraps a WebSocket client so callers can send coded messages to the configured server and receive
 * device lists meant for this install. connect must run before send or isOpen checks, since send
 * force-unwraps deviceId and client. Messages sent while the socket is closed are queued and
 * flushed in onOpen, and every listener callback is posted to the main thread.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.socket

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.welvazo.generalremotelib.AppConfig
import java.net.URI
import java.util.UUID
import org.json.JSONException
import org.json.JSONObject

class RemoteConnection(private val callback: ConnectionListener) : WebSocketClient.Listener {
    private var client: WebSocketClient? = null
    private var deviceId: String? = null
    private val messageBuilder = MessageBuilder()
    private val serializer = MessageSerializer()
    private var parser = MessageParser2()
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Serialized messages waiting for the socket to open, filled by send and emptied by onOpen.
     */
    private val pendingMessages = ArrayList<String>()
    private val uniqueIdPrefKey = "PREF_UNIQUE_ID"

    fun connect(context: Context) {
        deviceId = loadOrCreateId(context)
        val uri = URI.create(AppConfig.getInstance().hotServer)
        client = WebSocketClient(uri, this, context)
        client?.connect()
    }

    fun disconnect() {
        try {
            client?.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun send(msgCode: String, msg: String?) {
        val m = messageBuilder.build(msgCode, msg, deviceId!!, callback.getUserId())
        val json = serializer.serialize(m)

        // When closed, the message is queued and a reconnect starts, so onOpen later delivers it.
        if (client!!.isOpen()) {
            client!!.send(json)
        } else {
            pendingMessages.add(json)
            client!!.connect()
        }
    }

    override fun onOpen() {
        // Queued messages go out in the order they were added, before onConnected is posted.
        for (queuedMsg in pendingMessages) {
            client!!.send(queuedMsg)
        }
        pendingMessages.clear()
        mainHandler.post { callback.onConnected() }
    }

    override fun onClose(code: Int, reason: String) {
        mainHandler.post { callback.onDisconnected() }
    }

    override fun onError(exception: Exception) {
        mainHandler.post { callback.onError(exception) }
    }

    override fun onMessage(msg: String) {
        try {
            val o = JSONObject(msg)
            // Messages for another deviceId are dropped, and a missing data object or deviceId
            // raises a JSONException that is only printed.
            if (o.getJSONObject(MessageKeys.dataKey()).getString(MessageKeys.deviceIdKey()) == deviceId) {
                var s: String? = null
                try {
                    // getString throws when the mode key is absent, which leaves s null.
                    s = o.getJSONObject(MessageKeys.dataKey()).getString(MessageKeys.modeKey())
                } catch (_: Exception) {

                }
                // Only messages without a mode entry carry a device list
                if (s == null) {
                    val devices = parser.parse(o)
                    mainHandler.post { callback.onMessages(devices) }
                }
            }
        } catch (e: JSONException) {
            println(e.message)
        }
    }

    override fun onBinary(bytes: ByteArray) {
    }

    /**
     * The id lives in a SharedPreferences file and key both named PREF_UNIQUE_ID, so later
     * connects reuse it; the lock stops concurrent calls on this instance from creating two ids.
     */
    @Synchronized
    private fun loadOrCreateId(context: Context): String {
        val prefs = context.getSharedPreferences(uniqueIdPrefKey, Context.MODE_PRIVATE)
        var id = prefs.getString(uniqueIdPrefKey, null)
        if (id == null) {
            id = UUID.randomUUID().toString()
            prefs.edit().putString(uniqueIdPrefKey, id).apply()
        }
        return id
    }

    /**
     * False before connect, since client is still null.
     */
    val isConnected: Boolean
        get() = client?.isOpen() ?: false
}
