/*
 * Contract each form variant implements for FormPresenter's start, validate, send and teardown.
 */
package com.welvazo.generalremotelib.sendformactivity;

public interface FormMode {
    void start();

    boolean isFormValid();

    boolean isSending();

    void destroy();
}
