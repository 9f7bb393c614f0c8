/*
 * Implements the controller contract for a remote whose key comes from a selection listener. A
 * short tap on the view sends that listener's key to a smart device if one is set, and sends the
 * key and code through IrHandler. Display placement and stop do nothing. onStart records the
 * remote as the last one used and, if it is a favourite, adds it to the favourites store.
 */
package com.welvazo.generalremotelib.frags.actualremote.ac;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.welvazo.generalremotelib.frags.actualremote.ads.AdManager;
import com.welvazo.generalremotelib.frags.actualremote.controls.IrSnackBar;
import com.welvazo.generalremotelib.frags.actualremote.smartremote.SmartDevice;
import com.welvazo.generalremotelib.ir.IrHandler;
import com.welvazo.generalremotelib.remotes.types.ACRemoteObj;
import com.welvazo.generalremotelib.tools.config.AppPreferences;
import com.welvazo.generalremotelib.tools.config.filter.FavouriteStore;
import com.valderen.remotemanager.ui.RemoteViewController.RemoteSelectionListener;

import java.util.Calendar;

public class BasicRemoteController implements ACControlCallbacks {

    public View.OnTouchListener touchListener = new View.OnTouchListener() {

        private long lastDownTime;

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastDownTime = Calendar.getInstance().getTimeInMillis();
                    break;
                // There is no break after this case, but it is the last one, so nothing falls
                // through.
                case MotionEvent.ACTION_UP:
                    // only a short tap sends the command
                    if(Calendar.getInstance().getTimeInMillis() - lastDownTime < 200) {
                        sendCommand();
                    }
            }
            return false;
        }
    };
    private final ACRemoteObj remote;
    private final Context context;
    private final AdManager callback;
    private IrSnackBar irResult;
    private RemoteSelectionListener irCallback;
    private SmartDevice smartRemote;


    public BasicRemoteController(ACRemoteObj remote, Context context, AdManager callback) {
        this.remote = remote;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public View.OnTouchListener getTouchListener() {
        return touchListener;
    }

    @Override
    public void updateRect(Rect rect) {

    }

    @Override
    public void showIrResult(IrSnackBar irResult) {
        this.irResult = irResult;
    }

    @Override
    public void setIrCallback(boolean b, RemoteSelectionListener irSender) {

        // Disabling does not clear the stored listener, so a later tap still sends the previous
        // key.
        if(!b) {
            return;
        }

        this.irCallback = irSender;
    }

    @Override
    public void onStart() {
        AppPreferences.getInstance().setLastRemote(remote);

        if(remote.isFav()) {
            FavouriteStore.getInstance().addFavorite(remote);
        }

    }

    @Override
    public void onStop() {

    }

    @Override
    public void setSmartRemote(SmartDevice smartRemote) {
        this.smartRemote = smartRemote;
    }

    private void sendCommand() {

        // Needs showIrResult and an enabled setIrCallback first, since irResult and irCallback are
        // used without null checks; smartRemote and callback are optional. The smart device gets
        // the key first, then the ad manager is notified, then the snack bar is shown, and the IR
        // send comes last.
        if (smartRemote != null) {
            smartRemote.sendKey(irCallback.key);
        }

        if (callback != null) {
            callback.onAction();
        }

        irResult.showSnackBar(true);
        IrHandler.getInstance().sendIr(irCallback.key, irCallback.code, context);
    }
}
