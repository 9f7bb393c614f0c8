/*
 * Builds an SSLContext for the named protocol whose only trust manager has empty checks and no
 * accepted issuers, so no certificate chain is rejected.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.connection.secure

import android.annotation.SuppressLint
import java.security.SecureRandom
import java.security.cert.X509Certificate
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.X509TrustManager

/**
 * An SSL context that accepts any certificate: TVs serve self-signed ones.
 */
object TrustAllSslFactory {
    /**
     * A new context is made on every call; an unknown protocol name makes getInstance throw
     * NoSuchAlgorithmException.
     */
    fun createSslContext(protocol: String): SSLContext {
        val trustAll = @SuppressLint("CustomX509TrustManager") object : X509TrustManager {
            override fun getAcceptedIssuers(): Array<X509Certificate> = arrayOf()

            @SuppressLint("TrustAllX509TrustManager")
            override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) {}

            @SuppressLint("TrustAllX509TrustManager")
            override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {}
        }
        val context = SSLContext.getInstance(protocol)
        // With null key managers, no client certificate is presented.
        context.init(null, arrayOf<TrustManager>(trustAll), SecureRandom())
        return context
    }
}
