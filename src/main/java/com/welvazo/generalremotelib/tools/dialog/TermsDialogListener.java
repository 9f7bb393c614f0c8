/*
 * Receives the terms dialog result: onAccept for ok, onDecline for exit.
 */
package com.welvazo.generalremotelib.tools.dialog;

public interface TermsDialogListener {
    public void onAccept();
    public void onDecline();
}
