/*
 * Turns taps on remote buttons into IR sends. A short touch triggers sendKey, which resolves the
 * IR code for the selected key from the current RemoteLayout and sends it. Volume and mute keys
 * may be swapped for the layout's device codes. "_alt_" keys toggle an alternate mode in which
 * codes are looked up under the button name plus the alt key. Each send also goes to the smart
 * device listener if set, notifies the ad manager, shows the IR snack bar and can vibrate.
 * setAction and setSnackBar must be called before the first tap.
 */
package com.welvazo.generalremotelib.frags.actualremote.controls;

import android.content.Context;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;

import com.welvazo.generalremotelib.frags.actualremote.ActualRemoteFrag;
import com.welvazo.generalremotelib.frags.actualremote.ads.AdManager;
import com.welvazo.generalremotelib.frags.actualremote.smartremote.SmartDevice;
import com.welvazo.generalremotelib.ir.IrHandler;
import com.welvazo.generalremotelib.tools.ads.Constants;
import com.welvazo.generalremotelib.tools.config.AppPreferences;
import com.valderen.remotemanager.config.RemoteLayout;
import com.valderen.remotemanager.ui.RemoteViewController;

import java.util.Arrays;
import java.util.Calendar;

public class KeyButtonHandler {

    private RemoteViewController.RemoteSelectionListener pendingAction;
    /**
     * Returns false so the touch is not consumed and the view keeps its usual handling. Only
     * presses shorter than 200 ms send a key, so a 350 ms hold sends nothing here.
     */
    public View.OnTouchListener touchListener = new View.OnTouchListener() {
        private long pressTime;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // store the press time
                    pressTime = Calendar.getInstance().getTimeInMillis();
                    break;
                case MotionEvent.ACTION_UP:
                    // only a short press counts as a key tap
                    long pressDuration = Calendar.getInstance().getTimeInMillis() - pressTime;
                    if (pressDuration < 200) {
                        sendKey();
                    }
                    break;
            }
            return false;
        }
    };
    private final Context context;
    private final AdManager remoteView;

    private String altKey;
    private Vibrator vibrator;
    private ConnectionCallback callback;
    private IrSnackBar snackBar;

    private RemoteLayout remoteData;
    private SmartDevice smartListener;


    public KeyButtonHandler(ConnectionCallback callback, Context context, AdManager remoteView, RemoteLayout remoteData) {
        this.callback = callback;
        this.remoteData = remoteData;
        this.remoteView = remoteView;
        this.context = context;
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * A call with isPending false keeps the action stored earlier.
     */
    public void setAction(boolean isPending, RemoteViewController.RemoteSelectionListener pendingAction) {
        if (isPending){
            this.pendingAction = pendingAction;
        }
    }


    public void sendKey() {
        String code = pendingAction.code;
        String key = pendingAction.key;
        // The smart listener receives the key before any of the checks below, so it gets the key
        // even when the IR send is stopped for an unsupported key.
        if (smartListener != null) {
            smartListener.sendKey(key);
        }

        if (Arrays.asList(Constants.remoteKeys).contains(key)) {


            // Until volume setup has been done once, these keys are refused and nothing is sent
            // over IR.
            if (!AppPreferences.getInstance().isVolSetOnce()) {
                callback.onUnsupported();
                return;
            }
            if (AppPreferences.getInstance().getCurrentTv() != null && AppPreferences.getInstance().getCurrentTv().equals(ActualRemoteFrag.remoteCategory)) {
                // Substitution needs a non-empty device_vol+ code, and mute also needs a non-empty
                // device_mute code; keys other than these three keep their regular code.
                if (hasVolumeUpCode()) {
                    if (pendingAction.key.equals("+vol")) {
                        code = lookupCode("device_vol+");
                    } else if (pendingAction.key.equals("-vol")) {
                        code = lookupCode("device_vol-");
                    } else if (hasMuteCode() && pendingAction.key.equals("tv_mute")) {
                        code = lookupCode("device_mute");
                    }
                }
            }
        } else if (pendingAction.key.startsWith("_alt_")) {
            // pressing the active alt key again turns it off
            if (pendingAction.key.equals(altKey)) {
                altKey = null;
            } else {
                altKey = pendingAction.key;
            }
        }

        // resolveCode starts from pendingAction.code, so while an alt mode is active its result
        // replaces any volume substitution made above.
        if (altKey != null) {
            code = resolveCode(pendingAction.key, pendingAction.code);
        }

        IrHandler.getInstance().sendIr(pendingAction.key, code, context);
        if (remoteView != null) {
            remoteView.onAction();
        }
        snackBar.showSnackBar(true);
        if (AppPreferences.getInstance().isVibrate()) {
            vibrator.vibrate(80);
        }

    }

    /**
     * Example: with altKey "_alt_1" and button "power", the layout is searched for "power_alt_1".
     * When that entry is missing, the regular code is used instead.
     */
    private String resolveCode(String button,String regularCode) {
        if (altKey == null) {
            return button;
        }

        String altCode = remoteData.lookupKey(button + altKey);

        if (altCode == null) return regularCode;

        return altCode;
    }

    /**
     * A missing entry and an empty entry both count as no device volume code.
     */
    private boolean hasVolumeUpCode() {
        return remoteData.lookupKey("device_vol+") != null && !remoteData.lookupKey("device_vol+").equals("");
    }

    private boolean hasMuteCode() {
        return remoteData.lookupKey("device_mute") != null && !remoteData.lookupKey("device_mute").equals("");
    }

    private String lookupCode(String button) {
        return remoteData.lookupKey(button);
    }

    public void setSnackBar(IrSnackBar snackBarListener) {
        this.snackBar = snackBarListener;
    }

    public void setSmartRemoteListener(SmartDevice smartListener) {
        this.smartListener = smartListener;
    }

    public interface ConnectionCallback {
        void onUnsupported();
    }
}
