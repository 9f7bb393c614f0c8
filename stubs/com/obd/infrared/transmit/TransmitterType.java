// Stand-in for the AndroidInfraRed library (com.obd.infrared, not served here): the kinds of IR emitter told
// apart here: Android's ConsumerIrManager (Actual), or none (Undefined).
package com.obd.infrared.transmit;

public enum TransmitterType {
    Undefined,
    Actual
}
