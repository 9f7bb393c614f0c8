// Stand-in for Firebase's instance id service (not served here): a service that, when started, tells the subclass
// that the token is there (as Firebase does when it hands out a new one).
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {
    public void onTokenRefresh() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start calls onTokenRefresh here; Firebase calls it only when the token changes.
        onTokenRefresh();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
