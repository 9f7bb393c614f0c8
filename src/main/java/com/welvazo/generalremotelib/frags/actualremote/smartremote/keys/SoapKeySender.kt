/*
 * Sends one key press or app launch as a SOAP POST to the stored device address and reports the
 * outcome through RemoteCallback. sendRequest reads the address from the callback, builds the XML
 * body and the HTTP request, and enqueues it on OkHttp. Results are posted to the main looper, so
 * the callback methods run on the main thread. The connect flag decides whether a reply is read as
 * a connection probe or as an ordinary key send.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.keys

import android.os.Handler
import android.os.Looper
import com.welvazo.generalremotelib.frags.actualremote.smartremote.connect.RemoteCallback
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import java.io.IOException

class SoapKeySender(private val callback: RemoteCallback) {
    private val client = OkHttpClient()
    /**
     * Moves OkHttp callbacks, which arrive on a background thread, onto the main thread before
     * they touch the callback.
     */
    private val handler = Handler(Looper.getMainLooper())

    // A cancel key press serves as the connection probe.
    fun sendCancel() {
        sendRequest("NRC_CANCEL-ONOFF", true)
    }

    /**
     * With connect true, status 200 leads to onConnected and any other status to
     * onConnectionFailed. With connect false, only a non-200 status is reported, as
     * onDisconnected. An IOException reports onConnectionFailed in both modes. With no address,
     * onDisconnected runs at once on the calling thread and nothing is sent.
     */
    fun sendRequest(key: String, connect: Boolean = false) {
        if (callback.getIpAddress() != null) {
            val xmlBody = buildRequestXml(key)
            val request = buildHttpRequest(xmlBody, callback.getIpAddress()!!, 55000)
            client.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    handler.post {
                        callback.onConnectionFailed()
                    }

                }

                override fun onResponse(call: Call, response: Response) {
                    // The code is read and the response closed on the OkHttp thread, so only the
                    // integer is carried into the posted block.
                    val code = response.code()
                    response.close()
                    handler.post {

                        if (connect) {
                            if (code == 200) {
                                callback.onConnected()
                            } else {
                                callback.onConnectionFailed()
                            }
                        } else {
                            if (code != 200) {
                                callback.onDisconnected()
                            }
                        }

                    }
                }
            })
        } else {
            callback.onDisconnected()
        }

    }

    /**
     * A key containing "product_id" becomes a launch request carrying the whole string as its
     * keyword; every other key is sent as a key event.
     */
    private fun buildRequestXml(key: String): String {
        return if (key.contains("product_id")) {
            wrapInEnvelope(buildLaunchAppXml(key))
        } else {
            wrapInEnvelope(buildSendKeyXml(key))
        }
    }

    private fun buildLaunchAppXml(key: String): String {
        return "<u:X_LaunchApp xmlns:u=\"urn:panasonic-com:service:p00NetworkControl:1\"><X_AppType>vc_app</X_AppType><X_LaunchKeyword>$key</X_LaunchKeyword></u:X_LaunchApp>"
    }

    private fun buildSendKeyXml(key: String): String {
        return "<u:X_SendKey xmlns:u=\"urn:panasonic-com:service:p00NetworkControl:1\"><X_KeyEvent>$key</X_KeyEvent></u:X_SendKey>"
    }

    private fun wrapInEnvelope(body: String): String {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
                "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" soapenv:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\">" +
                "<soapenv:Body>" +
                body +
                "</soapenv:Body></soapenv:Envelope>"
    }

    /**
     * The soapaction header names the same action as the body by checking the XML, so a body from
     * buildLaunchAppXml gets X_LaunchApp and anything else gets X_SendKey.
     */
    private fun buildHttpRequest(xml: String, host: String, port: Int): Request {
        val body = RequestBody.create(MediaType.parse("application/xml"), xml)
        val action = if (xml.contains("<u:X_LaunchApp")) "X_LaunchApp" else "X_SendKey"
        return Request.Builder()
                .url("http://$host:$port/nrc/control_0")
                .post(body)
                .addHeader("Content-Length", xml.length.toString())
                .addHeader("Content-Type", "application/xml")
                .addHeader("soapaction", "\"urn:panasonic-com:service:p00NetworkControl:1#$action\"")
                .build()
    }
}
