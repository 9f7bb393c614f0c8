/*
 * Asynchronous source that loads a value for a string destination.
 */
package com.valderen.android.request;

import com.valderen.task.Task2;

public interface Loader<T> {
    Task2<T> load(String destination);
}
