/*
 * Keyed byte storage in which open hands each caller a fresh stream that the caller closes, while
 * save takes ownership of the stream it is given.
 */
package com.valderen.android.storage;

import java.io.InputStream;

/**
 * Files kept under string ids, such as "{s2}remotes/a.zip".
 */
public interface DataStore {
    /**
     * A new stream over the stored data, or null when nothing is stored under the id.
     */
    InputStream open(String id);

    boolean contains(String id);

    /**
     * Stores the whole stream under the id, replacing what was there, and closes the stream.
     */
    void save(String id, InputStream data);

    void remove(String id);
}
