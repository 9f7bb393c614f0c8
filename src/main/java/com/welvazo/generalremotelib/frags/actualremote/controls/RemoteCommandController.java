/*
 * Handles taps on an air conditioner remote. sendCommand maps the selected key to a state change
 * on the ACController and, on success, sends the full AC state through ACIrSender. Power and swing
 * are also sent directly with their newly toggled value. setOptionalListener and
 * setSnackBarListener must be called before the first command, since sendCommand uses both without
 * null checks.
 */
package com.welvazo.generalremotelib.frags.actualremote.controls;

import android.content.Context;
import android.os.Vibrator;

import com.welvazo.generalremotelib.frags.actualremote.ac.ACController;
import com.welvazo.generalremotelib.frags.actualremote.ac.ACIrSender;
import com.welvazo.generalremotelib.frags.actualremote.smartremote.SmartDevice;
import com.welvazo.generalremotelib.remotes.types.ACRemoteObj;
import com.welvazo.generalremotelib.tools.config.AppPreferences;
import com.welvazo.generalremotelib.tools.config.filter.FavouriteStore;
import com.valderen.remotemanager.config.RemoteLayout;
import com.valderen.remotemanager.ui.RemoteViewController;

public class RemoteCommandController {


    private final ACController remoteHost;
    private final ACRemoteObj remote;
    private final ACIrSender commandSender;

    private Vibrator vibrator;


    private IrSnackBar snackBar;
    private RemoteViewController.RemoteSelectionListener remoteListener;
    private SmartDevice smartListener;


    public RemoteCommandController(Context context, ACController remoteHost, RemoteLayout remoteLayout, ACRemoteObj remote) {
        this.commandSender = new ACIrSender(context, remoteLayout, remote);
        this.remoteHost = remoteHost;
        this.remote = remote;
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }



    public void sendCommand() {


        if (smartListener != null) {
            smartListener.sendKey(remoteListener.key);
        }

        // only the power key works while the AC is off
        if ((!remote.isPoweredOn() && !remoteListener.key.equals("power")) || !remoteHost.isStarted()) {
            return;
        }
        // The snack bar is shown before knowing whether the command succeeds, so even an unlisted
        // key brings it up.
        snackBar.showSnackBar(true);
        boolean success = false;


        switch (remoteListener.key) {
            case "power":
                // togglePower flips the host's power state and passes the result to sendPower. The
                // refresh here runs whatever sendPower returns, and runs again below on success.
                success = commandSender.sendPower(remoteHost.togglePower());
                refreshAfterChange();
                break;
            case "mode":
                success = remoteHost.nextMode();
                break;
            case "temp_up":
                success = remoteHost.adjustDegree(1);
                break;
            case "temp_down":
                success = remoteHost.adjustDegree(-1);
                break;
            case "fan_speed":
                success = remoteHost.nextFanPower();
                break;
            case "swing":
                success = commandSender.sendSwing(remoteHost.toggleSwing());
                refreshAfterChange();
                break;
        }

        // Mode, temperature and fan changes only update the host state, so the whole state is sent
        // here. A key not listed above leaves success false and sends no state.
        if (success) {
            refreshAfterChange();
            commandSender.sendCurrentState();
        }
    }

    private void refreshAfterChange() {
        hideCalibration();
        vibrateIfEnabled();
        snackBar.showSnackBar(true);
    }

    /**
     * Runs the host callback's onAction when one is set; without a callback, nothing happens.
     */
    private void hideCalibration() {
        if (remoteHost.getCallback() != null){
            remoteHost.getCallback().onAction();
        }
    }

    private void vibrateIfEnabled() {
        if (AppPreferences.getInstance().isVibrate()) {
            vibrator.vibrate(80);
        }
    }

    /**
     * Stores this remote as the last one used, and refreshes its favourite entry only when it is
     * marked as a favourite.
     */
    public void register() {

        AppPreferences.getInstance().setLastRemote(remote);

        if (remote.isFav()) {
            FavouriteStore.getInstance().updateFavourite(remote);
        }

    }

    public void setStates(String[] states) {
        commandSender.setModes(states);
    }

    public void setOptionalListener(boolean isObj, RemoteViewController.RemoteSelectionListener action) {

        if (isObj) {
            this.remoteListener = action;
        }

    }

    public void setSnackBarListener(IrSnackBar snackBarListener) {
        this.snackBar = snackBarListener;
    }

    public void setSmartListener(SmartDevice smartListener) {
        this.smartListener = smartListener;
    }
}
