/*
 * Hosts a fragment container whose content a NoIrFragmentSwitcher swaps, starting on the main
 * fragment tag. Every screen tag passed to trackScreen is forwarded to that switcher. The
 * lifecycle callbacks only add debug and crash-log breadcrumbs around the superclass calls. An
 * analytics event is logged once for each fresh start.
 */
package com.welvazo.generalremotelib.noir;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.welvazo.generalremotelib.R;
import com.welvazo.generalremotelib.noir.callbacks.ScreenEventListener;
import com.welvazo.generalremotelib.tools.Analytics;
import com.welvazo.generalremotelib.tools.DebugLog;
import com.welvazo.generalremotelib.tools.logging.CrashLogger;

public class NoIrActivity extends FragmentActivity implements ScreenEventListener{
    private NoIrFragmentSwitcher fragmentSwitcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DebugLog.log("no ir acitity oncreate");
        setContentView(R.layout.activity_no_ir);
        CrashLogger.log("[Activity NoIr] onCreate");
        // This runs on every creation, including recreation. The switcher then reuses fragments
        // the fragment manager restored, and it adds no first fragment if the container already
        // holds one.
        initFragments();

        // A saved state means the activity is being recreated, so the open event is logged only on
        // a first launch.
        if (savedInstanceState == null) {
            Analytics.logEvent(this, "no_ir_activity_opened", Analytics.deviceStateBundle());
        }
    }

    private void initFragments() {
        fragmentSwitcher = new NoIrFragmentSwitcher(this);

        String noIrMainFragmentTag = "no ir main frag";
        fragmentSwitcher.showFragment(noIrMainFragmentTag);
    }

    @Override
    public void trackScreen(String screenTag) {
        CrashLogger.log("switch fragment to " + screenTag);
        // After the first navigation, this replaces the container's fragment and records the step
        // on the back stack, so Back returns to the previous screen. A tag equal to the visible
        // fragment's tag is ignored.
        fragmentSwitcher.showFragment(screenTag);
    }

    @Override
    protected void onDestroy() {
        DebugLog.log("no ir acitity ondestroy");
        CrashLogger.log("[Activity NoIr] onDestroy");
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        DebugLog.log("no ir acitity onstop");
        CrashLogger.log("[Activity NoIr] onStop");
        super.onStop();
    }

    @Override
    protected void onResume() {
        DebugLog.log("no ir acitity onresume");
        CrashLogger.log("[Activity NoIr] onResume");
        super.onResume();
    }

    @Override
    protected void onPause() {
        DebugLog.log("no ir acitity onstop");
        CrashLogger.log("[Activity NoIr] onPaused");
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        DebugLog.log("no ir acitity onbackpresed");
        CrashLogger.log("[Activity NoIr] onBackPressed");
        super.onBackPressed();
    }
}
