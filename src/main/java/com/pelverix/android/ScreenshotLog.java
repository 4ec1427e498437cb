package com.pelverix.android;

import android.util.Log;

/**
 * Logcat output of the native screenshot helper.
 */
final class ScreenshotLog {

	private static final String TAG = "NextpeerScreenshot";

	static void debug(String message) {
		Log.d(TAG, message);
	}

	static void error(String message) {
		Log.e(TAG, message);
	}
}
