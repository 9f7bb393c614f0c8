// Stand-in for Connect SDK (com.connectsdk, not served here): typing on the TV; only the members this app calls.
package com.connectsdk.service.capability;

import com.connectsdk.core.TextInputStatusInfo;
import com.connectsdk.service.command.ServiceCommandError;

public interface TextInputControl {
    void sendText(String text);

    void sendEnter();

    void sendDelete();

    interface TextInputStatusListener {
        void onSuccess(TextInputStatusInfo info);

        void onError(ServiceCommandError error);
    }
}
