package com.valderen.android.storage;

/**
 * A DataStore kept in files.
 */
public interface FileStorage extends DataStore {
}
