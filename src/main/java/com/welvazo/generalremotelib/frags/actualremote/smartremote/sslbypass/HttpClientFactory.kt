/*
 * Builds an OkHttpClient whose TLS layer accepts any certificate chain and any hostname. The
 * single trust manager has empty check methods and reports no accepted issuers. That same object
 * is installed in the SSLContext and also handed to OkHttp, so both layers use it.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.sslbypass

import android.annotation.SuppressLint
import java.security.SecureRandom
import java.security.cert.X509Certificate
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.X509TrustManager
import okhttp3.OkHttpClient

fun create(): OkHttpClient {
    try {
        val trustAllCerts = arrayOf<TrustManager>(@SuppressLint("CustomX509TrustManager") object : X509TrustManager {
            override fun getAcceptedIssuers(): Array<X509Certificate> = arrayOf()

            @SuppressLint("TrustAllX509TrustManager")
            override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) {}

            @SuppressLint("TrustAllX509TrustManager")
            override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {}
        })

        val sslContext = SSLContext.getInstance("SSL")
        sslContext.init(null, trustAllCerts, SecureRandom())

        val sslSocketFactory = sslContext.socketFactory

        return OkHttpClient.Builder()
            .sslSocketFactory(sslSocketFactory, trustAllCerts[0] as X509TrustManager)
            .hostnameVerifier { hostname, session -> true }
            .build()

    } catch (e: Exception) {
        // Any setup failure, such as an unavailable protocol, is rethrown unchecked, so callers
        // get a RuntimeException rather than a client.
        throw RuntimeException(e)
    }
}
