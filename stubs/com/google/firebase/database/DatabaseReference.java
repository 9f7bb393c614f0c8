// Stand-in for the Firebase Realtime Database (not served here): a path in the tree that FirebaseDatabase keeps
// on this device. Only the members this app calls.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DatabaseReference {

    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static long lastPushTime;
    private static int pushCounter;

    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    /** A child path; "a/b" means child("a").child("b"). */
    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        // Segments are not checked here; Firebase throws when a key holds '.', '#', '$', '[' or
        // ']'.
        for (String segment : pathString.split("/")) {
            if (!segment.isEmpty()) {
                childPath.add(segment);
            }
        }
        return new DatabaseReference(database, Collections.unmodifiableList(childPath));
    }

    /** A new child under a unique key that sorts by creation time. */
    public DatabaseReference push() {
        return child(nextPushKey());
    }

    public Task<Void> setValue(Object value) {
        DatabaseError error = store(value);
        return error == null ? Tasks.<Void>forResult(null) : Tasks.<Void>forException(new IllegalStateException(error.getMessage()));
    }

    public void setValue(Object value, final CompletionListener listener) {
        final DatabaseError error = store(value);
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(error, this));
        }
    }

    private DatabaseError store(Object value) {
        // Unlike Firebase, which can set a value at the root, a write at the root fails here.
        if (path.isEmpty()) {
            return DatabaseError.fromException(new IllegalArgumentException("cannot replace the root"));
        }
        try {
            database.write(path, value);
            return null;
        } catch (Exception e) {
            return DatabaseError.fromException(e);
        }
    }

    private static synchronized String nextPushKey() {
        long now = System.currentTimeMillis();
        pushCounter = now == lastPushTime ? pushCounter + 1 : 0;
        lastPushTime = now;
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < 8; i++, now /= 64) {
            key.insert(0, PUSH_CHARS.charAt((int) (now % 64)));
        }
        // The last twelve characters are a zero-padded counter, not random as in Firebase, so keys
        // made in another process can clash.
        return key.append(String.format(java.util.Locale.US, "%012d", pushCounter)).toString();
    }

    @Override
    public String toString() {
        return "/" + String.join("/", path);
    }

    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference ref);
    }
}
