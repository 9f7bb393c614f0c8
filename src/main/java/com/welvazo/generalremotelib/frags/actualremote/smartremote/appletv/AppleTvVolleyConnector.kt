/*
 * One shared connector holds mutable host, port, session and prompt values. Each request reads
 * them when it is built, so a setter affects only later requests. The login reply reaches the
 * caller as a byte stream. Play/pause and prompt input only log their failures. Every request goes
 * through a private Volley queue, which is started as soon as the connector is constructed.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.appletv

import android.content.Context
import android.util.Log
import com.android.volley.DefaultRetryPolicy
import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.BasicNetwork
import com.android.volley.toolbox.HttpHeaderParser
import com.android.volley.toolbox.HurlStack
import com.android.volley.toolbox.NoCache
import com.welvazo.generalremotelib.frags.actualremote.smartremote.discovery.appletv.DmapEncoder
import com.welvazo.generalremotelib.frags.actualremote.smartremote.discovery.appletv.DmapEncoder.PayloadNode
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream

/**
 * Sends DACP requests to the selected Apple TV (host:port) through Volley: the login that opens a
 * session (retried retryCount times), then play/pause and prompt input (the remote's keys) on that
 * session. initialize must run once before getInstance.
 */
class AppleTvVolleyConnector private constructor() {

    companion object {
        private var instance: AppleTvVolleyConnector? = null

        /**
         * Only the first call creates the instance, and later calls keep it.
         */
        fun initialize(context: Context?) {
            if (instance == null) instance = AppleTvVolleyConnector()
        }

        /**
         * Throws a NullPointerException if initialize has not yet run.
         */
        fun getInstance(): AppleTvVolleyConnector = instance!!
    }

    // No disk cache: every DACP reply belongs to its session.
    private val queue: RequestQueue = RequestQueue(NoCache(), BasicNetwork(HurlStack())).apply { start() }
    /**
     * Empty and 0 until they are set; each DacpRequest builds its URL from them when it is
     * constructed.
     */
    private var host = ""
    private var port = 0
    /**
     * Used and then incremented per prompt input: after setPromptId(5), the first key sends
     * prompt-id=5 and the next sends 6.
     */
    private var promptId = 0
    private var sessionId = 0L
    /**
     * Applies only to login, as Volley's maximum retry count; 0 means a single attempt.
     */
    var retryCount = 0
    var pairingGuid = ""

    fun setHost(host: String) {
        this.host = host
    }

    fun setPort(port: Int) {
        this.port = port
    }

    fun setPromptId(promptId: Int) {
        this.promptId = promptId
    }

    fun setSessionId(sessionId: Long) {
        this.sessionId = sessionId
    }

    fun requestLogin(listener: Response.Listener<ByteArrayInputStream>, errorListener: Response.ErrorListener) {
        // The guid is sent after a 0x prefix, so it must be given without one.
        val request = DacpRequest("/login?pairing-guid=0x$pairingGuid", null, listener, errorListener)
        // A backoff multiplier of 1 keeps the timeout the same on every retry.
        request.retryPolicy = DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, retryCount, 1f)
        queue.add(request)
    }

    fun sendPlayPause() {
        send("/ctrl-int/1/playpause?session-id=$sessionId", null)
    }

    /**
     * key is a prompt entry of the Apple TV: "up", "down", "left", "right", "select" or "menu".
     */
    fun sendPromptInput(key: String) {
        val body = ByteArrayOutputStream()
        // Two top-level DMAP nodes are concatenated. cmcc "0" takes 9 bytes, and cmbe "up" takes 4
        // tag + 4 length + 2 = 10 bytes, giving a 19-byte body.
        body.write(DmapEncoder.encode(PayloadNode("cmcc", "0", false, null))!!)
        body.write(DmapEncoder.encode(PayloadNode("cmbe", key, false, null))!!)
        // The post-increment sends the current id and then advances it, so each prompt entry gets
        // a new id.
        send("/ctrl-int/1/controlpromptentry?prompt-id=${promptId++}&session-id=$sessionId", body.toByteArray())
    }

    private fun send(path: String, body: ByteArray?) {
        queue.add(DacpRequest(path, body, null, Response.ErrorListener { error ->
            Log.d("remote_dev", "apple tv command $path failed: $error")
        }))
    }

    /**
     * A request is a GET when it has no body and a POST when it has one. The URL captures host and
     * port at construction, not at send time.
     */
    private inner class DacpRequest(
        path: String,
        private val body: ByteArray?,
        private val listener: Response.Listener<ByteArrayInputStream>?,
        errorListener: Response.ErrorListener
    ) : Request<ByteArrayInputStream>(if (body == null) Method.GET else Method.POST, "http://$host:$port$path", errorListener) {

        override fun getHeaders(): MutableMap<String, String> = hashMapOf("Viewer-Only-Client" to "1")

        override fun getBody(): ByteArray? = body

        override fun getBodyContentType() = "application/x-dmap-tagged"

        override fun parseNetworkResponse(response: NetworkResponse): Response<ByteArrayInputStream> =
            Response.success(ByteArrayInputStream(response.data), HttpHeaderParser.parseCacheHeaders(response))

        override fun deliverResponse(response: ByteArrayInputStream) {
            // Commands pass a null listener, so their successful replies are dropped.
            listener?.onResponse(response)
        }
    }
}
