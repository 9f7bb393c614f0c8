// Stand-in for a Samsung smart TV, for tests: on 127.0.0.1, its device description (for the LOCATION of an SSDP
// answer) and its remote-control websocket /api/v2/channels/samsung.remote.control, over TLS on 8002 (a certificate
// signed by itself, made at start) and plain on 8001 (an older model has only this one). On 8002 a client that brings
// no token the TV issued waits for the viewer: approve() lets it in with an ms.channel.connect event carrying a new
// token, deny() blocks its name and drops it (a blocked name is dropped at once later on); a known token is let in at
// once. On 8001 every client is let in. The TV records the KEY_* codes of the Click frames of the clients it let in.
package standin;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.CustomSSLWebSocketServerFactory;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Closeable;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import fi.iki.elonen.NanoHTTPD;

public class FakeSamsungTv implements Closeable {
    private static final String CHANNEL = "/api/v2/channels/samsung.remote.control";

    private final NanoHTTPD description;
    private final WebSocketServer secure;
    private final WebSocketServer plain;
    private final Random random = new Random();
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final Set<String> blocked = ConcurrentHashMap.newKeySet();
    private final Map<WebSocket, String> waiting = new ConcurrentHashMap<>();
    private final Set<WebSocket> admitted = ConcurrentHashMap.newKeySet();
    private final List<String> keys = new CopyOnWriteArrayList<>();

    /** A TV with both ports, or (withTls false) an older one with the plain port only. */
    public FakeSamsungTv(String name, boolean withTls) throws Exception {
        description = TvHost.description(name, "Samsung Electronics");
        plain = start(new Channel(8001, false));
        if (withTls) {
            Channel channel = new Channel(8002, true);
            channel.setWebSocketFactory(new CustomSSLWebSocketServerFactory(TvHost.selfSignedTls(name),
                    new String[]{"TLSv1.2"}, null));
            secure = start(channel);
        } else {
            secure = null;
        }
    }

    public String location() {
        return TvHost.location(description);
    }

    /** The KEY_* codes clicked so far. */
    public List<String> keys() {
        return keys;
    }

    /** The tokens issued so far. */
    public Set<String> tokens() {
        return tokens;
    }

    /** Whether a client waits for the viewer's answer. */
    public boolean asking() {
        return !waiting.isEmpty();
    }

    /** The viewer allows the clients that wait. */
    public void approve() {
        for (Map.Entry<WebSocket, String> client : waiting.entrySet()) {
            String token = String.valueOf(10000000 + random.nextInt(90000000));
            tokens.add(token);
            waiting.remove(client.getKey());
            admit(client.getKey(), client.getValue(), token);
        }
    }

    /** The viewer denies the clients that wait. */
    public void deny() {
        for (Map.Entry<WebSocket, String> client : waiting.entrySet()) {
            blocked.add(client.getValue());
            waiting.remove(client.getKey());
            // A denied client is dropped without a message, while a real TV first sends it an
            // ms.channel.unauthorized event.
            client.getKey().close();
        }
    }

    private void admit(WebSocket conn, String name, String token) {
        admitted.add(conn);
        try {
            String id = Integer.toHexString(conn.hashCode());
            JSONObject client = new JSONObject().put("id", id).put("attributes", new JSONObject().put("name", name));
            JSONObject data = new JSONObject().put("id", id).put("clients", new JSONArray().put(client));
            if (token != null) data.put("token", token);
            conn.send(new JSONObject().put("event", "ms.channel.connect").put("data", data).toString());
        } catch (JSONException e) {
            conn.close();
        }
    }

    private void opened(WebSocket conn, ClientHandshake handshake, boolean tls) throws IOException {
        URI uri = URI.create(handshake.getResourceDescriptor());
        String name = null;
        String token = null;
        for (String pair : uri.getRawQuery() == null ? new String[0] : uri.getRawQuery().split("&")) {
            String value = URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), "UTF-8");
            if (pair.startsWith("name=")) name = value;
            else if (pair.startsWith("token=")) token = value;
        }
        if (!CHANNEL.equals(uri.getPath()) || name == null || (tls && blocked.contains(name))) conn.close();
        else if (!tls || (token != null && tokens.contains(token))) admit(conn, name, token);
        else waiting.put(conn, name);
    }

    private void received(WebSocket conn, String message) {
        if (!admitted.contains(conn)) return;
        try {
            JSONObject frame = new JSONObject(message);
            JSONObject params = frame.getJSONObject("params");
            if ("ms.remote.control".equals(frame.getString("method")) && "Click".equals(params.getString("Cmd"))) {
                keys.add(params.getString("DataOfCmd"));
            }
        } catch (JSONException e) {
            // not a command
        }
    }

    private static WebSocketServer start(Channel channel) throws InterruptedException, IOException {
        channel.setReuseAddr(true);
        channel.start();
        if (!channel.started.await(10, TimeUnit.SECONDS) || channel.failure != null) {
            throw new IOException("port " + channel.getPort() + " is not free", channel.failure);
        }
        return channel;
    }

    private class Channel extends WebSocketServer {
        final boolean tls;
        final CountDownLatch started = new CountDownLatch(1);
        volatile Exception failure;

        Channel(int port, boolean tls) throws IOException {
            super(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
            this.tls = tls;
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
            try {
                opened(conn, handshake, tls);
            } catch (IOException | IllegalArgumentException e) {
                conn.close();
            }
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            waiting.remove(conn);
            admitted.remove(conn);
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
            received(conn, message);
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
            if (conn == null) {
                failure = ex;
                started.countDown();
            }
        }

        @Override
        public void onStart() {
            started.countDown();
        }
    }

    @Override
    public void close() {
        description.stop();
        for (WebSocketServer server : new WebSocketServer[]{secure, plain}) {
            try {
                if (server != null) server.stop(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
