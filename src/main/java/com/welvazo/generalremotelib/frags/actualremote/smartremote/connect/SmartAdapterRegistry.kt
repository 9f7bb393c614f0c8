/*
 * Chooses the smart-device protocol adapters for a remote from its category and manufacturer.
 * createAdapters() tests each known protocol in a fixed order, creates a fresh adapter for every
 * match and returns them in that order; each match also sets the shared isEnabled flag that
 * isSupported() reports. Manufacturer names are normalized before comparison, while category
 * strings are compared as given.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.connect

import com.welvazo.generalremotelib.frags.actualremote.smartremote.adb.AdbRemoteController
import com.welvazo.generalremotelib.frags.actualremote.smartremote.androidtv.AndroidTvController
import com.welvazo.generalremotelib.frags.actualremote.smartremote.appletv.AppleTvRemote
import com.welvazo.generalremotelib.frags.actualremote.smartremote.discovery.WebOsRemote
import com.welvazo.generalremotelib.frags.actualremote.smartremote.roku.RokuRemoteAdapter
import com.welvazo.generalremotelib.frags.actualremote.smartremote.connection.SmartRemotePresenter
import com.welvazo.generalremotelib.frags.actualremote.smartremote.keys.SmartRemotePresenter as PanasonicRemote
import com.welvazo.generalremotelib.frags.actualremote.smartremote.connection3.SmartRemoteController
import com.welvazo.generalremotelib.frags.actualremote.smartremote.samsung.SamsungSmartRemote
import com.welvazo.generalremotelib.frags.actualremote.smartremote.connection.androidtv.SmartRemote as TvBoxController
import com.welvazo.generalremotelib.frags.actualremote.smartremote.control.connect.SmartRemoteConnector

class SmartAdapterRegistry {

    /**
     * Reads the companion flag, so it reflects whether any createAdapters() call so far has
     * matched, not anything about this instance.
     */
    fun isSupported() = isEnabled

    companion object SmartAdapterFactory {
        @JvmField
        val instance = SmartAdapterRegistry()

        /**
         * Set to true by addAdapter(); nothing here sets it back to false, so one earlier match
         * keeps it true for later unmatched remotes.
         */
        var isEnabled = false

        /**
         * Several checks can match the same pair, so the list may hold more than one adapter; no
         * match yields an empty list and leaves isEnabled unchanged.
         */
        fun createAdapters(remoteCategory: String, remoteManufacture: String): MutableList<DeviceConnectListener<*>> {
            val list = ArrayList<DeviceConnectListener<*>>()
            // For example "LG" and "l_g" both become "lg"; the category is not normalized, so "TV"
            // would not match "tv".
            val normalizedManufacture = normalize(remoteManufacture)
            if ("tv" == remoteCategory && "lg" == normalizedManufacture) {
                addAdapter(list, WebOsRemote())
            }
            if (SamsungSmartRemote.getDeviceType() == remoteCategory && SamsungSmartRemote.getBrand() == normalizedManufacture) {
                addAdapter(list, SamsungSmartRemote())
            }
            if ("tv" == remoteCategory && "panasonic" == normalizedManufacture) {
                addAdapter(list, PanasonicRemote())
            }
            if (("tv" == remoteCategory || "cable" == remoteCategory) && "vizio" == normalizedManufacture) {
                addAdapter(list, SmartRemoteConnector())
            }
            if (AdbRemoteController.deviceType == remoteCategory && AdbRemoteController.brand == normalizedManufacture) {
                addAdapter(list, AdbRemoteController())
            }
            if ("tv_box" == remoteCategory && "apple" == normalizedManufacture) {
                addAdapter(list, AppleTvRemote())
            }
            if ("cable" == remoteCategory && "hot" == normalizedManufacture) {
                addAdapter(list, SmartRemotePresenter())
            }
            if ("cable" == remoteCategory && "roku" == normalizedManufacture) {
                addAdapter(list, RokuRemoteAdapter())
            }
            if (SmartRemoteController.cableName == remoteCategory && SmartRemoteController.deviceNamePrefix == normalizedManufacture) {
                addAdapter(list, SmartRemoteController())
            }
            // The brand list is normalized the same way as the manufacturer, so entries written
            // with capitals, spaces or underscores still match.
            if (AndroidTvController.categories
                    .contains(remoteCategory) && normalizeAll(AndroidTvController.brandNames)
                    .contains(normalizedManufacture)
            ) {
                addAdapter(list, AndroidTvController())
            }
            // The ADB brand and apple are excluded, so those manufacturers never also get this
            // adapter even if the box brand list names them.
            if ("tv_box" == remoteCategory && normalizedManufacture != AdbRemoteController.brand && normalizedManufacture != "apple" && normalizeAll(
                    TvBoxController.brands()
                ).contains(normalizedManufacture)
            ) {
                addAdapter(list, TvBoxController())
            }
            return list
        }

        private fun addAdapter(list: ArrayList<DeviceConnectListener<*>>, adapter: DeviceConnectListener<*>) {
            list.add(adapter)
            isEnabled = true
        }

        private fun normalizeAll(names: Array<String>): ArrayList<String> {
            val normalized = ArrayList<String>()
            for (name in names) {
                normalized.add(this.normalize(name))
            }
            return normalized
        }

        // Lower-cases and strips underscores and spaces
        private fun normalize(s: String): String {
            // "Sony TV_4K" becomes "sonytv4k".
            val lowerCase = s.toLowerCase()
            return lowerCase.replace("_", "").replace(" ", "")
        }
    }
}
