// Stand-in for the cloud storage (Amazon S3) that the app's remote catalogue lives in, for runs and tests: an HTTP
// server on 127.0.0.1 that speaks path-style S3 over a folder. GET and HEAD /<bucket>/<key> serve <root>/<bucket>/<key>
// (404 NoSuchKey when it is missing), PUT /<bucket>/<key> stores the body there (the form photo upload); signatures are
// not checked. It records the keys asked for and the keys stored, as "<bucket>/<key>".
// By hand: java -cp <classes> standin.S3Server <port> <root-folder>   (e.g. 9444 stubs/catalogue)
package standin;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class S3Server implements Closeable {
    private final File root;
    private final HttpServer server;
    private final ExecutorService executor;
    private final List<String> requested = new CopyOnWriteArrayList<>();
    private final List<String> stored = new CopyOnWriteArrayList<>();

    /**
     * Binds 127.0.0.1:port (0 = a free port) and starts serving the buckets under root.
     */
    public S3Server(File root, int port) throws IOException {
        this.root = root.getCanonicalFile();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "s3-standin");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The address to hand to the app as its storage endpoint. */
    public String endpoint() {
        return "http://127.0.0.1:" + port();
    }

    /** "<bucket>/<key>" of each GET or HEAD, found or not, in order. */
    public List<String> requested() {
        return requested;
    }

    /** "<bucket>/<key>" of each PUT, in order. */
    public List<String> stored() {
        return stored;
    }

    @Override
    public void close() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String name = path.startsWith("/") ? path.substring(1) : path;
            File file = new File(root, name).getCanonicalFile();
            String method = ex.getRequestMethod();
            // A path naming only a bucket gets 400 InvalidURI here, where S3 answers GET /<bucket>
            // with a listing of the bucket's objects.
            if (name.indexOf('/') <= 0 || !file.getPath().startsWith(root.getPath() + File.separator)) {
                error(ex, 400, "InvalidURI", "Path-style /<bucket>/<key> expected", name);
            } else if (method.equals("GET") || method.equals("HEAD")) {
                requested.add(name);
                if (!file.isFile()) {
                    // A missing bucket folder also gives NoSuchKey here, while S3 answers a
                    // request to a bucket that does not exist with 404 NoSuchBucket.
                    error(ex, 404, "NoSuchKey", "The specified key does not exist.", name.substring(name.indexOf('/') + 1));
                    return;
                }
                byte[] body = Files.readAllBytes(file.toPath());
                Headers h = ex.getResponseHeaders();
                h.set("Content-Type", contentType(name));
                h.set("ETag", etag(body));
                h.set("Last-Modified", httpDate(file.lastModified()));
                // Ranges are advertised but the Range header is never read, so the whole object
                // always comes back with 200, where S3 answers a valid Range with 206 and only the
                // bytes asked for. Conditional headers such as If-None-Match are ignored as well,
                // where S3 can answer 304.
                h.set("Accept-Ranges", "bytes");
                send(ex, 200, method.equals("HEAD") ? null : body, body.length);
            } else if (method.equals("PUT")) {
                byte[] body = readAll(ex.getRequestBody());
                if (isAwsChunked(ex.getRequestHeaders()))
                    body = decodeAwsChunked(body);
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    out.write(body);
                }
                stored.add(name);
                ex.getResponseHeaders().set("ETag", etag(body));
                send(ex, 200, null, 0);
            } else {
                // DELETE, POST and every other method get 405 here, while S3 deletes an object on
                // DELETE and answers 204.
                error(ex, 405, "MethodNotAllowed", "The specified method is not allowed against this resource.", name);
            }
        } finally {
            ex.close();
        }
    }

    private void error(HttpExchange ex, int status, String code, String message, String key) throws IOException {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>" + message
                + "</Message><Key>" + escape(key) + "</Key></Error>";
        byte[] body = xml.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/xml");
        send(ex, status, ex.getRequestMethod().equals("HEAD") ? null : body, body.length);
    }

    /** A null body sends the headers only, with length as the Content-Length (as HEAD does). */
    private void send(HttpExchange ex, int status, byte[] body, long length) throws IOException {
        ex.getResponseHeaders().set("x-amz-request-id", requestId());
        ex.getResponseHeaders().set("x-amz-id-2", requestId());
        ex.getResponseHeaders().set("Server", "AmazonS3");
        if (body == null || body.length == 0) {
            ex.getResponseHeaders().set("Content-Length", Long.toString(body == null ? length : 0));
            ex.sendResponseHeaders(status, -1);
        } else {
            ex.sendResponseHeaders(status, body.length);
            ex.getResponseBody().write(body);
        }
    }

    private static boolean isAwsChunked(Headers h) {
        String sha = h.getFirst("x-amz-content-sha256");
        String encoding = h.getFirst("Content-Encoding");
        return (sha != null && sha.startsWith("STREAMING-")) || (encoding != null && encoding.contains("aws-chunked"));
    }

    // aws-chunked: "<hex size>;chunk-signature=<sig>\r\n<data>\r\n" repeated, ending with a chunk of size 0.
    private static byte[] decodeAwsChunked(byte[] in) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int pos = 0;
        while (pos < in.length) {
            int eol = pos;
            while (eol + 1 < in.length && !(in[eol] == '\r' && in[eol + 1] == '\n'))
                eol++;
            String line = new String(in, pos, eol - pos, StandardCharsets.US_ASCII);
            int size = Integer.parseInt(line.split(";")[0].trim(), 16);
            if (size == 0)
                break;
            out.write(in, eol + 2, size);
            pos = eol + 2 + size + 2;
        }
        return out.toByteArray();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; )
            out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static String etag(byte[] body) {
        try {
            StringBuilder hex = new StringBuilder("\"");
            for (byte b : MessageDigest.getInstance("MD5").digest(body))
                hex.append(String.format("%02x", b & 0xff));
            return hex.append('"').toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String contentType(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        if (n.endsWith(".xml")) return "application/xml";
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".zip")) return "application/zip";
        if (n.endsWith(".html")) return "text/html";
        return "application/octet-stream";
    }

    private static String httpDate(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date(millis));
    }

    private static String requestId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 16).toUpperCase(Locale.ROOT);
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 2) {
            System.err.println("usage: standin.S3Server <port> <root-folder>");
            System.exit(2);
        }
        S3Server s3 = new S3Server(new File(args[1]), Integer.parseInt(args[0]));
        System.out.println("S3 stand-in on " + s3.endpoint() + " serving " + s3.root);
        Thread.currentThread().join();
    }
}
