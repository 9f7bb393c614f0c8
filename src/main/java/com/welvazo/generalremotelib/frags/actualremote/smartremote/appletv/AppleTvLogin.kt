package com.welvazo.generalremotelib.frags.actualremote.smartremote.appletv

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.android.volley.Response
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStream
import java.util.zip.GZIPInputStream

class AppleTvLogin(
  /** callback for when login completed */
  private val appleTvLoginCallback: AppleTvLoginCallback
) {

  /**
   * called when click a device in the search. begins login
   * @param device the clicked device
   */
  fun login(device: SmartRemoteDevice) {
    println()
    val t = Thread {
      val appleTvVolleyConnector = AppleTvVolleyConnector.getInstance()
      appleTvVolleyConnector.setHost(device.address)
      appleTvVolleyConnector.setPort(device.port)
      // Name "AppleTV" gets 3; readResponse later uses 3 to decide the body is gzip-compressed.
      appleTvVolleyConnector.retryCount = if (device.friendlyName == "AppleTV") 3 else 4
      appleTvVolleyConnector.pairingGuid = "A480C2B1BBAB1C0D"
      // Runs on a worker thread, so this three-second wait does not block the main thread.
      Thread.sleep(3000)
      appleTvVolleyConnector.requestLogin(Response.Listener<ByteArrayInputStream> { response ->
        Log.d("remote_dev", "connected to device")
        // Volley listeners may run off the main thread; results are posted to the main looper
        // before reaching the callback.
        val handler = Handler(Looper.getMainLooper())
        handler.post { readResponse(device, response) }
      }, Response.ErrorListener { _ ->
        val handler = Handler(Looper.getMainLooper())
        handler.post { appleTvLoginCallback.onLoginResult(false) }
        Log.d("remote_dev", "connection to device failed")
      })
    }
    t.start()
  }

  /**
   * call this once raw data received.
   * @param device the device that is being logged in to
   * @param stream the input stream with the raw data
   */
  private fun readResponse(device: SmartRemoteDevice, stream: ByteArrayInputStream) {
    try {
      val appleTvVolleyConnector = AppleTvVolleyConnector.getInstance()
      var `is`: InputStream = stream
      // Only the retry count of 3 marks a gzip body; any other count reads the bytes as they are.
      if (appleTvVolleyConnector.retryCount == 3) {
        `is` = GZIPInputStream(stream)
      }
      var theByte: Int
      val line = StringBuilder()
      // Each byte becomes two hex digits, e.g. 0x0a gives "0a", so the string length is always
      // twice the byte count.
      while ((`is`.read().also { theByte = it }) > -1) {
        var fullHex = Integer.toHexString(theByte)
        if (fullHex.length < 2) fullHex = "0$fullHex"
        line.append(fullHex)
      }
      val s = line.toString()
      // The last 8 hex digits are the final 4 bytes, e.g. "...0000002a" gives 42. Fewer than 4
      // bytes makes substring throw, which reports a failed login.
      val sniphex = s.substring(s.length - 8)
      // The 8 digits are read as an unsigned number, so ids from 0x80000000 up are kept whole.
      val tmp = java.lang.Long.parseLong(sniphex, 16)
      Log.d("remote_dev", s)
      Log.d("remote_dev", "" + tmp)
      // A successful parse is never negative, so the prompt id resets to 0 and the session id is
      // stored.
      if (tmp > -1) {
        AppleTvVolleyConnector.getInstance()
          .setPromptId(0)
        AppleTvVolleyConnector.getInstance().setSessionId(tmp)
      }
      appleTvLoginCallback.onLoginResult(true)
    } catch (e: IOException) {
      e.printStackTrace()
    } catch (e: IndexOutOfBoundsException) {
      appleTvLoginCallback.onLoginResult(false)
    }
  }

  /** callback for the login result */
  interface AppleTvLoginCallback {
    /**
     * called once login completed
     * @param loggedIn true if logged in successfully
     */
    fun onLoginResult(loggedIn: Boolean)
  }

}
