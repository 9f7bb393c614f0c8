// Stand-in for the server of a HOT cable box, for tests and runs: a TLS websocket on 127.0.0.1 (a self-signed
// certificate) that speaks the JSON of the app's socket package, {"code": .., "data": {"deviceId": .., "userId": ..,
// "mode": ..}}. It answers "getDevices" with its device list for the sender's deviceId, sent to every connected
// phone as the box does, records the key codes sent to its device (keys()) and acknowledges each with its mode.
// By hand: java standin.FakeHotBox [port] with the app's class path (port 8443, the app's default_hot_server).
package standin;

import com.google.android.remote.common.security.SecureSession;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.DefaultSSLWebSocketServerFactory;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.InetSocketAddress;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.Security;
import java.security.cert.Certificate;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class FakeHotBox extends WebSocketServer {
    private final String deviceId;
    private final String deviceName;
    private final List<String> keys = new CopyOnWriteArrayList<>();
    private final CountDownLatch started = new CountDownLatch(1);

    public FakeHotBox(String deviceName, int port) throws Exception {
        super(new InetSocketAddress("127.0.0.1", port));
        this.deviceName = deviceName;
        this.deviceId = "stb-" + Integer.toHexString(deviceName.hashCode());
        KeyPair pair = SecureSession.newKeyPair();
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        store.setKeyEntry("box", pair.getPrivate(), "box".toCharArray(),
                new Certificate[] {SecureSession.selfSigned(pair, deviceName)});
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(store, "box".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLSv1.2");
        tls.init(keyManagers.getKeyManagers(), null, null);
        setWebSocketFactory(new DefaultSSLWebSocketServerFactory(tls));
        setReuseAddr(true);
        start();
        started.await(10, TimeUnit.SECONDS);
    }

    /** On a free port. */
    public FakeHotBox(String deviceName) throws Exception {
        this(deviceName, 0);
    }

    public String uri() {
        return "wss://127.0.0.1:" + getPort();
    }

    public String deviceId() {
        return deviceId;
    }

    /** The key codes sent to this box's device, in order. */
    public List<String> keys() {
        return keys;
    }

    /** Closes every phone's socket, as the box does when it restarts its server. */
    public void dropConnections() {
        for (WebSocket connection : getConnections()) {
            connection.close();
        }
    }

    public void close() throws InterruptedException {
        stop(1000);
    }

    @Override
    public void onMessage(WebSocket connection, String message) {
        try {
            JSONObject request = new JSONObject(message);
            String code = request.getString("code");
            JSONObject data = request.getJSONObject("data");
            JSONObject reply = new JSONObject().put("deviceId", data.getString("deviceId"));
            if (code.equals("getDevices")) {
                reply.put("devices", new JSONArray().put(new JSONObject()
                        .put("deviceId", deviceId).put("deviceName", deviceName).put("deviceStatus", true)));
            } else if (deviceId.equals(data.optString("userId"))) {
                keys.add(code);
                reply.put("userId", deviceId).put("mode", data.getString("mode"));
            } else {
                return;
            }
            broadcast(new JSONObject().put("code", code).put("data", reply).toString());
        } catch (JSONException e) {
            connection.close();
        }
    }

    @Override
    public void onOpen(WebSocket connection, ClientHandshake handshake) {
    }

    @Override
    public void onClose(WebSocket connection, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket connection, Exception ex) {
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    public static void main(String[] args) throws Exception {
        Security.addProvider(new BouncyCastleProvider()); // for its self-signed certificate on a plain JVM
        FakeHotBox box = new FakeHotBox("HOT box", args.length > 0 ? Integer.parseInt(args[0]) : 8443);
        System.out.println("HOT box at " + box.uri() + ", device " + box.deviceId());
    }
}
