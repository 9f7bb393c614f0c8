/*
 * Declares a single generic callback that accepts any Throwable for handling.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.netscan;

interface ErrorHandler {
    public <T extends Throwable> void handle(T e);
}
