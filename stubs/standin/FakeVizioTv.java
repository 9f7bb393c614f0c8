// Stand-in for a Vizio SmartCast TV, for tests: on 127.0.0.1, its device description (for the LOCATION of an SSDP
// answer) and its HTTPS API on 7345 (a certificate signed by itself, made at start). PUT /pairing/start opens a
// pairing with a new PIN shown on the TV (pin()) and answers its pairing request token, or BLOCKED while one is open;
// /pairing/cancel closes it; /pairing/pair with that token and the PIN issues an auth token (a wrong PIN leaves the
// pairing open). PUT /key_command/ and GET /menu_native/dynamic/tv_settings/devices/current_input answer SUCCESS only
// with an issued token in the AUTH header. It records the keys (codeset/code) it gets.
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import fi.iki.elonen.NanoHTTPD;

public class FakeVizioTv extends NanoHTTPD implements Closeable {
    private final NanoHTTPD description;
    private final Random random = new Random();
    private final Set<String> authTokens = ConcurrentHashMap.newKeySet();
    private final List<String> keys = new CopyOnWriteArrayList<>();
    private volatile Pairing pairing;

    private static final class Pairing {
        final String deviceId;
        final int requestToken;
        final int challengeType = 1;
        final String pin;

        Pairing(String deviceId, int requestToken, String pin) {
            this.deviceId = deviceId;
            this.requestToken = requestToken;
            this.pin = pin;
        }
    }

    public FakeVizioTv(String name) throws Exception {
        super("127.0.0.1", 7345);
        makeSecure(TvHost.selfSignedTls(name).getServerSocketFactory(), new String[]{"TLSv1.2"});
        start(SOCKET_READ_TIMEOUT, true);
        description = TvHost.description(name, "VIZIO");
    }

    public String location() {
        return TvHost.location(description);
    }

    /** The PIN the TV shows for the open pairing, or null. */
    public String pin() {
        Pairing open = pairing;
        return open == null ? null : open.pin;
    }

    public Set<String> authTokens() {
        return authTokens;
    }

    /** The keys pressed with a valid token, as "codeset/code". */
    public List<String> keys() {
        return keys;
    }

    @Override
    public Response serve(IHTTPSession session) {
        try {
            String uri = session.getUri();
            boolean authorized = authTokens.contains(String.valueOf(session.getHeaders().get("auth")));
            if (session.getMethod() == Method.GET && uri.equals("/menu_native/dynamic/tv_settings/devices/current_input")) {
                if (!authorized) return answer("UNAUTHORIZED", null, null);
                return answer("SUCCESS", "ITEMS", new JSONArray()
                        .put(new JSONObject().put("NAME", "Current Input").put("VALUE", "HDMI-1")));
            }
            if (session.getMethod() != Method.PUT) return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "");
            JSONObject body = new JSONObject(new String(TvHost.body(session), "UTF-8"));
            switch (uri) {
                case "/pairing/start":
                    if (pairing != null) return answer("BLOCKED", null, null);
                    Pairing open = new Pairing(body.getString("DEVICE_ID"), random.nextInt(1000000),
                            String.format("%04d", random.nextInt(10000)));
                    pairing = open;
                    return answer("SUCCESS", "ITEM", new JSONObject().put("PAIRING_REQ_TOKEN", open.requestToken)
                            .put("CHALLENGE_TYPE", open.challengeType));
                case "/pairing/cancel":
                    pairing = null;
                    return answer("SUCCESS", null, null);
                case "/pairing/pair":
                    Pairing asked = pairing;
                    if (asked == null || !asked.deviceId.equals(body.getString("DEVICE_ID"))
                            || asked.requestToken != body.getInt("PAIRING_REQ_TOKEN")
                            || asked.challengeType != body.getInt("CHALLENGE_TYPE")) {
                        return answer("INVALID_PARAMETER", null, null);
                    }
                    if (!asked.pin.equals(body.getString("RESPONSE_VALUE"))) return answer("INVALID_PIN", null, null);
                    pairing = null;
                    String token = UUID.randomUUID().toString().substring(0, 10);
                    authTokens.add(token);
                    return answer("SUCCESS", "ITEM", new JSONObject().put("AUTH_TOKEN", token));
                case "/key_command/":
                    if (!authorized) return answer("UNAUTHORIZED", null, null);
                    JSONArray list = body.getJSONArray("KEYLIST");
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject key = list.getJSONObject(i);
                        keys.add(key.getInt("CODESET") + "/" + key.getInt("CODE"));
                    }
                    return answer("SUCCESS", null, null);
                default:
                    return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "");
            }
        } catch (IOException | JSONException e) {
            return newFixedLengthResponse(Response.Status.BAD_REQUEST, "text/plain", String.valueOf(e.getMessage()));
        }
    }

    private Response answer(String result, String name, Object value) throws JSONException {
        JSONObject reply = new JSONObject().put("STATUS", new JSONObject().put("RESULT", result));
        if (name != null) reply.put(name, value);
        return newFixedLengthResponse(Response.Status.OK, "application/json", reply.toString());
    }

    @Override
    public void close() {
        stop();
        description.stop();
    }
}
