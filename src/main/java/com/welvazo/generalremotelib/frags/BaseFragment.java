/*
 * Fragment base class that holds back each screen's content load until two things are true: the
 * app-wide ready flag has been set through onAppReady, and this instance is resumed. Both onResume
 * and onAppReady call startIfReady, so whichever of the two happens last triggers loadContent. The
 * visible flag keeps a resumed fragment from loading twice and is cleared in onStop, so content
 * loads again after a stop and resume but not after a plain pause. Lifecycle events are logged
 * under the tag that subclasses set.
 */
package com.welvazo.generalremotelib.frags;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvazo.generalremotelib.tools.DebugLog;
import com.welvazo.generalremotelib.tools.logging.CrashLogger;

public abstract class BaseFragment extends Fragment {

    protected String tag;
    protected boolean resumed;
    /**
     * Static, so once onAppReady runs on any instance, every BaseFragment subclass instance sees
     * the app as ready for the rest of the process.
     */
    public static boolean ready = false;
    boolean visible;

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        DebugLog.log( tag +"oncreate called from popa" );
        CrashLogger.log(tag  + " onCreate" );
        super.onCreate( savedInstanceState );

    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState ) {
        CrashLogger.log(tag +" onCreateView" );
        return super.onCreateView( inflater, container, savedInstanceState );
    }


    @Override
    public void onStop() {
        CrashLogger.log(tag +" onStop" );
        visible = false;
        super.onStop();
    }

    @Override
    public void onResume() {
        CrashLogger.log(tag +" onResume");
        DebugLog.log( "on resume called" );
        super.onResume();
        // Set after super.onResume and before startIfReady, because startIfReady needs it to be
        // true.
        resumed = true;
        startIfReady();

    }

    /**
     * Called when the Fragment is no longer resumed.
     */
    @Override
    public void onPause() {
        super.onPause();
        CrashLogger.log(tag +" onPause");
        resumed = false;
    }

    @Override
    public void onDestroy () {
        CrashLogger.log(tag +" onDestroy");
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void onAppReady(){
        ready = true;
        DebugLog.log( "app ready is trued" );
        startIfReady();
    }

    // loads the content once the app is ready and the fragment is resumed
    private void startIfReady(){

        // Example: the fragment resumes before the app is ready, so nothing loads. A later
        // onAppReady finds all three conditions met, loads once and sets visible, and further
        // onAppReady calls do nothing until onStop.
        if ( ready && resumed && !visible ){
            loadContent();
            visible = true;
        }
    }

    /**
     * Called when back is pressed while this fragment is the current screen.
     */
    public void onBackPressed() {
    }

    protected abstract void loadContent();
}
