/*
 * Single-method callback that lets a caller be told to refresh.
 */
package com.welvazo.generalremotelib.tools.callback;

public interface RefreshCallback {

    void onRefresh();
}
