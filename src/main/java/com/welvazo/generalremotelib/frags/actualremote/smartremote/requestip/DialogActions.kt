/*
 * Lifecycle hooks that a PairingDialog forwards to its content handler. Only attach and
 * getLayoutId must be implemented, and every other hook defaults to doing nothing.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.requestip

import java.lang.ref.WeakReference

interface DialogActions {
    fun attach(dialog: WeakReference<PairingDialog>) //MUST DO!
    fun onCreate(){}
    fun onShow(){}
    fun getLayoutId(): Int
    fun setUp(){} //called on init
    fun onDismiss(){}
    fun onBackPressed(){}
    fun onDestroy(){}
    fun pairWithDefaultPin(){}
}
