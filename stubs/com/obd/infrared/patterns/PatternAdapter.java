// Stand-in for the AndroidInfraRed library (com.obd.infrared, not served here): makes a pattern into what an
// emitter type transmits (ConsumerIrManager takes microseconds).
package com.obd.infrared.patterns;

import com.obd.infrared.log.Logger;
import com.obd.infrared.transmit.TransmitInfo;
import com.obd.infrared.transmit.TransmitterType;

public class PatternAdapter {

    private final Logger logger;
    private final TransmitterType transmitterType;

    public PatternAdapter(Logger logger, TransmitterType transmitterType) {
        this.logger = logger;
        this.transmitterType = transmitterType;
    }

    public TransmitInfo createTransmitInfo(PatternConverter patternConverter) {
        int[] intervals = patternConverter.toIntervals();
        logger.log("pattern for " + transmitterType + ": " + intervals.length + " intervals at "
                + patternConverter.getFrequency() + " Hz");
        // Always microsecond intervals, whatever the type; the library's adapter picks the
        // pattern's form by the emitter type.
        return new TransmitInfo(patternConverter.getFrequency(), intervals);
    }
}
