// Parts the TV stand-ins share, for tests: the UPnP device description a TV serves at the LOCATION of its SSDP
// answer (plain HTTP on a free port of 127.0.0.1), the body of a request to a TV's HTTP server, and a TLS context with a self-signed certificate made at run time,
// as TVs have.
package standin;

import com.google.android.remote.common.security.SecureSession;

import java.io.DataInputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.cert.Certificate;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import fi.iki.elonen.NanoHTTPD;

final class TvHost {
    private TvHost() {
    }

    /** Serves the description of a media renderer named name, made by manufacturer, until stopped. */
    static NanoHTTPD description(final String name, final String manufacturer) throws IOException {
        NanoHTTPD server = new NanoHTTPD("127.0.0.1", 0) {
            @Override
            public Response serve(IHTTPSession session) {
                // The description has no serviceList, unlike a real media renderer's, which lists
                // its services and their control URLs. The UDN here is the manufacturer and port
                // rather than a UUID.
                return newFixedLengthResponse(Response.Status.OK, "text/xml", "<?xml version=\"1.0\"?>"
                        + "<root xmlns=\"urn:schemas-upnp-org:device-1-0\"><device>"
                        + "<deviceType>urn:schemas-upnp-org:device:MediaRenderer:1</deviceType><friendlyName>" + name
                        + "</friendlyName><manufacturer>" + manufacturer + "</manufacturer><UDN>uuid:" + manufacturer
                        + "-" + getListeningPort() + "</UDN></device></root>");
            }
        };
        server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        return server;
    }

    static String location(NanoHTTPD server) {
        return "http://127.0.0.1:" + server.getListeningPort() + "/";
    }

    /** The body of a request, as long as its Content-Length says. */
    static byte[] body(NanoHTTPD.IHTTPSession session) throws IOException {
        String length = session.getHeaders().get("content-length");
        byte[] data = new byte[length == null ? 0 : Integer.parseInt(length)];
        new DataInputStream(session.getInputStream()).readFully(data);
        return data;
    }

    /** A TLS 1.2 server context with a new RSA key and a certificate signed by that key. */
    static SSLContext selfSignedTls(String name) throws GeneralSecurityException, IOException {
        KeyPair pair = SecureSession.newKeyPair();
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        char[] password = "tv".toCharArray();
        store.setKeyEntry("tv", pair.getPrivate(), password, new Certificate[]{SecureSession.selfSigned(pair, name)});
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, password);
        SSLContext tls = SSLContext.getInstance("TLSv1.2");
        tls.init(keys.getKeyManagers(), null, null);
        return tls;
    }
}
