// Stand-in for AdStir's log helper (com.ad_stir.common.Log): writes to android.util.Log.
package com.ad_stir.common;

public final class Log {

	private static final String TAG = "AdStir";

	private Log() {
	}

	public static void d(String message) {
		android.util.Log.d(TAG, String.valueOf(message));
	}

	public static void d(Throwable t) {
		android.util.Log.d(TAG, String.valueOf(t), t);
	}

	public static void e(String message) {
		android.util.Log.e(TAG, String.valueOf(message));
	}

	public static void e(Throwable t) {
		android.util.Log.e(TAG, String.valueOf(t), t);
	}
}
