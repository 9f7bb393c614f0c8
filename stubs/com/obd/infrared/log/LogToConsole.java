// Stand-in for the AndroidInfraRed library (com.obd.infrared, not served here): a log to android.util.Log.
package com.obd.infrared.log;

import android.util.Log;

public class LogToConsole extends Logger {

    private final String tag;

    public LogToConsole(String tag) {
        this.tag = tag;
    }

    @Override
    public void log(String message) {
        Log.d(tag, message);
    }
}
