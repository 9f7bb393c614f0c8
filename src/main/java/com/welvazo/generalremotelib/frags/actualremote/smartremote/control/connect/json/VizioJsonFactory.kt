package com.welvazo.generalremotelib.frags.actualremote.smartremote.control.connect.json

import org.json.JSONArray
import org.json.JSONObject

/**
 * Request bodies of the Vizio SmartCast API.
 */
class VizioJsonFactory {
    /**
     * Starts (or cancels) pairing for this app.
     */
    fun pairingJson(deviceName: String, deviceId: String): JSONObject =
        JSONObject().put("DEVICE_NAME", deviceName).put("DEVICE_ID", deviceId)

    /**
     * Answers the TV's challenge with the PIN it shows.
     */
    fun pairingPairJson(deviceId: String, challengeType: Int, pin: String, pairingRequestToken: Int): JSONObject =
        JSONObject().put("DEVICE_ID", deviceId).put("CHALLENGE_TYPE", challengeType)
            .put("RESPONSE_VALUE", pin).put("PAIRING_REQ_TOKEN", pairingRequestToken)

    /**
     * One key press, e.g. Pair(5, 1) (volume up) gives {"KEYLIST":[{"CODESET":5,"CODE":1,"ACTION":"KEYPRESS"}]}.
     */
    fun codeJson(codeSetAndCode: Pair<Int, Int>): JSONObject =
        JSONObject().put("KEYLIST", JSONArray().put(JSONObject().put("CODESET", codeSetAndCode.first)
            .put("CODE", codeSetAndCode.second).put("ACTION", "KEYPRESS")))
}
