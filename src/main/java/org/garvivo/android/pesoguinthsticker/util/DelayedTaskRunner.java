/*
 * Posts a DelayedAction through a Handler on the main looper, so it runs once on the UI thread
 * after the given milliseconds, whichever thread called.
 */
package org.garvivo.android.pesoguinthsticker.util;

import android.os.Handler;
import android.os.Looper;

public class DelayedTaskRunner {

	public interface DelayedAction {
		void run();
	}

	// Runs the action on the main looper after the delay.
	public static void runDelayed(final DelayedAction action, long delayMillis) {
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				action.run();
			}
		}, delayMillis);
	}
}
