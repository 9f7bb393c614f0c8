// Stand-in for an LG webOS TV, for tests: on 127.0.0.1, its device description (HTTP) and its SSAP websocket.
// A client it doesn't know registers with the PIN the TV shows (pin()) and gets a client key, which lets it in
// without a PIN later. It answers ssap:// requests of registered clients, hands out a pointer socket for buttons,
// and records the buttons, the request URIs and the typed text.
package standin;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Closeable;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import fi.iki.elonen.NanoHTTPD;

public class FakeWebOsTv implements Closeable {
    private final NanoHTTPD description;
    private final WebSocketServer ssap;
    private final int ssapPort;
    private final String pin = String.format("%04d", new Random().nextInt(10000));
    private final Set<String> clientKeys = ConcurrentHashMap.newKeySet();
    private final Set<WebSocket> registered = ConcurrentHashMap.newKeySet();
    private final List<String> buttons = new CopyOnWriteArrayList<>();
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private final StringBuffer text = new StringBuffer();
    private volatile String pendingRegistration;

    /** Its SSAP websocket on a free port. */
    public FakeWebOsTv(String name) throws IOException, InterruptedException {
        this(name, 0);
    }

    /** Its SSAP websocket on port (0: a free one). */
    public FakeWebOsTv(String name, int port) throws IOException, InterruptedException {
        final InetAddress loopback = InetAddress.getByName("127.0.0.1");
        description = TvHost.description(name, "LG Electronics");
        try (ServerSocket free = new ServerSocket(port, 1, loopback)) {
            ssapPort = free.getLocalPort();
        }
        final CountDownLatch started = new CountDownLatch(1);
        ssap = new WebSocketServer(new InetSocketAddress(loopback, ssapPort)) {
            @Override
            public void onOpen(WebSocket conn, ClientHandshake handshake) {
            }

            @Override
            public void onClose(WebSocket conn, int code, String reason, boolean remote) {
                registered.remove(conn);
            }

            @Override
            public void onMessage(WebSocket conn, String message) {
                if (conn.getResourceDescriptor().startsWith("/pointer")) {
                    for (String line : message.split("\n")) {
                        if (line.startsWith("name:")) buttons.add(line.substring(5));
                    }
                } else {
                    try {
                        handle(conn, new JSONObject(message));
                    } catch (JSONException e) {
                        conn.close();
                    }
                }
            }

            @Override
            public void onError(WebSocket conn, Exception ex) {
            }

            @Override
            public void onStart() {
                started.countDown();
            }
        };
        ssap.setReuseAddr(true);
        ssap.start();
        started.await(5, TimeUnit.SECONDS);
    }

    public String location() {
        return TvHost.location(description);
    }

    public int ssapPort() {
        return ssapPort;
    }

    /**
     * The PIN the TV shows while a new client registers.
     */
    public String pin() {
        return pin;
    }

    public List<String> buttons() {
        return buttons;
    }

    public List<String> requests() {
        return requests;
    }

    public String text() {
        return text.toString();
    }

    private void handle(WebSocket conn, JSONObject message) throws JSONException {
        String type = message.optString("type");
        String id = message.optString("id");
        JSONObject payload = message.optJSONObject("payload");
        if (payload == null) payload = new JSONObject();
        if (type.equals("register")) {
            String key = payload.optString("client-key", null);
            if (key != null && clientKeys.contains(key)) {
                registered.add(conn);
                send(conn, "registered", id, new JSONObject().put("client-key", key));
            } else {
                pendingRegistration = id;
                send(conn, "response", id, new JSONObject().put("pairingType", "PIN").put("returnValue", true));
            }
            return;
        }
        String uri = message.optString("uri");
        if (uri.equals("ssap://pairing/setPin")) {
            if (pin.equals(payload.optString("pin")) && pendingRegistration != null) {
                String key = UUID.randomUUID().toString();
                clientKeys.add(key);
                registered.add(conn);
                send(conn, "response", id, new JSONObject().put("returnValue", true));
                send(conn, "registered", pendingRegistration, new JSONObject().put("client-key", key));
                pendingRegistration = null;
            } else {
                conn.send(new JSONObject().put("type", "error").put("id", id).put("error", "403 pin mismatch")
                        .put("payload", new JSONObject()).toString());
            }
            return;
        }
        if (!registered.contains(conn)) {
            conn.send(new JSONObject().put("type", "error").put("id", id).put("error", "401 insufficient permissions")
                    .put("payload", new JSONObject()).toString());
            return;
        }
        requests.add(uri);
        JSONObject answer = new JSONObject().put("returnValue", true);
        if (uri.equals("ssap://com.webos.service.ime/insertText")) {
            text.append(payload.optString("text"));
        } else if (uri.equals("ssap://com.webos.service.ime/deleteCharacters")) {
            text.setLength(Math.max(0, text.length() - payload.optInt("count", 1)));
        } else if (uri.equals("ssap://com.webos.service.networkinput/getPointerInputSocket")) {
            answer.put("socketPath", "ws://127.0.0.1:" + ssapPort + "/pointer/" + UUID.randomUUID());
        } else if (type.equals("subscribe")) {
            answer.put("currentWidget", new JSONObject().put("focus", false));
        }
        send(conn, "response", id, answer);
    }

    private static void send(WebSocket conn, String type, String id, JSONObject payload) throws JSONException {
        conn.send(new JSONObject().put("type", type).put("id", id).put("payload", payload).toString());
    }

    @Override
    public void close() {
        description.stop();
        try {
            ssap.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
