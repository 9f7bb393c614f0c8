/*
 * Holds remote mode names as strings, and only the normal mode has a getter.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.socket

object RemoteModes {
    private val normalMode = "NORMAL_MODE"
    private val keyboardNumMode = "KEYBOARD_NUM_MODE"
    private val searchMode = "SEARCH_MODE"

    fun getNormalMode(): String {
        return normalMode
    }
}
