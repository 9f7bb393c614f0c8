package com.welvazo.generalremotelib.frags.actualremote.smartremote.pairing.callback

import com.welvazo.generalremotelib.frags.actualremote.smartremote.control.connect.PairingConfig
import com.welvazo.generalremotelib.frags.actualremote.smartremote.control.connect.PairingResponse
import org.json.JSONObject

class ResponseParser {
    /**
     * After a response string, parse a pairing result, either a token or failure
     */
    fun parsePairResult(response: String): PairingResponse? {
        try{
            print(response.replace(Regex("(\"AUTH_TOKEN\"\\s*:\\s*\")[^\"]*"), "\$1****"))
            val responseObj = JSONObject(response)
            val pairingResponse = PairingResponse()
            // Any missing STATUS or RESULT throws and the whole method returns null instead of a
            // failed response.
            val success =
                responseObj.getJSONObject("STATUS").getString("RESULT") == "SUCCESS"
            pairingResponse.paired = success
            if (success) {
                // The token is only read on SUCCESS; a SUCCESS without ITEM.AUTH_TOKEN throws and
                // also yields null.
                val token = JSONObject(response).getJSONObject("ITEM").getString("AUTH_TOKEN")
                pairingResponse.token = token
                return pairingResponse
            }
            return pairingResponse
        } catch (er:Exception){
            return null
        }
    }

    /**
     * Tells whether the response's STATUS RESULT is SUCCESS
     */
    fun isSuccess(str: String): Boolean {
        // Any parse error or missing key counts as not successful instead of throwing.
        return try {
            val obj = JSONObject(str)
            val status = obj.getJSONObject("STATUS")
            status.getString("RESULT") == "SUCCESS"
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Parses the response to a pairing start request
     */
    fun parsePairingStart(response: String): PairingConfig {
        val config = PairingConfig()
        // Created outside the try blocks, so a body that is not json throws to the caller instead
        // of returning a default config.
        val obj =JSONObject(response)

        try {
            //read the pairing request token and the challenge type
            val item = obj.getJSONObject("ITEM")
            // Each try block is independent: a missing ITEM leaves these fields at their defaults
            // but STATUS is still read.
            config.inputType = item.getInt("PAIRING_REQ_TOKEN")
            config.maxLength = item.getInt("CHALLENGE_TYPE")
        } catch (_: Exception) {
        }

        try {
            //read the status result if present
            val status = obj.getJSONObject("STATUS")
            // The STATUS RESULT string, such as SUCCESS, is stored in pin.
            config.pin = status.getString("RESULT")
        } catch (_: Exception) {
        }

        return config
    }
}
