/*
 * Holds the air conditioner state logic. It steps mode, fan power, degree, power and swing on an
 * ACRemoteObj, refreshes the AcDisplayView after each change, and hands sending to a
 * RemoteCommandController, which fires when a short tap ends on the remote view. configure must
 * run before any stepping, because modes, modeCount, fanPowerMax and the degree limits start null
 * or zero. The display reports readiness through onReady, which marks the controller started and
 * applies the current mode and power state to the UI.
 */
package com.welvazo.generalremotelib.frags.actualremote.ac;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.welvazo.generalremotelib.frags.actualremote.AcRemoteView;
import com.welvazo.generalremotelib.frags.actualremote.ads.AdManager;
import com.welvazo.generalremotelib.frags.actualremote.controls.IrSnackBar;
import com.welvazo.generalremotelib.frags.actualremote.controls.RemoteCommandController;
import com.welvazo.generalremotelib.frags.actualremote.smartremote.SmartDevice;
import com.welvazo.generalremotelib.remotes.types.ACRemoteObj;
import com.valderen.remotemanager.config.RemoteLayout;
import com.valderen.remotemanager.ui.RemoteViewController.RemoteSelectionListener;

import java.util.Calendar;

public class ACController implements ACControlCallbacks, AcDisplayView.AcDisplayListener {

    private final AcModeHandler uiUpdater;
    private final AcDisplayView viewManager;
    private final RemoteCommandController actionHandler;
    private final ACRemoteObj remote;
    private final AdManager callback;
    private final AcRemoteView fragment;
    /**
     * Returning false leaves the event unconsumed, so the view's own touch handling still runs.
     */
    public View.OnTouchListener touchListener = new View.OnTouchListener() {

        private long lastDownTime;

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastDownTime = Calendar.getInstance().getTimeInMillis();
                    break;
                case MotionEvent.ACTION_UP:
                    // only a short tap sends the command
                    if (Calendar.getInstance().getTimeInMillis() - lastDownTime < 200) {
                        sendPendingCommand();
                    }
                    break;
            }
            return false;
        }
    };
    private int modeCount;
    private String[] modes;
    private boolean started;
    /**
     * degreeMax and degreeMin keep the configured bounds. The two limit fields start equal to them
     * and can be narrowed through the setters, and only the limit fields are checked in
     * adjustDegree.
     */
    private int degreeMax;
    private int degreeMin;
    private int maxDegreeLimit;
    private int minDegreeLimit;
    private int fanPowerMax;

    public AdManager getCallback() {
        return callback;
    }

    public ACController(Context context, AcRemoteView fragment, ACRemoteObj remote, RemoteLayout config,
                        View rootView, AdManager controller) {

        this.remote = remote;
        this.viewManager = new AcDisplayView(rootView, remote, context, this);
        this.actionHandler = new RemoteCommandController(context, this, config, remote);
        this.fragment = fragment;
        this.callback = controller;
        this.uiUpdater = new AcModeHandler(this, viewManager);
    }

    public void configure(int minDegree, int maxDegree, int fanPowerMax, String[] modes, String degreeType) {
        this.degreeMax = maxDegree;
        this.degreeMin = minDegree;
        this.maxDegreeLimit = maxDegree;
        this.minDegreeLimit = minDegree;
        this.fanPowerMax = fanPowerMax;
        this.modeCount = modes.length;

        this.modes = modes;
        viewManager.setModeConfig(modes, degreeType, fanPowerMax);
        actionHandler.setStates(modes);
    }

    @Override
    public void updateRect(Rect rect) {
        viewManager.attachToRect(rect);
    }


    /**
     * Mode handling
     */


    public boolean nextMode() {
        // Wraps around: with four modes, index 3 steps to 0. The display and the mode handler are
        // updated before the signal flash.
        int newMode = remote.getModeIdx() + 1;

        if (newMode > modeCount - 1) {
            newMode = 0;
        }

        remote.setModeIdx(newMode);
        viewManager.updateMode();
        uiUpdater.applyMode(remote);

        viewManager.flashSignal();

        return true;
    }

    public boolean nextFanPower() {

        // Fan power runs from 1 to fanPowerMax and wraps to 1, not 0: with a maximum of 3, power 3
        // steps to 1.
        int newPower = remote.getFanPower() + 1;

        if (newPower > fanPowerMax) {
            newPower = 1;
        }

        remote.setFanPower(newPower);
        viewManager.updateFanIcon();

        viewManager.flashSignal();
        return true;
    }

    public boolean adjustDegree(int amount) {

        // Wind mode ("W") on a remote without wind degrees refuses any degree change, and nothing
        // is flashed.
        if (modes[remote.getModeIdx()].equals("W") && !remote.hasWindDegrees()) {
            return false;
        }

        // A step is refused only when the degree already sits on a limit and would move past it.
        // With limits 16 to 30, degree 30 with +1 is refused, while degree 30 with -1 goes to 29.
        if (isAtLimit() && wouldExceedLimit(amount)) {
            return false;
        }

        remote.setDegree(remote.getDegree() + amount);
        viewManager.updateDegree();
        viewManager.flashSignal();
        return true;
    }

    private boolean isAtLimit() {
        return remote.getDegree() == maxDegreeLimit || remote.getDegree() == minDegreeLimit;
    }

    private boolean wouldExceedLimit(int amount) {
        return remote.getDegree() + amount > maxDegreeLimit || remote.getDegree() + amount < minDegreeLimit;
    }


    /**
     * Command sending
     */

    public void sendPendingCommand() {
        actionHandler.sendCommand();
    }

    @Override
    public void setIrCallback(boolean set, RemoteSelectionListener sender) {
        actionHandler.setOptionalListener(set, sender);
    }

    @Override
    public void showIrResult(IrSnackBar irResult) {
        actionHandler.setSnackBarListener(irResult);
    }

    @Override
    public void setSmartRemote(SmartDevice smartDevice) {
        actionHandler.setSmartListener(smartDevice);
    }

    @Override
    public View.OnTouchListener getTouchListener() {
        return touchListener;
    }


    /**
     * Lifecycle management
     */

    @Override
    public void onReady() {
        // Called by the display once it is ready. Mode names and the current mode are applied
        // before visibility is set from the stored power state.
        started = true;
        uiUpdater.setModeNames(modes);
        uiUpdater.applyMode(remote);
        viewManager.setVisible(remote.isPoweredOn());
    }

    @Override
    public void onStop() {
        viewManager.release();
    }

    @Override
    public void onStart() {
        actionHandler.register();
    }

    public int getDegreeMax() {
        return degreeMax;
    }

    public int getDegreeMin() {
        return degreeMin;
    }

    public void setMaxDegreeLimit(int maxDegreeLimit) {
        this.maxDegreeLimit = maxDegreeLimit;
    }

    public void setMinDegreeLimit(int minDegreeLimit) {
        this.minDegreeLimit = minDegreeLimit;
    }

    public boolean togglePower() {
        // Only flips the stored power state and shows or hides the display; nothing is sent here,
        // and the new state is returned.
        remote.setPoweredOn(!remote.isPoweredOn());
        viewManager.setVisible(remote.isPoweredOn());

        return remote.isPoweredOn();
    }

    public boolean isStarted() {
        return started;
    }


    public boolean toggleSwing() {
        // Unlike the other steps, this neither updates the display nor flashes the signal.
        remote.setSwingOn(!remote.isSwingOn());
        return remote.isSwingOn();
    }
}
