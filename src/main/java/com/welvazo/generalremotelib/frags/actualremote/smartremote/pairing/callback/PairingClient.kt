/*
 * Sends a TV's HTTP calls over OkHttp, each asynchronously: pairing start, pair, pairing cancel,
 * key commands and a current-input query. Each public method builds a request under addressRoot
 * and enqueues it. It reads the body on OkHttp's callback thread, parses it with ResponseParser,
 * then posts one PairingCallback method on the main thread through mainHandler. setAddress must
 * run before any request, because addressRoot is lateinit. Exchanges pass through
 * logExchangeDetails, which masks auth values and numbers its entries with a counter shared by
 * every instance.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.pairing.callback

import android.os.Handler
import android.os.Looper
import com.welvazo.generalremotelib.frags.actualremote.smartremote.control.connect.report.CrashReporter
import com.welvazo.generalremotelib.frags.actualremote.smartremote.control.connect.PairingResponse
import com.welvazo.generalremotelib.frags.actualremote.smartremote.sslbypass.create
import com.welvazo.generalremotelib.frags.actualremote.smartremote.control.connect.PairingConfig
import com.welvazo.generalremotelib.tools.config.AppPreferences
import com.welvazo.generalremotelib.tools.logging.CrashLogger
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

/**
 * Manages sending http requests through okhttp - autheticating, pairing, raw keys, etc
 * Does NOT handle any user interactions should they be required, mostly just sends them and parses results
 */
class PairingClient(private val callback: PairingCallback) {
    /**
     * Living in the companion object, the counter keeps counting across PairingClient instances;
     * it only advances when an entry is actually written.
     */
    companion object{
        private var attemptCount = 0
    }
    private val jsonMediaType = MediaType.parse("application/json; charset=utf-8")
    private val parser = ResponseParser()
    private val httpClient: OkHttpClient = create()
    /**
     * Set only by setAddress; building any address before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var addressRoot: String
    /**
     * OkHttp runs Callback methods on its own threads, so results hop to the main looper before
     * reaching the callback.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Sends a GET carrying an AUTH header; only a success flag reaches the callback, and the body
     * itself is dropped after logging.
     */
    fun fetchCurrentInput(){

        // Unlike sendKeyCommand, the token is read from AppPreferences rather than passed in by the
        // caller.
        val token:String = AppPreferences.getInstance().getVizioNewToken()
        val address="$addressRoot/menu_native/dynamic/tv_settings/devices/current_input"


        val request: Request = buildGetRequest(address,token)

        try {
            httpClient.newCall(request).enqueue(object : Callback {
                // A null exception yields an empty message, so the log entry still gets written.
                override fun onFailure(call: Call, e: IOException?) {
                    mainHandler.post {
                        logExchangeDetails(request,e?.message?:"")
                        callback.onCurrentInput(false)
                    }
                }
                override fun onResponse(call: Call, response: Response) {
                    // string() reads the whole body and closes it, so it can be called once;
                    // resStr is reused for both logging and parsing.
                    val resStr: String = response.body()!!.string()
                    logExchangeDetails(request,resStr)
                    // isSuccess gives false for a body that is not JSON or lacks STATUS.RESULT, so
                    // a malformed reply counts as failure; e.g. {"STATUS":{"RESULT":"SUCCESS"}}
                    // gives true.
                    val success:Boolean =parser.isSuccess(resStr)

                    // Parsing finishes on the background thread, and only the resulting Boolean is
                    // handed to the main thread.
                    mainHandler.post {
                        callback.onCurrentInput(success)
                    }
                }
            })
        } catch (e: IOException) {
            logExchangeDetails(request,e.message?:"")
            mainHandler.post {
                e.printStackTrace()
                callback.onCurrentInput(false)
            }
        }

    }

    /**
     * No token is passed, so this PUT goes out without an AUTH header.
     */
    fun startPairing(pairingStartJson: JSONObject) {
        val address = "$addressRoot/pairing/start"
        val request: Request = buildPutRequest(pairingStartJson, address)

        try {
            httpClient.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException?) {
                    mainHandler.post {
                        logExchangeDetails(request,e?.message?:"")
                        callback.onPairingStarted(null)
                    }
                }
                override fun onResponse(call: Call, response: Response) {
                    val resStr: String = response.body()!!.string()
                    // The request JSON is logged as content, with any AUTH_TOKEN value masked by
                    // maskAuthToken.
                    logExchangeDetails(request,resStr,pairingStartJson.toString())
                    // parsePairingStart can throw on a body that is not json; that case is
                    // reported to onPairingStarted as null.
                    val pairingConfig:PairingConfig? = try {
                        parser.parsePairingStart(resStr)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                    mainHandler.post {
                        callback.onPairingStarted(pairingConfig)
                    }
                }
            })
        } catch (e: IOException) {
            logExchangeDetails(request,e.message?:"")
            mainHandler.post {
                e.printStackTrace()
                callback.onPairingStarted(null)
            }
        }
    }

    fun cancelPairing(cancelPairingJson: JSONObject) {
        val address = "$addressRoot/pairing/cancel"
        val request: Request = buildPutRequest(cancelPairingJson, address)

        try {
            httpClient.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException?) {
                    logExchangeDetails(request,e?.message?:"")
                    mainHandler.post { callback.onCancelled(true) }
                }
                override fun onResponse(call: Call, response: Response) {
                    val resStr: String = response.body()!!.string()
                    logExchangeDetails(request,resStr,cancelPairingJson.toString())
                    mainHandler.post { callback.onCancelled(false) }
                }
            })
        } catch (e: IOException) {
            logExchangeDetails(request,e.message?:"")
            mainHandler.post {
                e.printStackTrace()
                callback.onCancelled(false)
            }
        }
    }

    /**
     * The callback receives null for a network failure or an unparsable body; otherwise it
     * receives a PairingResponse whose token is set only when paired is true.
     */
    fun sendPair(pairingPairJson: JSONObject) {
        val address = "$addressRoot/pairing/pair"
        val request: Request = buildPutRequest(pairingPairJson, address)
        try {
            httpClient.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException?) {
                    logExchangeDetails(request,e?.message?:"")
                    mainHandler.post {
                        callback.onPaired(null)
                    }
                }
                override fun onResponse(call: Call, response: Response) {
                    val resStr: String = response.body()!!.string()
                    logExchangeDetails(request,resStr,pairingPairJson.toString())
                    // null means the body was not parsable; a non-null result with paired false
                    // means the TV answered without SUCCESS.
                    val result: PairingResponse? =parser.parsePairResult(resStr)
                    mainHandler.post {
                        callback.onPaired(result)
                    }
                }
            })
        } catch (e: IOException) {
            logExchangeDetails(request,e.message?:"")
            mainHandler.post {
                e.printStackTrace()
                callback.onPaired(null)
            }
        }
    }

    /**
     * The caller supplies the token, which becomes the AUTH header; the path keeps its trailing
     * slash.
     */
    fun sendKeyCommand(commandKeyJson: JSONObject, vizioToken: String) {
        val address = "$addressRoot/key_command/"
        val request = buildPutRequest(commandKeyJson, address, vizioToken)
        try {
            httpClient.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException?) {
                    logExchangeDetails(request,e?.message?:"")
                    mainHandler.post {
                        callback.onKeyCommand(false)
                    }
                }
                override fun onResponse(call: Call, response: Response) {
                    val resStr:String =response.body()!!.string()
                    logExchangeDetails(request,resStr,commandKeyJson.toString())
                    println(resStr)
                    // A missing or non-SUCCESS STATUS.RESULT reports false, the same as a network
                    // failure.
                    val success:Boolean = parser.isSuccess(resStr)
                    mainHandler.post {
                        callback.onKeyCommand(success)
                    }
                }
            })
        } catch (e: IOException) {
            logExchangeDetails(request,e.message?:"")
            mainHandler.post {
                e.printStackTrace()
                callback.onKeyCommand(false)
            }
        }
    }

    /**
     * Builds a request with the supplied parameters
     */
    private fun buildPutRequest(json: JSONObject, url: String, token: String? = null): Request {
        // The body is the JSON text, labelled with the JSON media type declared above.
        val requestBody = RequestBody.create(jsonMediaType, json.toString())
        val request: Request.Builder = Request.Builder()
            .url(url)
            .put(requestBody)
        // Leaving token null omits AUTH entirely; the three pairing calls rely on that default.
        if (token != null) {
            request.header("AUTH", token)
        }
        return request.build()
    }
    /**
     * Unlike buildPutRequest, this one always sets AUTH, since fetchCurrentInput always has a
     * token.
     */
    private fun buildGetRequest(url: String, token: String): Request {
        return Request.Builder()
            .url(url)
            .get()
            .header("AUTH", token)
            .build()
    }

    fun setAddress(ip: String, port: Int) {
        addressRoot = "https://$ip:$port"
    }

    /**
     * response holds either the body text or an exception message; content is the request JSON, or
     * null for calls without one.
     */
    private fun logExchangeDetails(request: Request, response: String,content: String? = null){
        // Connection failures return here before the counter moves, so they leave no numbered
        // entry.
        if(response.contains("Failed to connect to")){
            return
        }

        // Exchanges on either of these two ports are dropped before anything is logged.
        if(request.url().port() == 7345||request.url().port() == 9000){
            return
        }

        var headersStr ="headers { "
        // request.header returns the last value for a name, so a repeated header shows once per
        // name occurrence with that same value.
        for(head in request.headers().names()){
            // the AUTH token is a secret and is kept out of the logs
            val value = if (head.equals("AUTH", ignoreCase = true)) "***" else request.header(head)
            headersStr+= "$head: $value, "
        }
        headersStr+=" }"

        val methodStr =  request.method()
        val urlStr =  request.url().url()
        val portStr =  request.url().port()

        // The response passes through maskAuthToken too, because a successful pair reply carries
        // AUTH_TOKEN; a null content prints as "null".
        val summary = "port: $portStr, response: ${maskAuthToken(response)}, $methodStr, $headersStr, content: ${content?.let { maskAuthToken(it) }}. "

        CrashLogger.log(summary)
        // The counter is read before the increment, so the first entry is "attempt 0".
        CrashReporter.logSendError("attempt $attemptCount",summary)
        attemptCount++
    }

    // the AUTH_TOKEN value of a json body is a secret and is kept out of the logs
    private fun maskAuthToken(text: String): String {
        // Group 1 keeps the key, colon and spacing, and the value pattern steps over escaped
        // characters, so {"AUTH_TOKEN": "ab\"c"} becomes {"AUTH_TOKEN": "***"}; values that aren't
        // strings are left unchanged.
        return Regex("(\"AUTH_TOKEN\"\\s*:\\s*)\"(?:[^\"\\\\]|\\\\.)*\"").replace(text, "$1\"***\"")
    }
}
