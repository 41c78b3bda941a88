/*
 * Static helpers for activities: tinting the status bar from a color resource, and opening a store
 * page or any URL with an ACTION_VIEW intent.
 */
package org.garvivo.android.pesoguinthsticker.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class ActivityUtils {

	public static void setStatusBarColor(Activity activity, int colorResId) {
		activity.getWindow().setStatusBarColor(activity.getColor(colorResId));
	}

	// The store page of the package.
	public static void openReviewPage(Activity activity, String packageName) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
	}

	public static void openUrl(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// NEW_TASK lets a context that is not an activity start the viewer.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
