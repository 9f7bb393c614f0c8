/*
 * Single-method listener that the adapter calls when an unblocked row tap completes.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.dialog

import com.welvazo.generalremotelib.remotes.SmartRemoteItem

interface SmartRemoteSelectListener {
    fun onRemoteSelected(smartRemote: SmartRemoteItem)
}
