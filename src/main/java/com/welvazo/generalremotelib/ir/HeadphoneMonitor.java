/*
 * Tracks the headset plug state reported by a HeadphoneReceiver and switches the screen host
 * between the external IR emitter and the phone's own emitter. The plug state is static, so
 * IrHandler reads it through isHeadphonesPlugged no matter which monitor received the event. The
 * monitor does not register its own receiver; callers use getReceiver and getFilter to do that.
 */
package com.welvazo.generalremotelib.ir;

import android.content.IntentFilter;

import com.welvazo.generalremotelib.drawer2.ScreenHost;
import com.welvazo.generalremotelib.R;
import com.welvazo.generalremotelib.tools.HeadphoneReceiver;
import com.welvazo.generalremotelib.tools.UiUtils;
import com.welvazo.generalremotelib.tools.logging.CrashLogger;

public class HeadphoneMonitor implements HeadphoneReceiver.PlugListener {

    /**
     * Starts false, so external IR is refused until a plug event reports true.
     */
    private static boolean headphonesPlugged;

    private final HeadphoneReceiver receiver;
    private final IntentFilter filter;
    private final ScreenHost host;

    public HeadphoneMonitor(ScreenHost host) {
        filter = new IntentFilter("android.intent.action.HEADSET_PLUG");
        receiver = new HeadphoneReceiver(this);
        this.host = host;
    }

    @Override
    public void onHeadphonesPlugged(boolean plugged) {
        CrashLogger.log("Headphones plugged? " + plugged);
        headphonesPlugged = plugged;
    }

    public void toggleIrOrSmart(boolean clickedIrOrSmart) {
        System.out.print("toggle clickedIrOrSmart: " + clickedIrOrSmart);
        if (clickedIrOrSmart) {
            // External mode cannot start without a plugged headset. In that case smart and IR
            // handling are both switched off, external mode stays off, and externalIrDetected
            // keeps its previous value.
            if (!headphonesPlugged) {
                host.getSmartHandler().setEnabled(false);
                host.getIrHandler().setIrEnabled(false);
                host.getRemoteController().setExternalIrMode(false);
                UiUtils.showToast(host.getActivity(), host.getActivity().getString(R.string.no_external_ir_detected_msg));
                return;
            }
            host.getIrHandler().setIrEnabled(true);
            IrHandler.setExternalIrDetected(true);
            host.getRemoteController().setExternalIrMode(true);
        } else {
            // Back to the phone's own emitter.
            IrHandler.setExternalIrDetected(false);
            host.getIrHandler().setIrEnabled(true);
            host.getRemoteController().setExternalIrMode(false);
        }
    }

    public static boolean isHeadphonesPlugged() {
        return headphonesPlugged;
    }

    public HeadphoneReceiver getReceiver() {
        return receiver;
    }

    public IntentFilter getFilter() {
        return filter;
    }
}
