/*
 * Keeps a snapshot of installed package names: init replaces the whole set with a fresh scan, and
 * recordInstall adds one name to the current set. isInstalled answers false for every name until
 * init or a record fills the set.
 */
package com.gardetec.ad.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.HashSet;
import java.util.Set;

/**
 * The packages on the device, so that apps already installed are not promoted.
 */
public final class AdInstallTracker {
	private static Set<String> installed = new HashSet<String>();

	public static void init(Context context) {
		Set<String> packages = new HashSet<String>();
		for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
			packages.add(info.packageName);
		}
		installed = packages;
	}

	public static void recordInstall(String pkg) {
		installed.add(pkg);
	}

	public static boolean isInstalled(String pkg) {
		return installed.contains(pkg);
	}
}
