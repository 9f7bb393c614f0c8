/*
 * Finds the package name used to reach the IR SDK services and caches it in static fields. On the
 * first call, getSdkPackage asks findSdkPackage to scan installed packages for the first name
 * starting with the SDK prefix. Every later call returns the cached value.
 */
package com.talvolin.api.client;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Iterator;
import java.util.List;

public class SdkPackageResolver {
	private static String sdkPackage = "com.uei.lg.quicksetsdk"; //$NON-NLS-1$
	private static String resolvedPackage = null;
	
	protected static String getSdkPackage(Context context) {
		if (resolvedPackage != null) {
			return resolvedPackage;
		}
		if (findSdkPackage("com.uei.lg.quicksetsdk", context)) { //$NON-NLS-1$
			resolvedPackage = sdkPackage;
		} else {
			resolvedPackage = "com.uei.lg.quicksetsdk"; //$NON-NLS-1$
		}
		return resolvedPackage;
	}
	
	/**
	 * Returns true even when the package manager is null or no name matches, in which case
	 * sdkPackage keeps its default. Only an exception from the package query gives false.
	 */
	private static boolean findSdkPackage(String com, Context context) {
		PackageManager pm = context.getPackageManager();
		if (pm != null) {
			PackageInfo pack;
			List<PackageInfo> packs;
			try {
				packs = pm.getInstalledPackages(PackageManager.GET_SERVICES);
				if (packs != null) {
				    for (Iterator<PackageInfo> iterator = packs.iterator(); iterator.hasNext();) {
				    	pack = (PackageInfo)iterator.next();
				    	if (pack.packageName.startsWith("com.uei.lg.quicksetsdk")) { //$NON-NLS-1$
				    		sdkPackage = pack.packageName;
				    		break;
				    	}
				    }
				}
			} catch (Exception e) {
				return false;
			}
		}
		
		return true;
	}
}
