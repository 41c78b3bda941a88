/*
 * Static checks and requests for what the gacha notification needs: whether notifications are
 * enabled, whether exact alarms may be scheduled, and either the runtime notification request or
 * the system page for exact alarms. The request code decides which of the two requestPermission
 * does, and the same code is handed back to the activity's permission or activity-result callback.
 */
package org.garvivo.android.pesoguinthsticker;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * What the gacha notification needs: code 1 asks to post notifications, 2 opens the alarm setting.
 */
public class NotificationPermission {

	public static boolean isNotificationAllowed(Context context) {
		return context.getSystemService(NotificationManager.class).areNotificationsEnabled();
	}

	public static boolean canRequest(Activity activity) {
		// Below API 31, exact alarms need no grant, so the check passes without calling
		// canScheduleExactAlarms, which exists only from 31.
		return Build.VERSION.SDK_INT < 31 || activity.getSystemService(AlarmManager.class).canScheduleExactAlarms();
	}

	public static void requestPermission(Activity activity, int requestCode) {
		if(requestCode == 1) {
			activity.requestPermissions(new String[] {Manifest.permission.POST_NOTIFICATIONS}, requestCode);
		} else {
			Intent intent = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM,
					Uri.parse("package:" + activity.getPackageName()));
			activity.startActivityForResult(intent, requestCode);
		}
	}

	public static void requestIfNeeded(Activity activity) {
		// Posting notifications is a runtime permission only from API 33, so earlier versions skip
		// the request entirely.
		if(Build.VERSION.SDK_INT >= 33 && activity.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS)
				!= PackageManager.PERMISSION_GRANTED) {
			requestPermission(activity, 1);
		}
	}
}
