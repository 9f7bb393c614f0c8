/*
 * Drives the horizontal remote layout for the fragment. bind only stores the remote object and the
 * root, and bindViews finds most of the views. setup opens the remote's entry through
 * RemoteManager, builds a KeyButtonHandler from its config, hands it the remote view's touches,
 * and only then finds the main layout. The handler reports back through onUnsupported, which sends
 * the host back through the stored callbacks.
 */
package com.welvazo.generalremotelib.frags.actualremote;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.welvazo.generalremotelib.R;
import com.welvazo.generalremotelib.drawer2.MainController;
import com.welvazo.generalremotelib.frags.actualremote.ads.AdManager;
import com.welvazo.generalremotelib.frags.actualremote.controls.IrSnackBar;
import com.welvazo.generalremotelib.frags.actualremote.controls.KeyButtonHandler;
import com.welvazo.generalremotelib.frags.actualremote.smartremote.SmartDevice;
import com.welvazo.generalremotelib.remotes.RemoteObj;
import com.welvazo.generalremotelib.tools.RemoteManager;
import com.valderen.remotemanager.packages.RemotePackageEntry;
import com.valderen.remotemanager.ui.RemoteInteractiveView;
import com.valderen.remotemanager.ui.RemoteViewController;

public class HRemoteView implements ActualRemoteView , KeyButtonHandler.ConnectionCallback {

    private RemoteInteractiveView remoteView;
    private ImageView chatImage;
    private HorizontalScrollView scrollView;
    private ImageView hamImage;
    private RelativeLayout mainLayout;
    private FrameLayout rootView;
    private RemoteObj remoteObj;
    private MainController callbacks;
    /**
     * Null until setup; setInteractive checks for that, while setSmartDevice, refresh and
     * setRemoteController call it directly.
     */
    private KeyButtonHandler remoteHelper;
    private LinearLayout adContainer;
    private int layoutId = R.layout.fragment_actual_remote_h;

    @Override
    public void bind(RemoteObj remoteObj, View view) {
        this.remoteObj = remoteObj;
        // The cast requires the inflated layout's root to be a FrameLayout.
        this.rootView = (FrameLayout) view;
    }

    @Override
    public void stop() {

    }

    @Override
    public void setSmartDevice(SmartDevice smartRemoteManager) {
        remoteHelper.setSmartRemoteListener(smartRemoteManager);
    }

    @Override
    public void refresh() {
        // Sends the pending key; it fails if setup has not run.
        remoteHelper.sendKey();
    }

    @Override
    public void setInteractive(boolean isDown, RemoteViewController.RemoteSelectionListener listener) {
        if (remoteHelper== null) return;
        remoteHelper.setAction(isDown, listener);
    }

    @Override
    public void bindViews() {
        remoteView = (RemoteInteractiveView) rootView.findViewById(R.id.remoteView_h);
        chatImage = (ImageView) rootView.findViewById(R.id.chat_iv);
        scrollView = (HorizontalScrollView) rootView.findViewById(R.id.remote_sv_h);
        hamImage = (ImageView) rootView.findViewById(R.id.ham_image_view_h);
        adContainer = (LinearLayout) rootView.findViewById(R.id.ad_container_ll);
    }

    @Override
    public void clearViews() {
        // The handler, the remote object and the ad container are kept; only the listed view
        // fields are nulled.
        remoteView = null;
        chatImage = null;
        scrollView = null;
        hamImage = null;
        mainLayout = null;
        rootView = null;
    }

    @Override
    public int getLayoutId() {
        return layoutId;
    }

    @Override
    public RemoteInteractiveView getRemoteView() {
        return remoteView;
    }

    @Override
    public ImageView getChatImage() {
        return chatImage;
    }

    @Override
    public FrameLayout getScrollView() {
        return scrollView;
    }

    @Override
    public ImageView getHamImage() {
        return hamImage;
    }

    @Override
    public RelativeLayout getMainLayout() {
        return mainLayout;
    }

    @Override
    public void onUnsupported() {
        // Requires setCallbacks to have been called; the fragment does this in bindRemoteView.
        callbacks.handleBack();
    }

    @Override
    public void setCallbacks(MainController controller) {
        this.callbacks = controller;
    }


    @Override
    public void setup(Activity host, AdManager adManager) {
        // The entry is opened here rather than in bind, so every setup call opens it again.
        com.valderen.remotemanager.RemoteManager manager = RemoteManager.getManager();
        RemotePackageEntry entry = manager.openRemote(remoteObj.getRemoteId());
        remoteHelper = new KeyButtonHandler(this, host, adManager, entry.getConfig());
        remoteView.setOnTouchListener(remoteHelper.touchListener);
        // mainLayout is only looked up here, so getMainLayout returns null until setup has run.
        mainLayout = (RelativeLayout) rootView.findViewById(R.id.main_layout_rl_h);
    }

    @Override
    public void setRemoteController(IrSnackBar remoteController) {
        // The snack bar is bound to this root with true, where AcRemoteView passes false, before
        // the handler receives it.
        remoteController.init(true, rootView);
        remoteHelper.setSnackBar(remoteController);
    }

    @Override
    public LinearLayout getAdContainer() {
        return adContainer;
    }


}
