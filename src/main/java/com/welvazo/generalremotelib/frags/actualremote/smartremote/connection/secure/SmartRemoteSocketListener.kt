/*
 * Relays WebSocket events to a SocketEventListener, always calling the listener inside blocks
 * posted to the Android main thread. Two flags track the session. `connected2` is set when the
 * socket opens. `connected` is set when the first text message is handled. On disconnect, a socket
 * that had opened reports either a lost connection or an ended session, depending on whether a
 * message ever arrived. Each text message is parsed as JSON and yields a token, possibly null. The
 * error callbacks only pass through to the adapter.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.connection.secure

import android.os.Handler
import android.os.Looper
import com.neovisionaries.ws.client.WebSocket
import com.neovisionaries.ws.client.WebSocketAdapter
import com.neovisionaries.ws.client.WebSocketException
import com.neovisionaries.ws.client.WebSocketFrame
import org.json.JSONException
import org.json.JSONObject

class SmartRemoteSocketListener(private val callback: SocketEventListener) : WebSocketAdapter() {
    /**
     * Every call on `callback` happens inside a block posted here, and the handler runs those
     * blocks in posting order.
     */
    private var mainHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Never reset in this class, so once any text message has been handled, every later disconnect
     * counts as an ended session.
     */
    var connected: Boolean = false
    /**
     * Cleared by the first disconnect handled after an open, so each opened socket produces at
     * most one lost or ended callback.
     */
    private var connected2: Boolean = false






    override fun onError(websocket: WebSocket?, exception: WebSocketException?) {
        super.onError(websocket, exception)
    }

    override fun onMessageError(websocket: WebSocket?, exception: WebSocketException?, frames: MutableList<WebSocketFrame>?) {
        super.onMessageError(websocket, exception, frames)
    }

    override fun onConnectError(websocket: WebSocket?, exception: WebSocketException?) {
        super.onConnectError(websocket, exception)
    }

    override fun onDisconnected(websocket: WebSocket?, serverCloseFrame: WebSocketFrame?, clientCloseFrame: WebSocketFrame?, closedByServer: Boolean) {
        // Because posts run in order, any message block posted before this one has already set
        // `connected`.
        mainHandler.post{
            if(connected2)
            {
                connected2 = false;
                // Example: the socket opens and drops before any text arrives, so onConnectionLost
                // fires; after one token message it would be onSessionEnded.
                if(!connected)
                    callback.onConnectionLost();
                else
                    callback.onSessionEnded();
            }
            super.onDisconnected(websocket, serverCloseFrame, clientCloseFrame, closedByServer)

        }
    }

    override fun onTextMessage(websocket: WebSocket?, data: ByteArray?) {
        super.onTextMessage(websocket, data)
    }

    override fun onTextMessage(websocket: WebSocket, text: String) {
        // JSONObject(text) throws on malformed text inside this posted block; such a message is
        // dropped without a token callback.
        mainHandler.post {
            // Set before parsing, so even malformed text makes a later disconnect count as an
            // ended session.
            connected = true;
            val json2 = try { JSONObject(text) } catch (e : JSONException) { return@post };

            // Prefer the last client's token; on any failure fall back to data.token
            var token: String? = null
            // Example: {"data":{"clients":[{…},{"attributes":{"token":"abc"}}]}} yields "abc"; an
            // empty last-client token reads data.token instead; a missing clients array throws and
            // leaves received false.
            val received = try
            {
                val jArrClients = json2.getJSONObject("data").getJSONArray("clients");
                val jObjV = jArrClients.get(jArrClients.length() - 1) as JSONObject;
                token = jObjV.getJSONObject("attributes").getString("token");
                if (token == "") token = json2.getJSONObject("data").getString("token");
                true
            }
            catch (e2 : java.lang.Exception)
            {
                false;
            }
            // If data.token is also missing, token stays null and the callback below still fires
            // with null.
            if(!received) try{token = json2.getJSONObject("data").getString("token");} catch (e2 : java.lang.Exception) {System.out.print(e2.message)};

            callback.onTokenReceived(token)
        }


    }

    override fun onSendError(websocket: WebSocket?, cause: WebSocketException?, frame: WebSocketFrame?) {
        super.onSendError(websocket, cause, frame)
    }

    override fun onTextMessageError(websocket: WebSocket?, cause: WebSocketException?, data: ByteArray?) {
        super.onTextMessageError(websocket, cause, data)
    }

    override fun onConnected(websocket: WebSocket?, headers: MutableMap<String, MutableList<String>>?) {
        // Runs on the socket's thread without posting; only onDisconnected reads this flag.
        connected2 = true;
        super.onConnected(websocket, headers)
    }
}
