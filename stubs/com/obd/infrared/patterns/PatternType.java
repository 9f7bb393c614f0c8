// Stand-in for the AndroidInfraRed library (com.obd.infrared, not served here): the unit of a pattern's values,
// carrier cycles (as in Pronto codes) or microseconds.
package com.obd.infrared.patterns;

public enum PatternType {
    Cycles,
    Intervals
}
