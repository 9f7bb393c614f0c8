/*
 * A broadcast receiver that checks for the headset-plug action and passes the plug state to a
 * listener fixed at construction. Broadcasts with any other action are ignored.
 */
package com.welvazo.generalremotelib.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Tells its listener when a headset is plugged in or out.
 */
public class HeadphoneReceiver extends BroadcastReceiver {

    public interface PlugListener {
        void onHeadphonesPlugged(boolean plugged);
    }

    private final PlugListener listener;

    public HeadphoneReceiver(PlugListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
            // The system sends the state extra as 1 when plugged and 0 when unplugged. A missing
            // extra defaults to 0 and so reads as unplugged.
            listener.onHeadphonesPlugged(intent.getIntExtra("state", 0) == 1);
        }
    }
}
