package com.irservice.aidl;

import android.os.IInterface;

/**
 * The callback that the client hands to IControl.registerCallback.
 */
public interface IControlCallback extends IInterface {
}
