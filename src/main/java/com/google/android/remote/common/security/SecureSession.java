/*
 * Builds the client's TLS identity. getInstance loads a PKCS#12 store from the app's files
 * directory. On first use it instead creates a 2048-bit RSA key pair with a self-signed
 * certificate named after the device's manufacturer and model, and writes the store there. The
 * private constructor then makes key managers from that store and a TLS context from them, which
 * SocketWriter uses to open its socket. getInstance is synchronized so two first calls cannot both
 * create and write the file; later calls read the same key back.
 */
package com.google.android.remote.common.security;

import android.content.Context;
import android.os.Build;

import org.bouncycastle.x509.X509V3CertificateGenerator;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;
import javax.security.auth.x500.X500Principal;

/**
 * The client's RSA key and self-signed certificate (made once, kept in the app's files) and a TLS
 * context that shows them. Devices have self-signed certificates too, so any is accepted: trust
 * comes from pairing, whose secret binds both certificates.
 */
public final class SecureSession {

  private static final String FILE = "remote_session.p12";
  private static final String ALIAS = "remote";
  private static final char[] PASSWORD = "remote".toCharArray();

  private final X509Certificate certificate;
  private final SSLContext sslContext;

  private SecureSession(KeyStore store) throws GeneralSecurityException {
    // The certificate sent in the handshake, read from the same entry the key managers use.
    certificate = (X509Certificate) store.getCertificate(ALIAS);
    KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    // The password must match the one the key entry was stored with, or init fails.
    keys.init(store, PASSWORD);
    sslContext = SSLContext.getInstance("TLS");
    sslContext.init(keys.getKeyManagers(), new TrustManager[] {ACCEPT_ANY}, new SecureRandom());
  }

  public static synchronized SecureSession getInstance(Context context)
      throws GeneralSecurityException, IOException {
    File file = new File(context.getFilesDir(), FILE);
    KeyStore store = KeyStore.getInstance("PKCS12");
    if (file.exists()) {
      try (InputStream in = new FileInputStream(file)) {
        // A file that cannot be read or decrypted throws here; it is not replaced with a new key.
        store.load(in, PASSWORD);
      }
    } else {
      // An empty store has to be loaded before entries can be set on it.
      store.load(null, null);
      KeyPair pair = newKeyPair();
      store.setKeyEntry(
          ALIAS,
          pair.getPrivate(),
          PASSWORD,
          new Certificate[] {selfSigned(pair, Build.MANUFACTURER + " " + Build.MODEL)});
      try (OutputStream out = new FileOutputStream(file)) {
        store.store(out, PASSWORD);
      }
    }
    return new SecureSession(store);
  }

  public static KeyPair newKeyPair() throws GeneralSecurityException {
    KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
    generator.initialize(2048);
    return generator.generateKeyPair();
  }

  /** A certificate for the key pair, signed by itself, valid for ten years. */
  public static X509Certificate selfSigned(KeyPair pair, String name)
      throws GeneralSecurityException {
    // Characters that have meaning in an X.500 name are turned into spaces, so a name such as A,B
    // gives CN=A B.
    X500Principal subject = new X500Principal("CN=" + name.replaceAll("[,=+<>#;\"\\\\]", " "));
    long now = System.currentTimeMillis();
    X509V3CertificateGenerator generator = new X509V3CertificateGenerator();
    // The current time in milliseconds serves as the serial, so certificates made at different
    // moments differ.
    generator.setSerialNumber(BigInteger.valueOf(now));
    generator.setIssuerDN(subject);
    generator.setSubjectDN(subject);
    // Valid from a day back, so a peer whose clock is up to a day behind already accepts it.
    generator.setNotBefore(new Date(now - 24L * 3600 * 1000));
    // The long literal keeps the product from overflowing int: ten years is 315,360,000,000 ms,
    // far above 2,147,483,647. Leap days are not counted.
    generator.setNotAfter(new Date(now + 10L * 365 * 24 * 3600 * 1000));
    generator.setPublicKey(pair.getPublic());
    generator.setSignatureAlgorithm("SHA256WithRSAEncryption");
    byte[] encoded = generator.generate(pair.getPrivate()).getEncoded();
    // The encoded certificate is parsed again so that the platform's X509Certificate type is
    // returned.
    return (X509Certificate)
        CertificateFactory.getInstance("X.509")
            .generateCertificate(new ByteArrayInputStream(encoded));
  }

  public SSLContext getSslContext() {
    return sslContext;
  }

  public X509Certificate getCertificate() {
    return certificate;
  }

  private static final X509TrustManager ACCEPT_ANY =
      new X509TrustManager() {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) {}

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) {}

        @Override
        public X509Certificate[] getAcceptedIssuers() {
          return new X509Certificate[0];
        }
      };
}
