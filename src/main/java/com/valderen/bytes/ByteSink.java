/*
 * Accepts byte arrays, reports a limit and returns everything written.
 */
package com.valderen.bytes;

public interface ByteSink {
    int getLimit();
    void write(byte[] bytes);
    byte[] toByteArray();
}
