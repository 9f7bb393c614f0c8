package com.welvazo.generalremotelib.lifecycle;

import android.util.Log;

import com.welvazo.generalremotelib.AppConfig;
import com.welvazo.generalremotelib.tools.logging.CrashLogger;

public class ActivityCreateHandler {
    private final AppConfig host;

    public ActivityCreateHandler(AppConfig host) {
        this.host = host;
    }

    public void handleCreate() {
        CrashLogger.log("[Activity Main] onCreate");
        Log.i("lifeecycle", "onCreate: ");
    }
}
