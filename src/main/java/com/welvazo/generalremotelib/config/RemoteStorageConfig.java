/*
 * Derives the stored remote file name and its version preference key from a package name, and
 * bundles them with the default shared preferences, a file storage rooted in the app's files
 * directory, and the allowed name list as given.
 */
package com.welvazo.generalremotelib.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.valderen.android.storage.DirectoryFileStorage;
import com.valderen.android.storage.FileStorage;

import java.util.List;

public class RemoteStorageConfig {
    public final String fileName;
    public final String versionKey;

    public final FileStorage storage;
    public final SharedPreferences prefs;
    public final List<String> allowedNames;

    public RemoteStorageConfig(Context context, String packageName, List<String> allowedNames) {
        this.fileName = toFileName(packageName);
        this.versionKey = toVersionKey(packageName);
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        this.storage = new DirectoryFileStorage(context.getFilesDir());

        this.allowedNames = allowedNames;
    }

    private static String toFileName(String packageName) {
        return packageName.concat(".xml");
    }

    private static String toVersionKey(String packageName) {
        // For "a.b.c" this yields "a_b_c_version", while toFileName gives "a.b.c.xml".
        return packageName.replace('.', '_')
                .concat("_version");
    }
}
