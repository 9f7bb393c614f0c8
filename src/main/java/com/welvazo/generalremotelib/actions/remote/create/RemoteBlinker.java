/*
 * Blinks a newly added drawer entry by scheduling six alternating disable and enable updates on
 * the main looper; the entry ends enabled.
 */
package com.welvazo.generalremotelib.actions.remote.create;

import android.os.Handler;
import android.os.Looper;

import com.welvazo.generalremotelib.drawer2.MainController;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

class RemoteBlinker {

    /**
     * Static, so a second blink call swaps in a fresh handler on the same looper. Posts already
     * queued still run.
     */
    private static Handler handler;
    private int delay;

    RemoteBlinker() {
    }

    void blink(MainController controller, IDrawerItem item) {
        RemoteBlinker.handler = new Handler(Looper.getMainLooper());
        // Each flash reads delay at posting time, so the offsets build up from 35 ms: posts land
        // at 545 (off), 1055 (on), 1565, 2075, 2585 and 3095 ms.
        delay = 160 - 125;
        for (int i = 0; i < 3; i++) {
            delay += 510;
            flash(controller.getDrawer(), item, false);
            delay += 510;
            flash(controller.getDrawer(), item, true);
        }
        delay += 510;
    }

    private void flash(final Drawer drawer, final IDrawerItem item, final boolean isEnabled) {
        RemoteBlinker.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                item.withEnabled(isEnabled);
                drawer.updateItem(item);
            }
        }, delay);
    }
}
