/*
 * Adapts a remote screen to the ActualRemoteView contract. It keeps the remote object and the
 * inflated root view, looks up the child views, and creates a KeyButtonHandler that turns touches
 * on the remote view into key sends. Calls must come in the order bind, bindViews, setup, because
 * setup reads both the remote id and the remote view. refresh, setSmartDevice and
 * setRemoteController use the handler and so need setup first. clearViews leaves remote,
 * controller and powerController set.
 */
package com.welvazo.generalremotelib.frags.actualremote;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.welvazo.generalremotelib.R;
import com.welvazo.generalremotelib.drawer2.MainController;
import com.welvazo.generalremotelib.frags.actualremote.controls.IrSnackBar;
import com.welvazo.generalremotelib.frags.actualremote.controls.KeyButtonHandler;
import com.welvazo.generalremotelib.frags.actualremote.ads.AdManager;
import com.welvazo.generalremotelib.frags.actualremote.smartremote.SmartDevice;
import com.welvazo.generalremotelib.remotes.RemoteObj;
import com.welvazo.generalremotelib.tools.RemoteManager;
import com.valderen.remotemanager.packages.RemotePackageEntry;
import com.valderen.remotemanager.ui.RemoteInteractiveView;
import com.valderen.remotemanager.ui.RemoteViewController.RemoteSelectionListener;

public class RemoteFragment implements ActualRemoteView,
        KeyButtonHandler.ConnectionCallback {

    private ViewGroup rootView;
    private RemoteObj remote;
    private KeyButtonHandler controller;
    private MainController powerController;
    private int layoutId = R.layout.fragment_actual_remote;
    private RemoteInteractiveView remoteView;
    private LinearLayout linearContainer;
    private LinearLayout adContainer;
    private ImageView chatView;
    private ScrollView remoteScroll;
    private ImageView hamView;
    private RelativeLayout mainLayout;


    @Override
    public void clearViews() {
        remoteView = null;
        linearContainer = null;
        chatView = null;
        remoteScroll = null;
        hamView = null;
        mainLayout = null;
        rootView = null;
    }

    @Override
    public void bind(RemoteObj remote, View rootView) {
        this.remote = remote;
        // The cast means the root view passed in must be a FrameLayout, or this throws
        // ClassCastException.
        this.rootView = (FrameLayout) rootView;
    }


    @Override
    public void setSmartDevice(SmartDevice smartDevice) {
        controller.setSmartRemoteListener(smartDevice);
    }

    @Override
    public void refresh() {
        controller.sendKey();
    }

    @Override
    public void setCallbacks(MainController mainController) {
        this.powerController = mainController;
    }

    @Override
    public void setup(Activity activity, AdManager manager) {
        RemotePackageEntry entry = RemoteManager.getManager().openRemote(remote.getRemoteId());
        // The handler gets this fragment as its connection callback and the layout config from the
        // package entry opened for the bound remote's id.
        controller = new KeyButtonHandler(this, activity, manager, entry.getConfig());

        // Touches on the remote view go to the handler's listener, so bindViews must have run
        // before setup or remoteView is null here.
        remoteView.setOnTouchListener(controller.touchListener);
    }

    @Override
    public void setInteractive(boolean set, RemoteSelectionListener irSender) {
        // Calls made before setup are dropped rather than reaching a null controller.
        if (controller == null) {
            return;
        }
        controller.setAction(set, irSender);
    }

    @Override
    public void bindViews() {
        remoteView = rootView.findViewById(R.id.remoteView);
        chatView = rootView.findViewById(R.id.chat_iv);
        remoteScroll = rootView.findViewById(R.id.remote_sv);
        hamView = rootView.findViewById(R.id.ham_image_view);
        mainLayout = rootView.findViewById(R.id.main_layout_rl);
        adContainer = rootView.findViewById(R.id.ad_container_ll);

    }

    @Override
    public void stop() {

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
        return chatView;
    }

    @Override
    public FrameLayout getScrollView() {
        // ScrollView extends FrameLayout, so the scroll view can be returned as that type.
        return remoteScroll;
    }

    @Override
    public ImageView getHamImage() {
        return hamView;
    }

    @Override
    public RelativeLayout getMainLayout() {
        return mainLayout;
    }

    @Override
    public void onUnsupported() {
        // Needs setCallbacks to have stored the MainController first.
        powerController.handleBack();
    }

    @Override
    public void setRemoteController(IrSnackBar irResult) {
        // The snack bar is attached to the root view before it is handed to the handler, so bind
        // must have run first.
        irResult.init(false, rootView);
        controller.setSnackBar(irResult);
    }

    @Override
    public LinearLayout getAdContainer() {
        return adContainer;
    }
}
