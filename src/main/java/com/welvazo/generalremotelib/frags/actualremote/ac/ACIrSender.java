/*
 * Turns the remote's stored state into IR code names, looks each name up in the layout config for
 * its code, and sends the name and code through IrHandler. setModes must be called before any
 * state is sent, since the code name starts with the current mode string.
 */
package com.welvazo.generalremotelib.frags.actualremote.ac;

import android.content.Context;
import android.util.Log;

import com.welvazo.generalremotelib.ir.IrHandler;
import com.welvazo.generalremotelib.remotes.types.ACRemoteObj;
import com.valderen.remotemanager.config.RemoteLayout;

public class ACIrSender {

    private final Context appContext;
    private final RemoteLayout codeResolver;
    private final ACRemoteObj remote;
    private String separator = "F";
    private String powerOnCode = "power_on";
    private String powerOffCode = "power_off";
    private final String doublePowerOffFirst = "power_off_1";
    private final String doublePowerOffSecond = "power_off_2";
    private String swingOnCode = "swing_on";
    private String swingOffCode = "swing_off";
    private String[] modes;

    public ACIrSender(Context context, RemoteLayout codeResolver, ACRemoteObj remote) {
        this.codeResolver = codeResolver;
        this.remote = remote;
        this.appContext = context;
    }

    public boolean sendPower(boolean isOn) {

        // Power on sends the power-on code and then the full current state. Power off sends either
        // one code or, for remotes with double power-off, two codes in sequence. Returns false in
        // every branch.
        if (isOn) {
            sendCode(powerOnCode);
            sendCurrentState();
        } else {
            if (remote.hasDoublePowerOff()) {
                sendCode(doublePowerOffFirst);
                sendCode(doublePowerOffSecond);
            } else {
                sendCode(powerOffCode);
            }
        }

        return false;
    }

    public void sendCurrentState() {
        sendCode(buildCodeName());
    }

    public void setModes(String[] modes) {
        this.modes = modes;
    }

    // code name: mode + degree (left out for wind without degrees) + separator + fan power [+ swing flag]
    private String buildCodeName() {

        // Example: modes C, H, W, mode index 0, degree 24 and fan power 2 give "C24F2". With
        // double codes and swing on this becomes "C24F21", and mode index 2 on a remote without
        // wind degrees gives "WF2".
        String mode = modes[remote.getModeIdx()];
        String degree = remote.getDegree() + "";

        if ("W".equals(mode) && !remote.hasWindDegrees()) {
            degree = "";
        }

        String fanPower = remote.getFanPower() + "";

        String hexName = mode + degree + separator + fanPower;

        if(remote.hasDoubleCodes()) {
            hexName += remote.isSwingOn() ? 1 : 0;
        }

        Log.d("acIrhandler", "hexName: " + hexName);
        return hexName;
    }

    public boolean sendSwing(boolean isOn) {

        // Remotes with double codes carry swing inside the state code, so the full state is sent;
        // other remotes send a separate swing on or swing off code.
        String swingCode = remote.hasDoubleCodes() ? buildCodeName() : (isOn ? swingOnCode : swingOffCode);
        sendCode(swingCode);

        return false;
    }

    private void sendCode(String ir) {
        String hex = codeResolver.lookupKey(ir);
        IrHandler.getInstance().sendIr(ir, hex, appContext);
    }
}
