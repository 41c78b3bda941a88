/*
 * Builds a one-button dialog from the dialog_message_1button layout and fills its message and
 * button label with the upgrade strings. The button opens the store page for this app's own
 * package, then cancels the dialog.
 */
package org.garvivo.android.pesoguinthsticker;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.garvivo.android.pesoguinthsticker.util.ActivityUtils;
import org.garvivo.android.pesoguinthsticker.util.CustomDialog;

/**
 * Tells that a new version is out; the button opens the store page.
 */
public class UpgradeNotifier {

	public static void show(final Activity activity) {
		View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_message_1button, null);
		final CustomDialog dialog = new CustomDialog(activity);
		// setDialogView requests the untitled window feature, which is accepted only before
		// content is added, so it has to run before the views are filled in and before show.
		dialog.setDialogView(dialogView);
		((TextView) dialogView.findViewById(R.id.TextMessage)).setText(R.string.upgrade_message);
		Button button = dialogView.findViewById(R.id.ButtonPositive);
		button.setText(R.string.upgrade);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtils.openReviewPage(activity, activity.getPackageName());
				dialog.cancel();
			}
		});
		dialog.show();
	}
}
