package com.welvazo.generalremotelib.tools;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

public class AssetUtils {
    /**
     * Lists the asset names in a folder, without their file extensions.
     * Returns null if the folder can't be listed.
     */
    public static ArrayList<String> listAssets(Context context, String folder) {
        String[] names = null;
        try {
            names = context.getAssets().list(folder);
            // list may return an empty array for a missing folder, and that gives an empty list,
            // not null.
            for (int i = 0; i != names.length; i++) {
                names[i] = stripExtension(names[i]);
            }
            return new ArrayList<String>(Arrays.asList(names));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * A name with no dot throws StringIndexOutOfBoundsException, since lastIndexOf returns -1. For
     * example, "sony.png" becomes "sony".
     */
    private static String stripExtension(String s) {
        return s.substring(0, s.lastIndexOf("."));
    }

    /**
     * Returns null when the image exists but available() reports zero bytes.
     */
    public static InputStream openRemoteImage(Activity context, String key) {
        InputStream stream = null;
        AssetManager assets = context.getAssets();
        try {
            stream = assets.open("remotes/" + key + ".png");
            int size = stream.available();
            if (size > 0) {
                return stream;
            }
        } catch (IOException e) {
            e.printStackTrace();
            // If open itself failed, stream is still null here and null is returned.
            return stream == null ? null : new BufferedInputStream(stream);
        }
        return null;
    }
}
