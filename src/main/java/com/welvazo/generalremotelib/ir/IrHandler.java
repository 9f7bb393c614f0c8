/*
 * Sends IR codes through either the built-in emitter or an external emitter that needs a plugged
 * headset, chosen by static flags that HeadphoneMonitor sets. init must run on the singleton
 * before internal sending, because it creates the emitter and detects the transmitter type that
 * transmitCode uses. Internal codes are parsed into a carrier frequency and a cycle pattern and
 * sent on a background AsyncTask. External codes go to the Transmitter library and are stopped 200
 * ms later.
 */
package com.welvazo.generalremotelib.ir;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.util.Pair;
import android.util.Log;

import com.welvazo.generalremotelib.R;
import com.welvazo.generalremotelib.tools.UiUtils;
import com.welvazo.generalremotelib.tools.config.AppPreferences;
import com.welvazo.generalremotelib.tools.logging.CrashLogger;
import com.valderen.ir.Transmitter;

import java.util.ArrayList;
import java.util.Arrays;

public class IrHandler {

    private static IrHandler instance;
    /**
     * Static flags shared by every caller. irEnabled gates all sending, and externalIrDetected
     * picks the route.
     */
    private static boolean irEnabled = true;
    private static boolean externalIrDetected;

    private com.obd.infrared.InfraRed emitter;
    private com.obd.infrared.transmit.TransmitterType device;
    private com.obd.infrared.log.Logger logger;
    private int cycleIndex = 0;

    public void setIrEnabled(boolean enabled) {
        irEnabled = enabled;
    }

    public static IrHandler getInstance() {
        if (instance == null) {
            instance = new IrHandler();
        }
        return instance;
    }

    public void init(Activity context) {
        logger = new com.obd.infrared.log.LogToConsole(IrHandler.class.getSimpleName());
        emitter = new com.obd.infrared.InfraRed(context, logger);
        device = emitter.detect();
        emitter.createTransmitter(device);
        // Records in preferences whether detection found a transmitter type other than one named
        // "Undefined".
        boolean emitterDefined = !device.name().equals("Undefined");
        Log.d("IRHandler", "emitter defined: " + emitterDefined);
        AppPreferences.getInstance().setInternalEmitterDefined(emitterDefined);
    }

    public void sendIr(String keyName, String code, Context context) {
        if (!irEnabled) {
            return;
        }
        if (code == null || keyName == null) {
            return;
        }
        CrashLogger.log("sent ir of btn " + keyName);
        // External mode with no headset only shows a toast; the internal emitter is not used
        // instead.
        if (externalIrDetected && HeadphoneMonitor.isHeadphonesPlugged()) {
            this.sendExternalIr(code, context);
        } else if (externalIrDetected) {
            UiUtils.showToast(context, context.getResources().getString(R.string.no_external_ir_detected_msg));
        } else {
            this.sendInternalIr(code);
        }
    }

    private void sendExternalIr(String code, Context context) {
        Transmitter.Key key = Transmitter.parseKey(code);
        Transmitter.send(context, key);
        // A Handler built without a looper argument binds to the calling thread's looper, so this
        // path must run on a thread that has one.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Transmitter.stop();
            }
        }, 200L);
    }

    private void sendInternalIr(String code) {
        new IrSendTask(code).execute(new Void[0]);
    }

    private void transmitCode(String code) {
        ArrayList<com.obd.infrared.patterns.PatternConverter> signals = new ArrayList<>();
        Pair<Integer, int[]> parsedFrequenciesAndCycleValues = IrHandler.parseIrCode(code);
        signals.add(new com.obd.infrared.patterns.PatternConverter(com.obd.infrared.patterns.PatternType.Cycles, parsedFrequenciesAndCycleValues.first, (int[]) parsedFrequenciesAndCycleValues.second));

        com.obd.infrared.patterns.PatternAdapter irGenerator = new com.obd.infrared.patterns.PatternAdapter(logger, device);
        com.obd.infrared.transmit.TransmitInfo[] irSignals = new com.obd.infrared.transmit.TransmitInfo[signals.size()];
        for (int i = 0; i < irSignals.length; ++i) {
            irSignals[i] = irGenerator.createTransmitInfo(signals.get(i));
        }
        emitter.begin();
        // With one pattern, irSignals has length 1. Index 0 is used, cycleIndex becomes 1 and is
        // then reset to 0, so every call sends the same signal.
        com.obd.infrared.transmit.TransmitInfo signal = irSignals[this.cycleIndex++];
        if (this.cycleIndex >= irSignals.length) {
            this.cycleIndex = 0;
        }
        emitter.transmit(signal);
    }

    /**
     * Splits on single spaces, drops the first token, reads the second as a hex divider, drops the
     * next two, and reads the rest as hex durations. Fewer than four tokens, or a token that is
     * not hex, throws. For example, "A 0064 B C 0010 0020" gives divider 100, frequency 1000000 /
     * 24.1246 = 41451 after truncation, and pattern [16, 32].
     */
    private static Pair<Integer, int[]> parseIrCode(String code) {
        ArrayList<String> ircode = new ArrayList<>(Arrays.asList(code.split(" ")));
        ircode.remove(0);
        int freqDivider = Integer.parseInt(ircode.remove(0), 16);
        ircode.remove(0);
        ircode.remove(0);
        for (int i = 0; i < ircode.size(); ++i) {
            ircode.set(i, Integer.toString(Integer.parseInt(ircode.get(i), 16)));
        }
        // A zero divider makes the double division infinite, and the int cast turns that into
        // Integer.MAX_VALUE.
        int frequency = (int) (1000000.0 / ((double) freqDivider * 0.241246));
        int[] frequencyPattern = new int[ircode.size()];
        for (int i = 0; i < frequencyPattern.length; ++i) {
            frequencyPattern[i] = Integer.parseInt(ircode.get(i));
        }
        return new Pair<>(frequency, frequencyPattern);
    }

    public static void setExternalIrDetected(boolean detected) {
        externalIrDetected = detected;
    }

    /**
     * Non-static, so it runs transmitCode on the outer singleton's emitter from a background
     * thread.
     */
    private class IrSendTask extends AsyncTask<Void, Void, Void> {

        private final String code;

        IrSendTask(String code) {
            this.code = code;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... params) {
            transmitCode(this.code);
            return null;
        }

    }

}
