package com.welvazo.generalremotelib.noir.callbacks;

// this interface is used by an in-app fragment to report its views event to the activity
public interface ScreenEventListener {

    /**
     * Reports a screen id chosen by the fragment, such as "no ir opt 1 frag".
     */
    public void trackScreen(String id);
}
