/*
 * Events the smart remote dialog reports to its host: showing, dismissing, wifi settings, refresh,
 * retry, remote choices and cancelled searches.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.dialog

import com.welvazo.generalremotelib.remotes.SmartRemoteItem

interface SmartRemoteDialogCallback {
    fun onRemoteClicked(water: SmartRemoteItem)
    fun onShown()
    fun onDismissed()
    fun onWifiSettingsRequested()
    fun onRemoteFound(item: SmartRemoteItem)
    fun onRetryRequested()
    fun onRefreshRequested()
    fun onSearchCancelled()
}
