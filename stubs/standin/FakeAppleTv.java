// Stand-in for an Apple TV, for tests: its DACP server over HTTP on 127.0.0.1, advertised over mDNS (jmDNS bound to
// 127.0.0.1) as _touch-able._tcp with DvTy=AppleTV. pair(remote, pin) is the user choosing a remote on the TV and
// typing its PIN: it browses _touch-remote._tcp for that remote, calls its /pair with the pairing code and its own
// service name, and keeps the pairing GUID (cmpg) of the reply. /login accepts only a kept GUID (mlog with a session
// id, else 503); playpause and controlpromptentry need that session and are recorded.
package standin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;

import fi.iki.elonen.NanoHTTPD;

public class FakeAppleTv extends NanoHTTPD implements Closeable {
    private static final String REMOTE_TYPE = "_touch-remote._tcp.local.";

    private final String serviceName;
    private final JmDNS mdns;
    private final List<String> pairedGuids = new CopyOnWriteArrayList<>();
    private final List<String> logins = new CopyOnWriteArrayList<>();
    private final List<String> commands = new CopyOnWriteArrayList<>();
    private volatile int sessionId = -1;

    /** serviceName: the 16 hex digits an Apple TV advertises under; name: its CtlN. */
    public FakeAppleTv(String serviceName, String name) throws IOException {
        super("127.0.0.1", 0);
        this.serviceName = serviceName;
        start(SOCKET_READ_TIMEOUT, true);
        mdns = JmDNS.create(InetAddress.getByName("127.0.0.1"), "fake-apple-tv");
        Map<String, String> txt = new HashMap<>();
        txt.put("DvTy", "AppleTV");
        txt.put("CtlN", name);
        txt.put("txtvers", "1");
        mdns.registerService(ServiceInfo.create("_touch-able._tcp.local.", serviceName, getListeningPort(), 0, 0, txt));
    }

    /** "refused" or "accepted" for each /login. */
    public List<String> logins() {
        return logins;
    }

    /** The prompt entries (cmbe) and "playpause", in the order they came. */
    public List<String> commands() {
        return commands;
    }

    public void pair(String remoteName, String pin) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            for (ServiceInfo remote : mdns.list(REMOTE_TYPE, 1000)) {
                if (!remoteName.equals(remote.getPropertyString("DvNm")) || remote.getInet4Addresses().length == 0) continue;
                StringBuilder code = new StringBuilder(remote.getPropertyString("Pair"));
                for (char digit : pin.toCharArray()) code.append(digit).append('\0');
                StringBuilder hex = new StringBuilder();
                for (byte b : MessageDigest.getInstance("MD5").digest(code.toString().getBytes(StandardCharsets.UTF_8))) {
                    hex.append(String.format("%02X", b));
                }
                URL url = new URL("http://" + remote.getInet4Addresses()[0].getHostAddress() + ":" + remote.getPort()
                        + "/pair?pairingcode=" + hex + "&servicename=" + serviceName);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                try (InputStream in = connection.getInputStream()) {
                    byte[] guid = field(readAll(in), "cmpg");
                    StringBuilder text = new StringBuilder();
                    for (byte b : guid) text.append(String.format("%02X", b));
                    pairedGuids.add(text.toString());
                }
                return;
            }
        }
        throw new IOException("no remote named " + remoteName + " offers pairing");
    }

    @Override
    public Response serve(IHTTPSession session) {
        String uri = session.getUri();
        Map<String, List<String>> query = session.getParameters();
        if (uri.equals("/login")) {
            String guid = query.containsKey("pairing-guid") ? query.get("pairing-guid").get(0) : "";
            if (!guid.toUpperCase().startsWith("0X") || !pairedGuids.contains(guid.substring(2).toUpperCase())) {
                logins.add("refused");
                return newFixedLengthResponse(Response.Status.SERVICE_UNAVAILABLE, "text/plain", "");
            }
            logins.add("accepted");
            sessionId = new Random().nextInt(Integer.MAX_VALUE);
            byte[] reply = node("mlog", concat(node("mstt", ByteBuffer.allocate(4).putInt(200).array()),
                    node("mlid", ByteBuffer.allocate(4).putInt(sessionId).array())));
            return newFixedLengthResponse(Response.Status.OK, "application/x-dmap-tagged", new ByteArrayInputStream(reply), reply.length);
        }
        if (!query.containsKey("session-id") || !query.get("session-id").get(0).equals(String.valueOf(sessionId))) {
            return newFixedLengthResponse(Response.Status.FORBIDDEN, "text/plain", "");
        }
        try {
            if (uri.equals("/ctrl-int/1/playpause")) {
                commands.add("playpause");
            } else if (uri.equals("/ctrl-int/1/controlpromptentry")) {
                commands.add(new String(field(TvHost.body(session), "cmbe"), StandardCharsets.UTF_8));
            } else {
                return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "");
            }
        } catch (IOException e) {
            return newFixedLengthResponse(Response.Status.BAD_REQUEST, "text/plain", "");
        }
        return newFixedLengthResponse(Response.Status.NO_CONTENT, "text/plain", "");
    }

    /** A DMAP node: 4-character tag, 4-byte big-endian length, value. */
    private static byte[] node(String tag, byte[] value) {
        return ByteBuffer.allocate(8 + value.length).put(tag.getBytes(StandardCharsets.US_ASCII)).putInt(value.length)
                .put(value).array();
    }

    private static byte[] concat(byte[] a, byte[] b) {
        return ByteBuffer.allocate(a.length + b.length).put(a).put(b).array();
    }

    /** The value of the first node with this tag, looking inside the cmpa container. */
    private static byte[] field(byte[] dmap, String tag) throws IOException {
        ByteBuffer buffer = ByteBuffer.wrap(dmap);
        while (buffer.remaining() >= 8) {
            byte[] name = new byte[4];
            buffer.get(name);
            int length = buffer.getInt();
            String found = new String(name, StandardCharsets.US_ASCII);
            if (found.equals(tag)) {
                byte[] value = new byte[length];
                buffer.get(value);
                return value;
            }
            if (!found.equals("cmpa")) buffer.position(buffer.position() + length);
        }
        throw new IOException("no " + tag + " in the reply");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    @Override
    public void close() {
        stop();
        try {
            mdns.close();
        } catch (IOException e) {
            // already closed
        }
    }
}
