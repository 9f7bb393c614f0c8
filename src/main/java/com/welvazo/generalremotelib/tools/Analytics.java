/*
 * Builds parameter bundles for analytics events and sends them through Firebase Analytics. Every
 * bundle builder starts from addDeviceState, which adds three flags read from AppPreferences, and
 * then puts its event-specific keys. logEvent takes any of these bundles together with an event
 * name.
 */
package com.welvazo.generalremotelib.tools;

import android.content.Context;
import android.os.Bundle;

import com.welvazo.generalremotelib.tools.config.AppPreferences;
import com.google.firebase.analytics.FirebaseAnalytics;

public class Analytics {
	public static String EVENT_SESSION_ENDED = "actual_remote_session_ended";
	public static String EVENT_REMOTE_SAVED = "remote_saved_to_fav";
	

	public static Bundle deviceStateBundle() {
		Bundle bundle = new Bundle();
		addDeviceState(bundle);
		return bundle;
	}
	
	/**
	 * Writes internal_ir_defined, external_ir_activated and premium_user; the values are read at
	 * call time, so each bundle reflects the preferences as they were when it was built.
	 */
	private static void addDeviceState(Bundle bundle) {
		AppPreferences appPrefs = AppPreferences.getInstance();
		bundle.putBoolean("internal_ir_defined", appPrefs.isInternalEmitterDefined());
		bundle.putBoolean("external_ir_activated", appPrefs.isExternalIrChecked());
		bundle.putBoolean("premium_user", appPrefs.isPremium());

		DebugLog.log("internal_ir_defined: " + appPrefs.isInternalEmitterDefined());
	}


	public static void logEvent(Context context, String name, Bundle params) {
		FirebaseAnalytics.getInstance(context).logEvent(name, params);
	}

	public static Bundle remoteTypeBundle(String remoteType) {
		Bundle bundle = new Bundle();
		addDeviceState(bundle);
		bundle.putString("remote_type", remoteType);
		return bundle;
	}
	/**
	 * Session clicks and seconds are stored as ints alongside the device state, and both are also
	 * written to the debug log.
	 */
	public static Bundle sessionBundle(String remoteId, int pressedButtonsNum, int sessionSeconds) {
		Bundle bundle = new Bundle();
		addDeviceState(bundle);
		bundle.putString("remote_id", remoteId);
		bundle.putInt("session_clicks", pressedButtonsNum);
		bundle.putInt("session_seconds", sessionSeconds);

		DebugLog.log("session_seconds: " + sessionSeconds);
		DebugLog.log("session_clicks: " + pressedButtonsNum);
		return bundle;
	}

	public static Bundle missingCompanyBundle(String remoteName) {
		Bundle bundle = new Bundle();
		addDeviceState(bundle);
		bundle.putString("missing_remote_company", remoteName);
		return bundle;
	}

	public static Bundle favoriteBundle(String remoteKey, String remoteName) {
		Bundle bundle = new Bundle();
		addDeviceState(bundle);
		bundle.putString("remote_id", remoteKey);
		bundle.putString("user_fav_remote_name", remoteName);
		return bundle;
	}

	/**
	 * Unlike the other builders, this one uses the camelCase key "companyName".
	 */
	public static Bundle companyBundle(String key) {
		Bundle bundle = new Bundle();
		addDeviceState(bundle);
		bundle.putString("companyName", key);
		return bundle;
	}
}
