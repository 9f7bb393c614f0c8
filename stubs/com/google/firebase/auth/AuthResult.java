// Stand-in for Firebase Auth (not served here): the result of a sign-in; this app reads none of its members.
package com.google.firebase.auth;

public interface AuthResult {
}
