/*
 * Maps each constant of ResultCodes to a fixed English sentence.
 */
package com.talvolin.api.client;

/**
 * A message for each of the ResultCodes, for the log.
 */
public class ResultText {

    public static String describe(int resultCode) {
        switch (resultCode) {
            case ResultCodes.SUCCESS:
                return "Success";
            case ResultCodes.ERROR:
                return "Failed";
            case ResultCodes.ACTIVATION_REQUIRED:
                return "The IR blaster has to be activated";
            case ResultCodes.INVALID_SESSION:
                return "The setup session is not valid";
            case ResultCodes.SERVICE_BUSY:
                return "The IR service is busy, try again";
            case ResultCodes.IR_TRANSMISSION_PROHIBITED:
                return "IR transmission is prohibited by a device policy";
            default:
                // A code outside the table, such as a raw service code 3, gives "Unknown result
                // code 3". Output of fromSdkResult never reaches this case.
                return "Unknown result code " + resultCode;
        }
    }
}
