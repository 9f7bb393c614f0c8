// Stand-in for the Firebase Realtime Database (not served here): the whole database is one JSON tree kept on
// this device, in the file "firebase_database.json" under the app's files dir (in memory when no Application
// runs). Writes are applied at once and their listeners complete on the main thread. Only the members this
// app calls.
package com.google.firebase.database;

import android.content.Context;

import com.google.firebase.FirebaseApp;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

public class FirebaseDatabase {

    /** The file (under Context.getFilesDir()) that holds the tree. */
    public static final String FILE_NAME = "firebase_database.json";

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    private JSONObject memoryRoot = new JSONObject();

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, java.util.Collections.<String>emptyList());
    }

    /** Sets the value at the path (null removes it), creating the parents on the way. */
    synchronized void write(List<String> path, Object value) throws IOException, JSONException {
        File file = file();
        JSONObject root = file == null ? memoryRoot
                : file.exists() ? new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
                : new JSONObject();
        JSONObject node = root;
        for (int i = 0; i < path.size() - 1; i++) {
            JSONObject next = node.optJSONObject(path.get(i));
            if (next == null) {
                next = new JSONObject();
                node.put(path.get(i), next);
            }
            node = next;
        }
        // Values become JSON through JSONObject.wrap, not through Firebase's own mapping of an
        // object's getters and fields.
        node.put(path.get(path.size() - 1), JSONObject.wrap(value));
        if (file != null) {
            // Written at once, so a failure reaches the caller as an error; Firebase instead keeps
            // writes pending offline until its server confirms them.
            Files.write(file.toPath(), root.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static File file() {
        Context context = FirebaseApp.getInstance().getApplicationContext();
        return context == null ? null : new File(context.getFilesDir(), FILE_NAME);
    }
}
