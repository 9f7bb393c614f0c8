package com.welvazo.generalremotelib.frags.actualremote.ac;

import com.welvazo.generalremotelib.remotes.types.ACRemoteObj;

/**
 * Handles mode-specific side effects when the user cycles through AC modes.
 *
 * <p>Sets the degree limits on the controller for the current mode,
 * applies the AI degree in auto mode and updates the display.</p>
 *
 * <p>Dependencies are injected via constructor (controller, display).</p>
 */
public class AcModeHandler {

    private final AcDisplayView display;
    private final ACController controller;
    private String[] modeNames;

    public AcModeHandler(ACController controller,
                         AcDisplayView display) {
        this.display = display;
        this.controller = controller;
    }

    /**
     * The array is indexed by the remote's mode index and has to line up with the display's mode
     * labels.
     */
    public void setModeNames(String[] modeNames) {
        this.modeNames = modeNames;
    }

    // ── Public API ──────────────────────────────────────────────

    /**
     * Applies the current mode's degree limits and updates the display.
     */
    public void applyMode(ACRemoteObj remote) {
        final String modeName = modeNames[remote.getModeIdx()];
        // Any mode name other than C, H, W or A changes no limits or degree, and only the mode
        // icon is updated.
        switch (modeName) {
            case "C":
            case "H":
                applyLastKnownDegree(remote);
                display.updateDegree();
                break;

            case "W":
                applyLastKnownDegree(remote);

                // Wind mode shows "--" when the remote has no wind degrees. Otherwise the degree
                // text is left unchanged.
                if (!remote.hasWindDegrees()) {
                    display.clearDegree();
                }
                break;

            case "A":
                applyAutoMode(remote);
                display.updateDegree();
                break;
        }

        display.updateModeIcon(modeName);
    }


    // ── Internal helpers ────────────────────────────────────────

    private void applyLastKnownDegree(ACRemoteObj remote) {
        remote.setDegree(remote.getLastKnownDegree());
        controller.setMaxDegreeLimit(controller.getDegreeMax());
        controller.setMinDegreeLimit(controller.getDegreeMin());
    }

    private void applyAutoMode(ACRemoteObj remote) {
        remote.switchToAIDegree();
        // In auto mode the limits become an offset range of -2 to +2 around the AI degree, not
        // absolute temperatures.
        controller.setMaxDegreeLimit(2);
        controller.setMinDegreeLimit(-2);
    }
}
