// Stand-in for a Panasonic Viera TV, for tests: its HTTP server on 127.0.0.1:55000, with the device description at
// /nrc/ddd.xml (for the LOCATION of an SSDP answer) and the SOAP control POST /nrc/control_0: an X_SendKey of a key
// this model has (NRC_<key>-ONOFF), or an X_LaunchApp of a vc_app product id, answers 200 and is recorded; a key the
// model lacks (it has no 3D and no SD card, for one) or a request it can't read answers 400 with a SOAP fault.
package standin;

import java.io.Closeable;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import fi.iki.elonen.NanoHTTPD;

public class FakeVieraTv extends NanoHTTPD implements Closeable {
    private static final Set<String> MODEL_KEYS = new HashSet<>(Arrays.asList("POWER", "TV", "CHG_INPUT", "MENU",
            "SUBMENU", "EPG", "INFO", "HOME", "RETURN", "CANCEL", "ENTER", "UP", "DOWN", "LEFT", "RIGHT", "VOLUP",
            "VOLDOWN", "MUTE", "CH_UP", "CH_DOWN", "D0", "D1", "D2", "D3", "D4", "D5", "D6", "D7", "D8", "D9", "RED",
            "GREEN", "YELLOW", "BLUE", "PLAY", "PAUSE", "STOP", "FF", "REW", "SKIP_NEXT", "SKIP_PREV", "REC", "TEXT",
            "STTL", "INTERNET", "VIERA_LINK", "R_TUNE", "OFFTIMER", "ECO", "DISP_MODE", "HOLD", "INDEX", "VTOOLS"));
    private static final Pattern KEY = Pattern.compile("<X_KeyEvent>NRC_([A-Z0-9_]+)-ONOFF</X_KeyEvent>");
    private static final Pattern LAUNCH = Pattern.compile(
            "<X_AppType>vc_app</X_AppType>\\s*<X_LaunchKeyword>product_id=([0-9]{16})</X_LaunchKeyword>");

    private final String name;
    private final List<String> keys = new CopyOnWriteArrayList<>();
    private final List<String> launches = new CopyOnWriteArrayList<>();

    public FakeVieraTv(String name) throws IOException {
        super("127.0.0.1", 55000);
        this.name = name;
        start(SOCKET_READ_TIMEOUT, true);
    }

    public String location() {
        return "http://127.0.0.1:55000/nrc/ddd.xml";
    }

    /** The keys pressed, as NRC_ codes. */
    public List<String> keys() {
        return keys;
    }

    /** The product ids of the apps launched. */
    public List<String> launches() {
        return launches;
    }

    @Override
    public Response serve(IHTTPSession session) {
        if (session.getMethod() == Method.GET && session.getUri().equals("/nrc/ddd.xml")) {
            return newFixedLengthResponse(Response.Status.OK, "text/xml", "<?xml version=\"1.0\"?>"
                    + "<root xmlns=\"urn:schemas-upnp-org:device-1-0\"><device>"
                    + "<deviceType>urn:panasonic-com:device:p00RemoteController:1</deviceType><friendlyName>" + name
                    + "</friendlyName><manufacturer>Panasonic</manufacturer><UDN>uuid:viera-55000</UDN></device></root>");
        }
        if (session.getMethod() != Method.POST || !session.getUri().equals("/nrc/control_0")) {
            return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "");
        }
        String body;
        try {
            body = new String(TvHost.body(session), "UTF-8");
        } catch (IOException | NumberFormatException e) {
            return fault();
        }
        Matcher key = KEY.matcher(body);
        Matcher launch = LAUNCH.matcher(body);
        if (body.contains("X_SendKey") && key.find() && MODEL_KEYS.contains(key.group(1))) {
            keys.add("NRC_" + key.group(1) + "-ONOFF");
            return done("X_SendKey");
        }
        if (body.contains("X_LaunchApp") && launch.find()) {
            launches.add(launch.group(1));
            return done("X_LaunchApp");
        }
        return fault();
    }

    private Response done(String action) {
        return newFixedLengthResponse(Response.Status.OK, "text/xml", "<?xml version=\"1.0\"?>"
                + "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body><u:" + action
                + "Response xmlns:u=\"urn:panasonic-com:service:p00NetworkControl:1\"/></s:Body></s:Envelope>");
    }

    private Response fault() {
        return newFixedLengthResponse(Response.Status.BAD_REQUEST, "text/xml", "<?xml version=\"1.0\"?>"
                + "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body><s:Fault>"
                + "<faultcode>s:Client</faultcode><faultstring>UPnPError</faultstring></s:Fault></s:Body></s:Envelope>");
    }

    @Override
    public void close() {
        stop();
    }
}
