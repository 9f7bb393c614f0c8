/*
 * Implemented by the screen that hosts a form; the form calls it back with a send's outcome and
 * its photo state.
 */
package com.welvazo.generalremotelib.sendformactivity;

/**
 * What a form tells the screen that holds it: the outcome of a send, and whether its photo is
 * ready so that sending may start.
 */
public interface FormContainer {
    void onSubmitResult(boolean success);

    void setPhotoReady(boolean ready);
}
