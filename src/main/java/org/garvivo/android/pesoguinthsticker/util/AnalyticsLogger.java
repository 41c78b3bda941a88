/*
 * A lazily created singleton that writes each event or action as one info line under the tag
 * "Analytics", in the form "event category label" or "action category label"; the tests read these
 * lines back by that tag.
 */
package org.garvivo.android.pesoguinthsticker.util;

import android.util.Log;

/**
 * Writes each analytics event to the log.
 */
public class AnalyticsLogger {

	private final static String TAG = "Analytics";
	private static AnalyticsLogger instance;

	public static AnalyticsLogger getInstance() {
		if(instance == null) {
			instance = new AnalyticsLogger();
		}
		return instance;
	}

	public void logEvent(String category, String label) {
		Log.i(TAG, "event " + category + " " + label);
	}

	public void logAction(String category, String label) {
		Log.i(TAG, "action " + category + " " + label);
	}
}
