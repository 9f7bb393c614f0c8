// Stand-in for Connect SDK (com.connectsdk, not served here): only the listener type the app passes to the
// key, media, volume and power commands, told the outcome of each command.
package com.connectsdk.service.sessions;

import com.connectsdk.service.command.ServiceCommandError;

public class WebAppSession {
    private WebAppSession() {
    }

    public interface MessageListener {
        void onMessage(Object message);

        void onSuccess(Object result);

        void onError(ServiceCommandError error);
    }
}
