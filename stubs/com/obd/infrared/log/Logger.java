// Stand-in for the AndroidInfraRed library (com.obd.infrared, not served here): where the library writes its log.
package com.obd.infrared.log;

public abstract class Logger {

    public abstract void log(String message);
}
