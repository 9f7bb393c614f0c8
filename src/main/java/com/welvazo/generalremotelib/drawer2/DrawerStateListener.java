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
     * The slide callback maps to onDrawerSlid, the single-view callbacks map to closed and opened,
     * and the int state callback is ignored.
     */
    DrawerLayout.c_2 createListener() {
        return new DrawerLayout.c_2() {
            @Override
            public void a(int newState) {
            }

            @Override
            public void a(View drawerView, float slideOffset) {
                callback.onDrawerSlid();
            }

            @Override
            public void a(View drawerView) {
                callback.onDrawerClosed();
            }

            @Override
            public void b(View drawerView) {
                callback.onDrawerOpened();
            }
        };
    }
}
