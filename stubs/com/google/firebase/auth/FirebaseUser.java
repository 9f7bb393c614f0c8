// Stand-in for Firebase Auth (not served here): the anonymous user of this device; only the members this app calls.
package com.google.firebase.auth;

public class FirebaseUser {

    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
