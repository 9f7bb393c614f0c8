/*
 * fromSdkResult keeps the five codes that the service and the client share and folds every other
 * code into ERROR.
 */
package com.talvolin.api.client;

/**
 * The result codes of TalvoLin's methods (0 is success, 1 the default failure) and the mapping of the IR
 * service's codes to them.
 */
public class ResultCodes {

    public static final int SUCCESS = 0;
    public static final int ERROR = 1;
    public static final int ACTIVATION_REQUIRED = -1;
    public static final int INVALID_SESSION = 6;
    public static final int SERVICE_BUSY = 9;
    public static final int IR_TRANSMISSION_PROHIBITED = 18;

    /** A code of the table above stays as it is; any other code of the service is the default failure. */
    public static int fromSdkResult(int sdkResult) {
        // A service code counts as known only if it equals one of these constants exactly.
        // Example: 9 comes back as 9, while 3 or 42 become ERROR. ERROR itself falls to default
        // and still gives 1.
        switch (sdkResult) {
            case SUCCESS:
            case ACTIVATION_REQUIRED:
            case INVALID_SESSION:
            case SERVICE_BUSY:
            case IR_TRANSMISSION_PROHIBITED:
                return sdkResult;
            default:
                return ERROR;
        }
    }
}
