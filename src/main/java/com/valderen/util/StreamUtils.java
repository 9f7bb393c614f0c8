/*
 * Stream helpers built around one copy loop; readAll copies into memory, and every path closes the
 * input quietly.
 */
package com.valderen.util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils {

    /**
     * Reads the stream to its end and closes it; returns null when reading fails.
     */
    public static byte[] readAll(InputStream in) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            copy(in, out);
            return out.toByteArray();
        } catch (IOException e) {
            Log2.warn("Stream read failed: %s", e);
            return null;
        } finally {
            close(in);
        }
    }

    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        // Loops until read returns -1; copy itself closes neither stream.
        for (int read = in.read(buffer); read >= 0; read = in.read(buffer))
            out.write(buffer, 0, read);
    }

    /**
     * Accepts null and swallows an IOException from close, so it can sit in a finally block
     * without replacing an earlier error.
     */
    public static void close(Closeable c) {
        try {
            if (c != null)
                c.close();
        } catch (IOException ignored) {
        }
    }
}
