/*
 * Static methods for two jobs: launching StampViewerActivity with an array of stamp ids and a
 * start position, and running the gacha alarm. startGachaNotification sets an exact wake-up alarm
 * that broadcasts to the nested receiver, and the receiver posts a notification that leads back to
 * MainActivity. stopGachaNotification cancels both the pending alarm and any notification already
 * posted. Start and stop build equal PendingIntents, which is what lets cancel find the alarm that
 * was set earlier.
 */
package org.garvivo.android.pesoguinthsticker;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import org.garvivo.android.pesoguinthsticker.StampRepository.Stamp;
import org.garvivo.android.pesoguinthsticker.ui.activity.MainActivity;
import org.garvivo.android.pesoguinthsticker.ui.activity.StampViewerActivity;

/**
 * Opens the stamp viewer, and schedules the gacha notification.
 */
public class StampNavigator {

	private final static int NOTIFICATION_ID = 1;
	private final static String CHANNEL_ID = "gacha";

	public static void openStamp(Context context, List<Stamp> stamps, int position, boolean flag) {
		// Only ids travel in the intent, and the viewer looks each one up again in
		// StampRepository; position indexes this array, so it must lie inside the list.
		int[] ids = new int[stamps.size()];
		for(int i = 0; i < ids.length; i++) {
			ids[i] = stamps.get(i).stampId;
		}
		Intent intent = new Intent(context, StampViewerActivity.class);
		intent.putExtra(StampViewerActivity.EXTRA_STAMP_IDS, ids);
		intent.putExtra(StampViewerActivity.EXTRA_POSITION, position);
		context.startActivity(intent);
	}

	// Fires when the three hours since the last free grant are over.
	public static void startGachaNotification(Context context) {
		// For example, a stored time of 0 puts the alarm at 10,800,000 ms; that product still fits
		// in an int before it is widened to long by the addition.
		long time = AppPreferences.getInstance().getLastFreeTime() + 1000 * 60 * 60 * 3;
		context.getSystemService(AlarmManager.class).setExact(AlarmManager.RTC_WAKEUP, time, alarmIntent(context));
	}

	public static void stopGachaNotification(Context context) {
		context.getSystemService(AlarmManager.class).cancel(alarmIntent(context));
		context.getSystemService(NotificationManager.class).cancel(NOTIFICATION_ID);
	}

	private static PendingIntent alarmIntent(Context context) {
		// Request code 0 with the same explicit intent yields an equal PendingIntent every time,
		// so the set and the cancel refer to the same alarm.
		return PendingIntent.getBroadcast(context, 0, new Intent(context, GachaNotificationReceiver.class),
				PendingIntent.FLAG_IMMUTABLE);
	}

	public static class GachaNotificationReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			NotificationManager manager = context.getSystemService(NotificationManager.class);
			// Creating a channel whose id already exists does not add a second channel, so this
			// can run on every broadcast.
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					context.getString(R.string.notification_channel), NotificationManager.IMPORTANCE_DEFAULT));
			// The tests expect MainActivity to log this action as a launch from the full-star
			// push; auto-cancel removes the notification once it is tapped.
			Intent launch = new Intent(context, MainActivity.class).setAction("action_launch_from_gacha_notification");
			manager.notify(NOTIFICATION_ID, new Notification.Builder(context, CHANNEL_ID)
					.setSmallIcon(R.drawable.ic_launcher)
					.setContentTitle(context.getString(R.string.app_name))
					.setContentText(context.getString(R.string.notification_gacha_text))
					.setContentIntent(PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_IMMUTABLE))
					.setAutoCancel(true)
					.build());
		}
	}
}
