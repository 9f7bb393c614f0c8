/*
 * Declares what the hosting activity offers its collaborators: accessors for its activity,
 * context, navigation, settings, tracking and the IR and smart-TV handlers, plus callbacks that
 * the drawer menu, the settings toggles and the remote loading call. Through the two interfaces it
 * extends, it also receives RemoteManager and network events. The nested interfaces let pause, and
 * pause with resume, go to one object each.
 */
package com.welvazo.generalremotelib.drawer2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.valderen.remotemanager.RemoteManager;
import com.welvazo.generalremotelib.frags.FragmentNavigator;
import com.welvazo.generalremotelib.ir.HeadphoneMonitor;
import com.welvazo.generalremotelib.ir.IrHandler;
import com.welvazo.generalremotelib.lifecycle.TrackingManager;
import com.welvazo.generalremotelib.remotes.RemoteObj;
import com.welvazo.generalremotelib.tools.config.AppPreferences;
import com.welvazo.generalremotelib.tools.network.NetworkObserver;

/**
 * The activity that hosts the remote screens, as the drawer, the lifecycle handlers, the headphone
 * monitor and the remote loading see it.
 */
public interface ScreenHost extends RemoteManager.Listener, NetworkObserver {

    Activity getActivity();

    Context getContext();

    void restartApp();

    boolean isReady();

    boolean shouldShowExitDialog();

    MainController getMenuController();

    FragmentNavigator getFragmentNavigator();

    /**
     * The back stack is exposed as the support FragmentManager itself, so callers can act on it
     * directly.
     */
    FragmentManager getBackStack();

    void navigateBack();

    TrackingManager getTrackingManager();

    /**
     * The returned type is the HeadphoneMonitor, whatever the getter's name suggests.
     */
    HeadphoneMonitor getReceiverProvider();

    PauseListener getPauseListener();

    LifecycleListener getLifecycleListener();

    /**
     * A dialog to show when the activity resumes, or null.
     */
    Dialog getPendingDialog();

    void refresh();

    AppPreferences getSettings();

    SmartHandler getSmartHandler();

    IrHandler getIrHandler();

    RemoteController getRemoteController();

    void onLoadFinished();

    void onRemotesRequested();

    void onAboutRequested();

    void onRemoteSelected(RemoteObj remoteObj);

    void onIrSensorToggled(boolean isIrSensorOn);

    void onVibrateToggled(boolean isVibrateOn);

    void onMenuClosed();

    void onMenuOpened();

    void onMenuSlid();

    void clearTv();

    void showTv(String tvName);

    String getCurrentFragmentTag();

    /**
     * Only pause is forwarded here; LifecycleListener below carries both pause and resume.
     */
    interface PauseListener {
        void onPause();
    }

    interface LifecycleListener {
        void onPause();

        void onResume();
    }

    /**
     * Turns sending to smart TVs over Wi-Fi on or off.
     */
    interface SmartHandler {
        void setEnabled(boolean enabled);
    }

    /**
     * Switches IR between the built-in emitter and an IR blaster in the headphone jack.
     */
    interface RemoteController {
        void setExternalIrMode(boolean external);
    }
}
