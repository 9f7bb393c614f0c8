/*
 * setSections rebuilds the FloatingActionMenu on each call and keeps at most one in menu.
 * initialize and disconnect remove it, and disconnect also tells the listener that the controls
 * stopped. The bottom margin comes from the shared Steps value, so calling reset after setStep
 * moves an existing menu.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.scanner

import android.view.View
import android.view.ViewGroup
import com.github.clans.fab.FloatingActionButton
import com.github.clans.fab.FloatingActionMenu
import com.welvazo.generalremotelib.frags.actualremote.smartremote.connect.ActualRemoteInterface
import com.welvazo.generalremotelib.frags.actualremote.smartremote.dialogs.DisconnectDialog
import com.welvazo.generalremotelib.frags.actualremote.smartremote.fabmenu.SmartRemoteFabHelper
import com.welvazo.generalremotelib.frags.actualremote.smartremote.sections.RemoteSection
import com.welvazo.generalremotelib.frags.actualremote.smartremote.sections.basic.BasicRemoteSection
import com.welvazo.generalremotelib.frags.actualremote.smartremote.sections.buttons.ButtonGroup

/**
 * Shows the connected adapter's sections on the remote as a floating menu: the touch pad section
 * (labelled with the arrows) opens the touch pad, a button group (labelled with its buttons) opens
 * the button list, and, on a remote screen that can, disconnect asks to leave the smart device. The menu
 * sits above the ad (Steps).
 */
class ConnectionScanner(private val listener: ScannerListener, private val remote: ActualRemoteInterface) {

    interface ScannerListener {
        fun onScanStarted()
        fun onScanStopped()
        fun onAttachTouchPad()
        fun openTouchPad()
    }

    /**
     * The bottom offset of the menu in px (the ad's height).
     */
    object Steps {
        /**
         * Being an object, it is shared by every scanner; it stays 0 until set.
         */
        var step = 0
            private set

        fun setStep(step: Int) {
            this.step = step
        }
    }

    private val fabHelper = SmartRemoteFabHelper(remote)
    private var menu: FloatingActionMenu? = null

    /**
     * Removes the controls of an earlier connection.
     */
    fun initialize() {
        removeMenu()
    }

    fun setSections(sections: Array<RemoteSection>) {
        removeMenu()
        // Without a context nothing is built, and the earlier menu stays removed.
        val context = remote.fetchContext() ?: return
        // Only a remote that also implements DisconnectCallback gets the Disconnect entry.
        val disconnect = remote as? DisconnectDialog.DisconnectCallback
        // && binds tighter than ||: this returns when there is no touch-pad group, or when there
        // are no sections and no disconnect entry.
        if (remote.fetchTouchPadGroup() == null || sections.isEmpty() && disconnect == null) return
        // generateViewId gives every rebuilt menu a new id.
        val fab = fabHelper.createFabMenu(context, View.generateViewId())
        for (section in sections) {
            val button = FloatingActionButton(context)
            if (section is BasicRemoteSection) {
                button.labelText = "\u25B2 \u25BC \u25C0 \u25B6"
                // close(true) animates the menu shut before control passes to the touch pad.
                button.setOnClickListener { fab.close(true); listener.onAttachTouchPad() }
            } else if (section is ButtonGroup) {
                // Empty slots are skipped: [("up","Up"), ("","")] is labelled "Up".
                button.labelText = section.buttons.filter { it.id.isNotEmpty() }.joinToString(", ") { it.label }
                button.setOnClickListener { fab.close(true); listener.openTouchPad() }
            } else continue
            fab.addMenuButton(button)
        }
        if (disconnect != null) {
            val button = FloatingActionButton(context)
            button.labelText = "Disconnect"
            button.setOnClickListener { fab.close(true); DisconnectDialog(context, disconnect).show() }
            fab.addMenuButton(button)
        }
        menu = fab
        // Applies the current step to the new menu before the listener is told.
        reset()
        listener.onScanStarted()
    }

    fun disconnect() {
        removeMenu()
        listener.onScanStopped()
    }

    /**
     * Closes the menu while the remote is away.
     */
    fun suspend() {
        // false closes it without animation.
        menu?.close(false)
    }

    /**
     * The touch pad is gone, so the menu is shown again.
     */
    fun clearTouchPad() {
        menu?.showMenu(true)
    }

    /**
     * Places the menu at the current step above the bottom.
     */
    fun reset() {
        val view = menu ?: return
        // Returns without changes if the params are not MarginLayoutParams.
        val params = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        params.bottomMargin = Steps.step
        view.layoutParams = params
    }

    private fun removeMenu() {
        // A second call finds menu null and returns at once.
        val view = menu ?: return
        (view.parent as? ViewGroup)?.removeView(view)
        menu = null
    }
}
