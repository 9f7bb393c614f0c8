/*
 * Adapts the air-conditioner remote screen to the ActualRemoteView contract used by the hosting
 * fragment. bind opens the remote's profile through RemoteManager and sets feature flags on the
 * ACRemoteObj from keys present in its config; bindViews then looks up the views in the inflated
 * layout. setup picks the control object from the same config, wires its touch listener onto the
 * remote view and feeds it the display rectangle. setRemoteController, setSmartDevice and
 * setInteractive then act on what setup made, and clearViews drops the view references and tells
 * that control object to stop.
 */
package com.welvazo.generalremotelib.frags.actualremote;

import android.app.Activity;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.welvazo.generalremotelib.R;
import com.welvazo.generalremotelib.drawer2.MainController;
import com.welvazo.generalremotelib.frags.actualremote.ac.ACConfigLoader;
import com.welvazo.generalremotelib.frags.actualremote.ac.ACController;
import com.welvazo.generalremotelib.frags.actualremote.ac.ACControlCallbacks;
import com.welvazo.generalremotelib.frags.actualremote.ac.BasicRemoteController;
import com.welvazo.generalremotelib.frags.actualremote.ads.AdManager;
import com.welvazo.generalremotelib.frags.actualremote.controls.IrSnackBar;
import com.welvazo.generalremotelib.frags.actualremote.smartremote.SmartDevice;
import com.welvazo.generalremotelib.remotes.RemoteObj;
import com.welvazo.generalremotelib.remotes.types.ACRemoteObj;
import com.welvazo.generalremotelib.tools.RemoteManager;
import com.valderen.remotemanager.packages.RemotePackageEntry;
import com.valderen.remotemanager.config.RemoteLayout;
import com.valderen.remotemanager.ui.RemoteInteractiveView;
import com.valderen.remotemanager.ui.RemoteViewController;

public class AcRemoteView implements ActualRemoteView {

    private RemoteInteractiveView remoteView;
    private ImageView chatImage;
    private ScrollView scrollView;
    private ImageView hamImage;
    private RelativeLayout mainLayout;
    private View view;
    private ACRemoteObj remoteObj;
    private MainController callbacks;
    /**
     * Created in setup: an ACController when the config has a max_degree key, otherwise a
     * BasicRemoteController. It is null until then; setInteractive and stop check for that, while
     * setSmartDevice and setRemoteController call it directly, so they need setup to have run.
     */
    private ACControlCallbacks adController;
    /**
     * Opened in bind from the remote id; applyRemoteFeatures and setup both read its config.
     */
    private RemotePackageEntry remoteProfile;
    private LinearLayout adContainer;
    private int layoutId = R.layout.fragment_actual_remote_ac;
    private RelativeLayout acContainer;

    @Override
    public void clearViews() {
        acContainer = null;
        remoteView = null;
        chatImage = null;
        scrollView = null;
        hamImage = null;
        mainLayout = null;
        view = null;
        if (adController != null) {
            adController.onStop();
        }
    }

    @Override
    public void bind(RemoteObj remoteObj, View view) {
        // The fragment routes a remote here only when its type equals the ACRemoteObj simple name,
        // which is what this cast relies on; any other RemoteObj would throw ClassCastException.
        this.remoteObj = (ACRemoteObj) remoteObj;
        this.view = view;
        com.valderen.remotemanager.RemoteManager remoteManager = RemoteManager.getManager();
        remoteProfile = remoteManager.openRemote(remoteObj.getRemoteId());

        // Runs before bindViews, so the flags land on the remote object while no views are bound
        // yet; it returns early when the profile or its config is null.
        applyRemoteFeatures();
    }

    @Override
    public void bindViews() {
        acContainer = (RelativeLayout) view.findViewById(R.id.actual_remote_ac_container);
        remoteView = (RemoteInteractiveView)view.findViewById(R.id.remoteView_ac);
        chatImage = (ImageView)view.findViewById(R.id.chat_iv);
        scrollView = (ScrollView)view.findViewById(R.id.remote_sv_ac);
        hamImage = (ImageView)view.findViewById(R.id.ham_image_view_ac);
        mainLayout = (RelativeLayout)view.findViewById(R.id.main_layout_rl_ac);
        adContainer = (LinearLayout)view.findViewById(R.id.ad_container_ll);

        // The layout direction is set to left-to-right right after binding, so acContainer must be found
        // before this call.
        ViewCompat.setLayoutDirection(acContainer, ViewCompat.LAYOUT_DIRECTION_LTR);

    }

    @Override
    public void stop() {
        // There is nothing to forward before setup has created the control object.
        if (adController == null ) return;
        adController.onStart();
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
    public void setSmartDevice(SmartDevice smartRemoteManager) {
        adController.setSmartRemote(smartRemoteManager);
    }

    @Override
    public void setInteractive(boolean isDown, RemoteViewController.RemoteSelectionListener listener) {
        if (adController == null ) return;
        adController.setIrCallback(isDown, listener);
    }

    @Override
    public void setCallbacks(MainController controller) {
        this.callbacks = controller;
    }

    @Override
    public void setup(Activity host, AdManager adManager) {
        // A config with a max_degree key gets the full ACController, which is then loaded from the
        // same config; any other config gets BasicRemoteController. remoteProfile must be non-null
        // here, since its config is read without a check.
        if (hasMaxDegree(remoteProfile.getConfig())) {
            adController = new ACController(host, this, remoteObj, remoteProfile.getConfig(), view, adManager);
            ACConfigLoader.applyConfig(remoteProfile.getConfig(), (ACController)adController);
            // the display rect is only known after the first layout pass
            if (remoteView.getACDisplayRect().width()== 0) {
                // A zero width means layout has not happened yet, so the rectangle is delivered
                // once by globalLayoutListener; a width of 0 defers, while a width of 480 is
                // passed on at once.
                remoteView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
            } else {
                adController.updateRect(remoteView.getACDisplayRect());
            }
        } else {
            adController = new BasicRemoteController(remoteObj, host, adManager);
        }
        // Both branches end here, so either controller type receives the remote view's touches.
        remoteView.setOnTouchListener(adController.getTouchListener());
    }

    private boolean hasMaxDegree(RemoteLayout config) {
        // Only the key's presence matters; its value is not read.
        return config.lookupKey("max_degree") != null;
    }

    @Override
    public void setRemoteController(IrSnackBar remoteController) {
        // The snack bar is bound to the inflated root with false, where HRemoteView passes true,
        // before the control object receives it.
        remoteController.init(false, view);
        adController.showIrResult(remoteController);
    }

    @Override
    public LinearLayout getAdContainer() {
        return adContainer;
    }

    private void applyRemoteFeatures() {
        if (remoteProfile == null || remoteProfile.getConfig() == null) return;
        // Wind degrees need either of the two keys, double power-off needs both power_off keys,
        // and double codes needs its single key; with none present the remote object keeps the
        // flags it already had.
        if (remoteProfile.getConfig().lookupKey("W20F1")!= null
                || remoteProfile.getConfig().lookupKey("W20F10") != null) {
            remoteObj.setHasWindDegrees();
        }

        if (remoteProfile.getConfig().lookupKey("power_off_1") != null
                && remoteProfile.getConfig().lookupKey("power_off_2") != null) {
            remoteObj.setHasDoublePowerOff();
        }

        if (remoteProfile.getConfig().lookupKey("double_codes") != null) {
            remoteObj.setHasDoubleCodes();
        }

    }

    @Override
    public void refresh() {

    }

    /**
     * The listener fires on every layout pass until it is removed, so it removes itself after its
     * first call and updateRect runs once per registration.
     */
    ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            adController.updateRect(remoteView.getACDisplayRect());
            remoteView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    };
}
