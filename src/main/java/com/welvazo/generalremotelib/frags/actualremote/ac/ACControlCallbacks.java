/*
 * Declares what a remote screen needs from an air conditioner controller: display placement, IR
 * send listeners, a touch listener and start and stop hooks. ACController and
 * BasicRemoteController both implement it.
 */
package com.welvazo.generalremotelib.frags.actualremote.ac;

import android.graphics.Rect;
import android.view.View;

import com.welvazo.generalremotelib.frags.actualremote.controls.IrSnackBar;
import com.welvazo.generalremotelib.frags.actualremote.smartremote.SmartDevice;
import com.valderen.remotemanager.ui.RemoteViewController.RemoteSelectionListener;

public interface ACControlCallbacks {

    void updateRect(Rect rect);

    void setIrCallback(boolean b, RemoteSelectionListener irSender);

    void showIrResult(IrSnackBar irResult);

    void setSmartRemote(SmartDevice smartDevice);

    View.OnTouchListener getTouchListener();

    void onStart();

    void onStop();
}
