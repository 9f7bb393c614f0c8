/*
 * Adapts the drawer layout's listener to three argument-free callbacks, dropping the views, the
 * slide offset and state changes.
 */
package com.welvazo.generalremotelib.drawer2;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

class DrawerStateListener {
    interface DrawerCallbacks {
        void onDrawerClosed();
        void onDrawerOpened();
        void onDrawerSlid();
    }

    private DrawerCallbacks callback;

    DrawerStateListener(DrawerCallbacks callback) {
        this.callback = callback;
    }

    /**
     * Returns a new listener on each call; onDrawerSlide fires for every offset change, so
     * onDrawerSlid can run many times during one open or close.
     */
    DrawerLayout.DrawerListener createListener() {
        return new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                callback.onDrawerSlid();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                callback.onDrawerClosed();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                callback.onDrawerOpened();
            }
        };
    }
}
