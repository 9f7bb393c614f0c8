/*
 * Looks up drawable ids for the AC screens by building resource names at runtime. getIdentifier
 * returns 0 for a name not found in the app package, so a missing drawable yields 0 rather than an
 * error.
 */
package com.welvazo.generalremotelib.frags.actualremote.ac;

import android.content.Context;
import android.content.res.Resources;

import java.util.HashMap;

public class ResourceIds {

    public static HashMap<String, Integer> getAcModeIcons(Context context, int id) {
        Resources resources = context.getResources();
        // Resource names are one-based while id is zero-based: id 0 looks up "ac_set_1_mode_cold"
        // and its siblings.
        int idNum = id + 1;


        int coldMode = resources.getIdentifier("ac_set_" + idNum + "_mode_cold", "drawable", context.getPackageName());
        int hotMode = resources.getIdentifier("ac_set_" + idNum + "_mode_hot", "drawable", context.getPackageName());
        int windMode = resources.getIdentifier("ac_set_" + idNum + "_mode_wind", "drawable", context.getPackageName());
        int aiMode = resources.getIdentifier("ac_set_" + idNum + "_mode_ai", "drawable", context.getPackageName());

        HashMap<String, Integer> result = new HashMap<>();

        // Keys are single-letter mode strings, each mapped to its set's drawable: W to wind, H to
        // hot, C to cold, A to ai.
        result.put("W", windMode);
        result.put("H", hotMode);
        result.put("C", coldMode);
        result.put("A", aiMode);

        return result;
    }

    public static int[] getFanSpeedIcons(Context context) {
        Resources resources = context.getResources();

        // Index i holds fan_speed_(i+1), seven entries in all.
        return new int[]{
                resources.getIdentifier("fan_speed_1", "drawable", context.getPackageName()),
                resources.getIdentifier("fan_speed_2", "drawable", context.getPackageName()),
                resources.getIdentifier("fan_speed_3", "drawable", context.getPackageName()),
                resources.getIdentifier("fan_speed_4", "drawable", context.getPackageName()),
                resources.getIdentifier("fan_speed_5", "drawable", context.getPackageName()),
                resources.getIdentifier("fan_speed_6", "drawable", context.getPackageName()),
                resources.getIdentifier("fan_speed_7", "drawable", context.getPackageName())
        };
    }

    public static int getSignIcon(Context context, String signType) {
        // Lowercased first, so "C" looks up "c_sign".
        signType = signType.toLowerCase();

        Resources resources = context.getResources();
        return resources.getIdentifier(signType + "_sign", "drawable", context.getPackageName());
    }

    public static int getSpinningFanIcon(int id, Context context) {
        // Same one-based offset: id 2 looks up "ac_set_3_spinning_fan".
        int idNum = id + 1;
        return context.getResources().getIdentifier("ac_set_" + idNum + "_spinning_fan", "drawable", context.getPackageName());
    }
}
