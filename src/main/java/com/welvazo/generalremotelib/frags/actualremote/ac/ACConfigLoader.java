/*
 * Reads the temperature limits, fan maximum, modes and degree type from the layout config and
 * hands them to ACController.configure.
 */
package com.welvazo.generalremotelib.frags.actualremote.ac;

import com.valderen.remotemanager.config.RemoteLayout;

public class ACConfigLoader {
    public static void applyConfig(RemoteLayout config, ACController control) {

        int maxDegree = Integer.valueOf(config.lookupKey("max_degree"));
        int minDegree = Integer.valueOf(config.lookupKey("min_degree"));
        // The split needs a comma followed by a space: "C, H" gives two modes, "C,H" gives one.
        String[] modes = config.lookupKey("modes").split(", ");
        int maxFanPower = Integer.valueOf(config.lookupKey("max_fan_power"));
        String degreeType = config.lookupKey("degree_type");
        control.configure(minDegree, maxDegree, maxFanPower, modes, degreeType);
    }
}
