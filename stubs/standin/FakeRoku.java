// Stand-in for a Roku, for tests: its ECP server on 127.0.0.1 (the device description at /, /query/device-info,
// POST /keypress/<key> and POST /launch/<channel id>), recording the keys, the typed text (Lit_ keys) and the
// launches it gets.
package standin;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import fi.iki.elonen.NanoHTTPD;

public class FakeRoku extends NanoHTTPD implements Closeable {
    private final String name;
    private final List<String> keys = new CopyOnWriteArrayList<>();
    private final List<String> launches = new CopyOnWriteArrayList<>();
    private final StringBuffer text = new StringBuffer();

    public FakeRoku(String name) throws IOException {
        super("127.0.0.1", 0);
        this.name = name;
        start(SOCKET_READ_TIMEOUT, true);
    }

    public String location() {
        return "http://127.0.0.1:" + getListeningPort() + "/";
    }

    public List<String> keys() {
        return keys;
    }

    public List<String> launches() {
        return launches;
    }

    public String text() {
        return text.toString();
    }

    @Override
    public Response serve(IHTTPSession session) {
        String uri = session.getUri();
        boolean post = session.getMethod() == Method.POST;
        if (!post && uri.equals("/")) {
            return newFixedLengthResponse(Response.Status.OK, "text/xml", "<?xml version=\"1.0\"?>"
                    + "<root xmlns=\"urn:schemas-upnp-org:device-1-0\"><device>"
                    + "<deviceType>urn:roku-com:device:player:1-0</deviceType><friendlyName>" + name + "</friendlyName>"
                    + "<manufacturer>Roku</manufacturer><UDN>uuid:roku-" + getListeningPort() + "</UDN></device></root>");
        }
        if (!post && uri.equals("/query/device-info")) {
            // Only user-device-name is given here, while a real Roku's /query/device-info also
            // reports fields such as serial-number, model-name and software-version.
            return newFixedLengthResponse(Response.Status.OK, "text/xml",
                    "<device-info><user-device-name>" + name + "</user-device-name></device-info>");
        }
        if (post && uri.startsWith("/keypress/")) {
            String key = uri.substring("/keypress/".length());
            if (key.startsWith("Lit_")) text.append(key.substring(4));
            else keys.add(key);
            return newFixedLengthResponse(Response.Status.OK, "text/plain", "");
        }
        if (post && uri.startsWith("/launch/")) {
            launches.add(uri.substring("/launch/".length()));
            return newFixedLengthResponse(Response.Status.OK, "text/plain", "");
        }
        return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "");
    }

    @Override
    public void close() {
        stop();
    }
}
