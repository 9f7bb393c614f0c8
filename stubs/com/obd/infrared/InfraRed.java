// Stand-in for the AndroidInfraRed library (com.obd.infrared, not served here): finds the phone's IR emitter and
// sends signals through Android's ConsumerIrManager; only the members this app calls.
package com.obd.infrared;

import android.content.Context;
import android.hardware.ConsumerIrManager;

import com.obd.infrared.log.Logger;
import com.obd.infrared.transmit.TransmitInfo;
import com.obd.infrared.transmit.TransmitterType;

public class InfraRed {

    private final Context context;
    private final Logger logger;
    private ConsumerIrManager irManager;

    public InfraRed(Context context, Logger logger) {
        this.context = context.getApplicationContext();
        this.logger = logger;
    }

    /** Actual when the device has an IR emitter, else Undefined. */
    public TransmitterType detect() {
        ConsumerIrManager manager = (ConsumerIrManager) context.getSystemService(Context.CONSUMER_IR_SERVICE);
        // Only ConsumerIrManager is probed here; the library also detects older vendor-specific
        // emitters.
        TransmitterType type = manager != null && manager.hasIrEmitter() ? TransmitterType.Actual : TransmitterType.Undefined;
        logger.log("detected transmitter: " + type);
        return type;
    }

    /** Sets the emitter to send through; with Undefined nothing is sent. */
    public void createTransmitter(TransmitterType type) {
        irManager = type == TransmitterType.Actual
                ? (ConsumerIrManager) context.getSystemService(Context.CONSUMER_IR_SERVICE) : null;
    }

    /** Readies the emitter for a run of transmissions (ConsumerIrManager needs nothing). */
    public void begin() {
        logger.log(irManager != null ? "transmitter ready" : "no transmitter");
    }

    public void transmit(TransmitInfo transmitInfo) {
        if (irManager == null) {
            logger.log("no transmitter: signal dropped");
            return;
        }
        irManager.transmit(transmitInfo.frequency, transmitInfo.pattern);
    }
}
