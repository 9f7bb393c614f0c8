package com.welvazo.generalremotelib.frags.actualremote.smartremote

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.provider.Settings
import android.util.DisplayMetrics
import android.view.ViewGroup
import android.view.WindowManager
import com.welvazo.generalremotelib.R
import com.welvazo.generalremotelib.frags.actualremote.smartremote.connect.ActualRemoteInterface
import com.welvazo.generalremotelib.frags.actualremote.smartremote.connect.DeviceConnectListener
import com.welvazo.generalremotelib.frags.actualremote.smartremote.connect.RemoteCallback2
import com.welvazo.generalremotelib.frags.actualremote.smartremote.views.SmartRemoteView
import com.welvazo.generalremotelib.frags.actualremote.smartremote.views.SmartRemoteViewCallback
import com.welvazo.generalremotelib.frags.actualremote.smartremote.views.touchpad.TouchPadOverlay
import com.welvazo.generalremotelib.frags.actualremote.smartremote.sections.buttons.ButtonGroup
import com.welvazo.generalremotelib.frags.actualremote.smartremote.views.buttons.OverlayHelper
import com.welvazo.generalremotelib.frags.actualremote.smartremote.sections.buttons.RemoteButton
import com.welvazo.generalremotelib.frags.actualremote.smartremote.views.buttons.RemoteListDialog
import com.welvazo.generalremotelib.frags.actualremote.smartremote.dialog.SmartRemoteDialog
import com.welvazo.generalremotelib.frags.actualremote.smartremote.dialog.SmartRemoteDialogCallback
import com.welvazo.generalremotelib.frags.actualremote.smartremote.dialogs.NoDeviceDialog
import com.welvazo.generalremotelib.frags.actualremote.smartremote.requestip.DialogActions
import com.welvazo.generalremotelib.frags.actualremote.smartremote.requestip.PairingDialog
import com.welvazo.generalremotelib.frags.actualremote.smartremote.requestip.DialogCallback
import com.welvazo.generalremotelib.frags.actualremote.smartremote.scanner.ConnectionScanner
import com.welvazo.generalremotelib.ir.IrHandler
import com.welvazo.generalremotelib.remotes.SmartRemoteItem
import com.welvazo.generalremotelib.tools.DebugLog
import com.welvazo.generalremotelib.tools.UiUtils
import com.welvazo.generalremotelib.tools.config.AppPreferences
import com.welvazo.generalremotelib.tools.network.ConnectionListener
import com.welvazo.generalremotelib.tools.network.WifiChangeReceiver

/**
 * The smart-remote controller class. This controller serves multiple purposes:
 * Performing UI operations of the remote
 * Automatic hookup of smart devices whenever the wifi network changes
 * Connecting ad hoc
 * Sending key presses
 */
class SmartRemoteController2(adaptersList: List<DeviceConnectListener<*>>, callback: ActualRemoteInterface) : RemoteCallback2, TouchPadOverlay.Callback, TouchPadOverlay.Listener, RemoteListDialog.Callback, SmartDevice, DialogCallback, SmartRemoteDialogCallback, ConnectionScanner.ScannerListener, NoDeviceDialog.NoDeviceCallback, ConnectionListener {
    //the adapters which handle building the rmeote
    private val adapters: List<DeviceConnectListener<*>>

    //whetehr the remote is searching for new smart remotes
    private var searching: Boolean = false

    //whether teh remote is listening for wifi network changes
    private var wifiListening: Boolean = false

    //the number of adapters which have indicated they are done scanning
    private var adaptersDone: Int = 0

    //whether the last connected smart device matches this device
    private var smartDeviceMatched: Boolean = false

    //the touch pad overlay
    private var touchPadOverlay: TouchPadOverlay? = null

    //whether or not there is an actve connection
    private var connected: Boolean = false

    //the current adapter which was last used to connect to devices
    private var adapter: DeviceConnectListener<*>? = null


    //whetehr the user manually disconnected a smart device
    var disconnectedByUser: Boolean = false

    //the dialog used to search for new smart devices
    private var searchDialog: SmartRemoteDialog? = null

    //the dialog used to handle user actions
    private var actionDialog: PairingDialog? = null

    //the dialog for showing while the remote is loading
    private var loadingDialog: NoDeviceDialog? = null

    private var itemPicker: RemoteListDialog? = null

    //where the touch pad is visible
    private var touchPadShown: Boolean = false

    //the controller used to set buttons, automate combos, and connect to smart devices
    private val scanner: ConnectionScanner
    val deviceName: String
        get() = callback.fetchDeviceName()
    private val keyPresser: SmartRemoteView

    //the wifi network currently connected to
    private var wifiSsid: String? = ""

    //the wifi network state
    private var wifiStateText: String? = ""
    private val callback: ActualRemoteInterface

    /**
     * The callback is stored before anything else because the deviceName getter, the scanner and
     * the wifi registration all read it. The callback is cast to SmartRemoteViewCallback, so a
     * callback without that type fails construction with a ClassCastException.
     */
    init {
        //set callback
        this.callback = callback
        this.adapters = adaptersList
        scanner = ConnectionScanner(this, callback)
        keyPresser = SmartRemoteView(callback as SmartRemoteViewCallback)
        initAdapters()
        // Registration happens at construction, so a new controller starts receiving wifi changes
        // at once; pauseRemote and suspendRemote turn this off and resumeSearch turns it back on.
        setWifiListening(true)
    }

    //the handler for scheduling timeouts
    private val handler = Handler()

    //the task for canceling the action
    private val timeoutTask = Runnable {
        //notify the device the task has timed out
        adapter?.cancelConnect()
        // Runs after the connection timeout set in connectItem: the current adapter is told it
        // timed out, then the error path re-enables dialog input and refreshes the list.
        showError()
    }

    override fun sendKey(keyPressed: String) {
        keyPresser.sendKey(keyPressed)
        if (connected) adapter?.sendKey(keyPressed)
    }

    override fun onInput(text: String) {
        for (c in text) sendKey(c.toString())
    }

    override fun dismissTouchPad() {
        OverlayHelper.dismiss(touchPadOverlay)
    }

    override fun isConnected(): Boolean {
        return connected
    }

    /**
     * Sets whether the remote is listening for wifi networks
     * @param listen true to start the listener, false to stop it
     */
    fun setWifiListening(listen: Boolean) {
        //prevent accidental multiple calls
        if (listen && !wifiListening) {
            // The wifiListening flag keeps register/unregister paired, so a repeated call with the
            // same value does nothing.
            WifiChangeReceiver.instance.register(callback.fetchActivity())
            WifiChangeReceiver.instance.addObserver(this)
            wifiListening = true
        } else if (!listen && wifiListening) {
            WifiChangeReceiver.instance.unregister(callback.fetchActivity())
            WifiChangeReceiver.instance.removeObserver(this)
            wifiListening = false
        }
    }


    /**
     * Starts a search for smart devices unless one is already running. Checks whether the last
     * connected smart device matches this device.
     */
    fun startSearch() {
        // While searching is true the call is ignored, so the adapter is not reset and the dialog
        // is not shown again during a running scan.
        if (!searching) {
            //we haven't started a search, so start one
            resetAdapter()

            //determine if a smart device was matched
            val matchName = AppPreferences.getInstance().lastConnectedSmartDevice
            // The saved name is written as friendlyName + "_" + deviceName in onRemoteConnected.
            // For example "Living Room TV_ModelX" contains "ModelX", so it matches when deviceName
            // is "ModelX". A substring test also matches any saved name that merely contains
            // deviceName.
            smartDeviceMatched = matchName != null && matchName.contains(deviceName)

            //show the search
            showSearch()
        }
    }

    private fun checkAndSearch() {
        // An active adapter means a live connection, so a wifi change must not tear it down by
        // starting a search.
        if (adapter != null && adapter!!.isConnected()) {
            //a device is already connected, so do not search
            return
        }
        // An open search dialog takes precedence over the saved preference, so the search runs
        // even when isHaveSmartDevice is false.
        if (searchDialog?.isShowing ?: false) {
            //the search dialog is showing, so search
            startSearch()
            return
        }
        // Automatic searches only run after at least one successful connection; onExitRequested
        // clears this flag to stop them.
        if (!AppPreferences.getInstance().hasSmartDevice()) {
            //no smart device was connected before, so do not auto-search
            return
        }
        //we can auto-search
        startSearch()
    }

    override fun cancelTimeout() {
        try {
            // This is safe to call when no timeout is pending; removeCallbacks then has nothing to
            // remove.
            handler.removeCallbacks(timeoutTask)
        } catch (e: Exception) {
        }
    }

    /**
     * Called when a search is cancelled
     */
    override fun onSearchCancelled() {
        //cancel the timeout
        cancelTimeout()
        //stop all adapters
        if (searching) {
            // Adapters are stopped only while a search is running, so repeated cancels do not call
            // stop() twice. setSearching(false) also zeroes adaptersDone, so late onAdapterDone
            // calls start a fresh count.
            setSearching(false)
            //stop the adapters
            for (adapter in adapters) {
                adapter.stop()
            }
        }
    }


    fun onSearchRestarted() {
        //cancel the search
        onSearchCancelled()
        //now search for all devices
        searchDevices()
    }


    private fun showSearch() {
        if (searchDialog?.isShowing ?: false) {
            //the dialog is already showing, so auto-enable the adapters
            searchDevices()
        } else {
            //pop the dialog
            showSearchDialog()
        }
    }

    /**
     * Starts all adapters searching for devices
     */
    private fun searchDevices() {
        DebugLog.log("searching devices")
        //update the info
        searchDialog?.updateWifiInfo(wifiSsid, wifiStateText)
        //clear the remotes
        searchDialog?.clearRemotes()
        //we are searching now
        setSearching(true)
        for (adapter in adapters) {
            //start search
            adapter.start(callback.fetchActivity())
        }
    }

    private fun showSearchDialog() {
        if (searchDialog == null && callback.fetchContext() != null) {
            //initialize the search dialog
            searchDialog = SmartRemoteDialog(callback.fetchContext()!!, smartDeviceMatched, this)
        }
        //update the device info
        searchDialog!!.setDeviceInfo(callback.fetchCompany(), callback.fetchDeviceType(), callback.fetchDeviceName())

        DebugLog.log("popping search dialog")
        // If the context was null when the dialog was first needed, searchDialog stays null and
        // this throws a NullPointerException.
        searchDialog!!.show()
    }

    /**
     * The dialog calls back once it is visible, so the adapters start only after the dialog can
     * show results.
     */
    override fun onShown() {
        //the dialog was shown, so auto-search
        searchDevices()
    }

    override fun onRemoteDiscovered(smartRemoteItem: SmartRemoteItem) {
        //add the remote
        searchDialog?.addRemote(smartRemoteItem)
    }

    override val context: Context?
        get() = callback.fetchContext()


    override fun onAdapterDone() {
        //we have a completed adapter, so increment the completed number
        adaptersDone++
        //if we reached the full amount of adapters, then all adapters are done
        if (adaptersDone == adapters.size) {
            onAdaptersDone()
        }
    }


    override fun onRefreshRequested() {
        //show loading dialog
        //the user selected to refresh the dialog, so show the no remote dialog
        showLoadingDialog()
    }

    private fun showLoadingDialog() {
        if (loadingDialog == null && callback.fetchContext() != null) {
            //initialize
            loadingDialog = NoDeviceDialog(callback.fetchContext()!!, this)
        }
        //show
        loadingDialog!!.show()
    }

    override fun onExitRequested() {
        //the user wants to exit the pairing
        //clear the text options from the local machine
        KeyTextValidator.clear()
        //disable auto-searching
        AppPreferences.getInstance().setHasSmartDevice(false)
        //reset the dialog
        resetDialog()
        //disable all adapters
        onSearchCancelled()
    }

    /**
     * Resets the search dialog object. Should only be called when user selects to exit it or a remote was found
     * and successfully connected to
     */
    override fun onDismissed() {
        //a search without its dialog is not shown to anyone, so stop it
        onSearchCancelled()
    }

    override fun onDialogShown() {
    }

    override fun onDialogDismissed() {
        //the action dialog is closed, so drop it
        actionDialog = null
    }

    private fun resetDialog() {
        searchDialog?.dismiss()
        searchDialog = null
    }

    private fun onAdaptersDone() {
        //we have no more searches, so no longer searching
        setSearching(false)
        // With an empty adapter list onAdapterDone is never called, so this branch is reachable
        // only through a direct call.
        if (adapters.isEmpty() && smartDeviceMatched) {
            //there are no adapters, but the matched smart device was
            //detected, so re-start search
            searchDialog?.restartSearch()
        }
        //update the dialog again since we have all the good options
        searchDialog?.refreshList()
    }

    private fun setSearching(value: Boolean) {
        searching = value
        if (!value) {
            //reset completed adapters
            adaptersDone = 0
        }
    }

    override fun showError(messageRes: Int?, message: String?) {
        //show the error
        val context = callback.fetchContext()
        if (context != null) {
            if (message != null) {
                UiUtils.showToast(context, message)
            } else if (messageRes != null) {
                //just show the resource
                UiUtils.showToast(context, context.getString(messageRes))
            }
        }
        //enable dialog input
        searchDialog?.enableDialogInput()
        //cancel the timeout
        cancelTimeout()
        //refresh the list
        searchDialog?.refreshList()
    }

    override fun onRemoteClicked(smartRemote: SmartRemoteItem) {
        //say this is an old device
        smartRemote.isOldDevice = true
        //connect it
        connectItem(smartRemote)
    }

    private fun connectItem(item: SmartRemoteItem) {
        // Setting adapter here is what lets onRemoteConnected tell a live attempt from one whose
        // adapter was cleared by resetAdapter.
        adapter = item.smartRemoteAdapter
        //schedule the connection timeout
        handler.postDelayed(timeoutTask, adapter!!.timeoutSeconds * 1000)
        //connect this remote
        item.connect()
    }


    override fun onRemoteConnected(friendlyName: String) {
        //check to see if we stopped the adapters already, and if we did, return acordingly
        if (adapter == null) {
            //no adapter, so show an error
            showError()
            return
        }

        //the smart remote is now connected
        connected = true
        //update the connection flag
        updateConnectionFlag()
        //cancel the timeout
        cancelTimeout()
        //close the search dialog
        resetDialog()
        //we connected the device, so disable the adapters to save resources
        onSearchCancelled()
        //we connected OK, so update the flag to auto-search again next time
        AppPreferences.getInstance().setHasSmartDevice(true)
        //lastly, save the device connected
        AppPreferences.getInstance().setLastConnectedSmartDevice(friendlyName + "_" + deviceName)
        //pass the adapter's sections to the scanner
        scanner.setSections(adapter!!.getKeySections())
        //disable the IR
        IrHandler.getInstance().setIrEnabled(false)
        //last but not least, tell the user we are connected
        val context = callback.fetchContext()
        if (context != null) {
            UiUtils.showToast(context, context.getString(R.string.connected_to_smart_device))
        }
    }

    /**
     * Updates the connetion flag on the actual remote whether we are connected or not
     */
    fun updateConnectionFlag() {
        callback.setConnected(connected)
    }

    override fun onDialogAction(action: DialogActions) {
        //show the dialog action
        val activity = callback.fetchContext()
        //check validity
        if (activity != null) {
            actionDialog = PairingDialog(activity, action, this)
            actionDialog!!.show()
        }
    }

    override fun onDisconnected() {
        //the user's disconnect was told already; later reports of the closed connection say nothing new
        if (disconnectedByUser && !connected) return
        //an existing smart device disconnected, so tell the user and try to reconnect
        val activity = callback.fetchContext()
        if (activity != null) {
            UiUtils.showToast(activity, activity.getString(R.string.smart_device_disconnected))
        }
        //do not restart the search if the user disconnected by app
        if (!disconnectedByUser) {
            startSearch()
        }
    }

    /**
     * Attaches the adapters to this controller
     */
    fun attachAdapters() {
        //attach all adapters
        for (adapter in adapters) {
            adapter.setCallback(this)
        }
    }

    fun resetAdapter() {
        // The adapter reference is cleared before the disconnect, so a connect callback arriving
        // mid-reset takes the error branch in onRemoteConnected.
        adapter = null
        //if there is a connection open, then close it so we are ready to receive a new connection
        if (connected) {
            disconnectAll()
        }
        // connected, the remote's flag and IR are reset together so the remote falls back to IR
        // whenever no smart device is attached.
        connected = false
        //update the flag
        updateConnectionFlag()
        //enable the IR here
        IrHandler.getInstance().setIrEnabled(true)
    }

    override fun onStopRequested() {
        //cancel the search
        onSearchCancelled()
    }

    /**
     * Disconnects any connections
     */
    fun disconnectAll() {
        scanner.disconnect()
    }

    override fun onRemoteFound(smartRemoteItem: SmartRemoteItem) {
        //kill the search
        onSearchCancelled()
        searchDialog?.refreshList()
        //a remote was clicked
        connectItem(smartRemoteItem)
    }

    override fun onWifiSettingsRequested() {
        //open wifi settings
        callback.fetchActivity().startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
    }

    override fun onRetryRequested() {
        //retry the search
        startSearch()
    }

    override fun onNameEntered(name: String) {
        //send the name to the adapter to verify validity
        if (connected && adapter != null) {
            // Names are forwarded only over a live connection; otherwise they are dropped without
            // any feedback.
            adapter!!.onPinEntered(name)
        }
    }

    /**
     * Initialize the adapters
     */
    fun initAdapters() {
        //attach all adapters
        attachAdapters()
        //initialize scanner listener for combos
        scanner.initialize()
    }

    /**
     * Re-initializes the scanner
     */
    fun stopScanner() {
        scanner.initialize()
    }

    fun resetAndShow() {
        //reset local text options
        KeyTextValidator.clear()
        //stop all adapters
        stopAdapters()
        //reset
        adapter?.disconnect()
    }

    fun resumeSearch() {
        //indicate we are not disconnected by the user
        disconnectedByUser = false
        //start listening to wifi changes
        setWifiListening(true)
        //clear any remotes if there is an opened dialog
        searchDialog?.clearRemotes()
    }

    fun pauseRemote() {
        //cancel any searches, etc
        onSearchCancelled()
        //stop listening to wifi changes
        setWifiListening(false)
        //hide the touch pad
        hideTouchPad()
        //hide the spinner
        keyPresser.hideSpinner()
    }

    fun hideOverlay() {
        hideTouchPad()
    }

    override fun onConnectionChanged(params: WifiChangeReceiver.NetworkParams) {
        //copy the wifi info
        wifiSsid = params.extraInfo
        // wifiStateText keeps its old value when there is no context, while the SSID is always
        // updated.
        val context = callback.fetchContext()
        if (context != null) {
            wifiStateText = context.getString(params.wifiState.second)
        }

        //update the dialog
        searchDialog?.updateWifiInfo(wifiSsid, wifiStateText)

        //ensure we are not searching if the wifi is off or not connected
        val stateInfo = params.wifiState.first
        // Losing wifi cancels the scan and clears the match before checkAndSearch, so a search
        // started by an open dialog does not report the old device as matched.
        if (stateInfo == WifiChangeReceiver.stateOff || stateInfo == WifiChangeReceiver.stateNotConnected) {
            //the wifi is off, so there is nothing to do right now
            //disable any timeouts or scanners
            onSearchCancelled()
            //clear the text options
            KeyTextValidator.clear()
            //disable the smart device found
            smartDeviceMatched = false
            //search if there is a remote available
            checkAndSearch()
        } else if (stateInfo == WifiChangeReceiver.stateConnected) {
            //the wifi is connected
            //let the adapters handle searching
            checkAndSearch()
        }
    }

    fun stopAdapters() {
        for (adapter in adapters) {
            adapter.closeConnection()
        }
    }

    fun suspendRemote() {
        //indicate we are now disconnected by the user
        disconnectedByUser = true
        //cancel any searches
        onSearchCancelled()
        //stop listening to wifi changes
        setWifiListening(false)
        //cancel the current scanner operation
        scanner.suspend()
        //disconnect active connections
        adapter?.disconnect()
        //suspend them
        adapter?.release()
    }

    override fun onAttachTouchPad() {
        //attach the touch pad
        val panel: ViewGroup? = callback.fetchTouchPadGroup()
        //check if panel exists
        if (panel != null) {
            showTouchPad(panel)
        }
    }

    override fun openTouchPad() {
        println("out with the touch pad!")
        //lookup the controller for the touch pad
        var buttons: List<RemoteButton>? = null
        // This throws when no adapter is set. Only the last ButtonGroup in the sections is used.
        // If there is none, a RuntimeException is thrown instead of showing the picker.
        for (section in adapter!!.getKeySections()) {
            if (section is ButtonGroup) {
                buttons = section.buttons
            }
        }
        if (buttons == null) {
            //throw error
            throw RuntimeException("ERROR: touch pad bad implementation!")
        }
        showItemPicker(buttons)
    }

    private fun showItemPicker(list: List<RemoteButton>) {
        // The picker is built with the current button list and screen size each time a context
        // is available.
        if (context != null) {
            itemPicker = RemoteListDialog(context!!, keyPresser, list, screenSize, keyPresser, this)
        }
        itemPicker!!.show()
    }

    private fun showTouchPad(panel: ViewGroup) {
        //show the touch pad overlay
        var touchPadOverlay = touchPadOverlay
        // The overlay is created and attached once and then reused until hideTouchPad releases it
        // and clears the field.
        if (touchPadOverlay == null) {
            touchPadOverlay = TouchPadOverlay(this)
            this.touchPadOverlay = touchPadOverlay
            touchPadOverlay.attach(this, callback.fetchActivity())
        }
        //show
        val context = callback.fetchContext()
        if (context != null) {
            touchPadOverlay.show(context, panel)
        }
    }

    override fun hideTouchPad() {
        //hide the touch pad
        val overlay = touchPadOverlay
        if (overlay != null) {
            overlay.hide()
            overlay.release()
            scanner.clearTouchPad()
        }
        // The field is cleared even when no overlay existed, so the next showTouchPad always
        // builds a fresh overlay.
        touchPadOverlay = null
    }

    fun handleAction(resCode: Int) {
        //set the scanner step from the result code
        ConnectionScanner.Steps.setStep(resCode)

        //reset the scanner
        scanner.reset()

        //close the dialog
        itemPicker?.hideItems()
        //stop the ripple on the key presser
        keyPresser.stopRipple()
        //close the touch pad
        OverlayHelper.dismiss(touchPadOverlay)
    }

    override fun openRemoteList() {
        //open the remote list
        callback.openRemoteList()
    }

    override fun closeRemoteList() {
        //close the remote list
        callback.closeRemoteList()
    }

    fun scheduleTouchPad() {
        //closed the touch pad, so see if we have to open it
        Handler().postDelayed(java.lang.Runnable { //check if we should open the touch pad
            //show the touch pad if it was shown previously
            if (touchPadShown) {
                val panel: ViewGroup? = callback.fetchTouchPadGroup()
                if (panel != null) showTouchPad(panel)
            }
            //show the spinner again
            keyPresser.showSpinner()
        }, 500)
    }

    fun updateOverlayState() {
        // The visibility is recorded here so scheduleTouchPad can restore the touch pad later.
        touchPadShown = touchPadOverlay?.isVisible ?: false
        keyPresser.showIntro()
    }

    override fun onScanStarted() {
    }

    override fun onScanStopped() {
    }

    private val screenSize: Pair<Int, Int>
        get() {
            //subtract the status bar height
            val barHeight: Int = UiUtils.getStatusBarHeight(callback.fetchActivity())
            //get screen size too
            val metrics = DisplayMetrics()
            val windowManager: WindowManager = callback.fetchActivity().getWindowManager()
            windowManager.getDefaultDisplay().getMetrics(metrics)
            // The status bar height is subtracted from the height. For example 1080x1920 with a 63
            // px bar gives (1080, 1857).
            val pair: Pair<Int, Int> = Pair<Int, Int>(metrics.widthPixels, metrics.heightPixels - barHeight)
            return pair
        }
}
