// Stand-in for AdStir's manifest check (com.ad_stir.common.AndroidManifest): asks the PackageManager.
package com.ad_stir.common;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

public final class AndroidManifest {

	private AndroidManifest() {
	}

	/** True when every named activity is declared in the app's manifest. */
	public static boolean hasActivities(Context context, String... activityClassNames) {
		PackageManager pm = context.getPackageManager();
		for (String name : activityClassNames) {
			try {
				pm.getActivityInfo(new ComponentName(context, name), 0);
			} catch (PackageManager.NameNotFoundException e) {
				return false;
			}
		}
		return true;
	}
}
