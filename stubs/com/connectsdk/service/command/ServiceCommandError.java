// Stand-in for Connect SDK (com.connectsdk, not served here): why a connection or a command failed.
package com.connectsdk.service.command;

public class ServiceCommandError extends Exception {
    public ServiceCommandError(String message) {
        super(message);
    }
}
