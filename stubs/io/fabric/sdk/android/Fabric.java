// Stand-in for Fabric (not served here): with() records that the kits were started and logs it to
// android.util.Log; nothing leaves the device. Only the members this app calls.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {

    private static Fabric singleton;

    private Fabric() {
    }

    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            singleton = new Fabric();
            // Kits are only logged here; Fabric's with also initializes each kit.
            for (Kit kit : kits) {
                Log.i("Fabric", "started " + kit.getClass().getSimpleName());
            }
        }
        return singleton;
    }

    public static synchronized boolean isInitialized() {
        return singleton != null;
    }
}
