/*
 * A static logging front end over one shared instance. Each call builds its message once and hands
 * it to every sink in the order the sinks were added. The sinks live in a copy-on-write list, so
 * addSink may run while another thread is logging. Messages logged while no sink is added go
 * nowhere.
 */
package com.valderen.util;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The library's log: each message goes to every sink added, and each sink writes it to the
 * Android log under its own tag. Messages with arguments are formatted with String.format.
 */
public class Log2 {

    public static class LogSink {
        private final String tag;

        public LogSink(String tag) {
            this.tag = tag;
        }

        void write(int priority, String message) {
            Log.println(priority, tag, message);
        }
    }

    private static final Log2 instance = new Log2();
    private final List<LogSink> sinks = new CopyOnWriteArrayList<>();

    public static Log2 getInstance() {
        return instance;
    }

    public void addSink(LogSink sink) {
        sinks.add(sink);
    }

    public static void log(String message) {
        // The message is written as given, so a '%' in it needs no escaping.
        instance.write(Log.DEBUG, message);
    }

    public static void debug(String format, Object... args) {
        instance.write(Log.DEBUG, format(format, args));
    }

    public static void info(String format, Object... args) {
        instance.write(Log.INFO, format(format, args));
    }

    public static void warn(String format, Object... args) {
        instance.write(Log.WARN, format(format, args));
    }

    private static String format(String format, Object... args) {
        // With no arguments the text is passed through unchanged, so debug("100%") does not throw;
        // with arguments a malformed pattern makes String.format throw to the caller.
        return args.length == 0 ? format : String.format(format, args);
    }

    private void write(int priority, String message) {
        for (LogSink sink : sinks)
            sink.write(priority, message);
    }
}
