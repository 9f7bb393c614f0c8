/*
 * Receives readiness, learn completion, added device ids and error codes from TalvoLin.
 */
package com.talvolin.api.client;

public interface TalvoLinCallback {

	public abstract void onReady();
	
	public abstract void onLearnComplete(int resultCode);

	public abstract void onDeviceAdded(int deviceId);

	public abstract void onError(int errorCode);

}
