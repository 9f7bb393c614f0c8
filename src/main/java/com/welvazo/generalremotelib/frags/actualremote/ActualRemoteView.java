/*
 * Contract the remote fragment uses to drive whichever remote screen layout it chose. The fragment
 * calls bind, then bindViews, before reading any view getter, and calls setup before
 * setRemoteController and setSmartDevice.
 */
package com.welvazo.generalremotelib.frags.actualremote;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.welvazo.generalremotelib.drawer2.MainController;
import com.welvazo.generalremotelib.frags.actualremote.ads.AdManager;
import com.welvazo.generalremotelib.frags.actualremote.controls.IrSnackBar;
import com.welvazo.generalremotelib.frags.actualremote.smartremote.SmartDevice;
import com.welvazo.generalremotelib.remotes.RemoteObj;
import com.valderen.remotemanager.ui.RemoteInteractiveView;
import com.valderen.remotemanager.ui.RemoteViewController;

public interface ActualRemoteView {
    void bind(RemoteObj remoteObj, View view);

    void bindViews();

    void stop();

    int getLayoutId();

    RemoteInteractiveView getRemoteView();

    ImageView getChatImage();

    FrameLayout getScrollView();

    ImageView getHamImage();

    RelativeLayout getMainLayout();

    void setSmartDevice(SmartDevice smartRemoteManager);

    void setInteractive(boolean isDown, RemoteViewController.RemoteSelectionListener listener);

    void setCallbacks(MainController callbacks);

    /**
     * In AcRemoteView and HRemoteView, setup creates the object that setRemoteController and
     * setSmartDevice hand their arguments to.
     */
    void setup(Activity host, AdManager adManager);

    void setRemoteController(IrSnackBar remoteController);

    LinearLayout getAdContainer();

    void clearViews();

    void refresh();
}
