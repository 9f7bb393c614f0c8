// Stand-in for Firebase's instance id (not served here): one id for this app's process, used as its push token.
// It is made as Firebase starts in the process, and then, as Firebase does with a new token, the app's service for
// com.google.firebase.INSTANCE_ID_EVENT (its FirebaseInstanceIdService) is started. Nothing is sent to Firebase.
package com.google.firebase.iid;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseInstanceId {
    private static FirebaseInstanceId instance;
    private final Context app;
    /**
     * Never null here, as each instance makes its UUID at once; Firebase's getToken may return
     * null until a token exists, and its token persists across restarts.
     */
    private final String token = UUID.randomUUID().toString();

    private FirebaseInstanceId(Context app) {
        this.app = app;
    }

    public static synchronized FirebaseInstanceId getInstance() {
        Context app = FirebaseApp.getInstance().getApplicationContext();
        if (instance == null || instance.app != app) {
            instance = new FirebaseInstanceId(app);
            instance.startTokenService();
        }
        return instance;
    }

    public String getToken() {
        return token;
    }

    private void startTokenService() {
        if (app == null)
            return;
        Intent event = new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage(app.getPackageName());
        ResolveInfo service = app.getPackageManager().resolveService(event, 0);
        if (service != null)
            app.startService(event.setClassName(app, service.serviceInfo.name));
    }
}
