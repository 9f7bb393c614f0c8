/*
 * Holds one nullable string that getActivationKey returns.
 */
package com.talvolin.api.client;

/**
 * The key that activates the IR blaster for setup operations (TalvoLin.hasValidSession refuses them without
 * one). None is set here: a subclass of TalvoLin sets its sessionInfo to a holder that has one.
 */
public class SessionHolder {

    /**
     * Stays null until a subclass assigns it.
     */
    protected String activationKey = null;

    public String getActivationKey() {
        return activationKey;
    }
}
