/*
 * Builds a MaterialDrawer account header bound to the given activity, with a background picked at
 * random from a fixed set of drawable resources, so separate calls can show different images.
 */
package com.welvazo.generalremotelib.drawerhelpers;

import android.app.Activity;

import com.welvazo.generalremotelib.R;

import java.util.Random;

public class DrawerFactory {

    public com.mikepenz.materialdrawer.AccountHeader createDrawer(Activity act) {
        return new com.mikepenz.materialdrawer.AccountHeaderBuilder().withActivity(act)
                .withHeaderBackground(randomHeaderId())
                .build();
    }

    // Picks one of the header images at random.
    private int randomHeaderId() {
        int [] drawables = {
                R.drawable.drawer_header_1,
                R.drawable.drawer_header_2,
                R.drawable.drawer_header_3,
                R.drawable.drawer_header_4,
                R.drawable.drawer_header_5,
                R.drawable.drawer_header_6,
                R.drawable.drawer_header_10,
                R.drawable.drawer_header_13,
                R.drawable.drawer_header_16,
                R.drawable.drawer_header_19,
                R.drawable.drawer_header_21
        };
        // A new Random is created on each call, and nextInt(11) returns 0 to 10 with equal odds,
        // so every listed image is equally likely; a draw of 6, for example, selects
        // drawer_header_10.
        return drawables[new Random().nextInt(drawables.length)];
    }
}
