/*
 * A Robolectric run that starts MainActivity and prints what it shows instead of asserting
 * anything. The intent action and the single extra come from the system properties "action" and
 * "single", which default to the main action and true. After one second of main-looper time it
 * prints the view tree, and the top dialog's tree if a dialog is showing. It saves the last screen
 * printed as target/screen.png, then prints the Analytics log lines and every activity the screen
 * started.
 */
package org.garvivo.android.pesoguinthsticker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.garvivo.android.pesoguinthsticker.ui.activity.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

// The app's start under Robolectric (see README.md).
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		Intent intent = new Intent(System.getProperty("action", Intent.ACTION_MAIN));
		intent.putExtra("extra_key_is_single", Boolean.parseBoolean(System.getProperty("single", "true")));
		// setup carries the activity through create, start and resume, so the screen is fully
		// shown.
		Activity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		// Runs the main-looper tasks due within one second, such as delayed loads.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		View screen = activity.getWindow().getDecorView();
		print(screen, "");
		Dialog dialog = ShadowDialog.getLatestDialog();
		if(dialog != null && dialog.isShowing()) {
			System.out.println("Dialog:");
			// The screen variable now holds the dialog's window, so the PNG shows the dialog
			// instead of the activity.
			print(screen = dialog.getWindow().getDecorView(), "");
		}
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/screen.png"));
		for(ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
			System.out.println("Log: " + item.msg);
		}
		// Each call removes the intent it returns, so the loop drains the queue and stops at null.
		for(Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
			System.out.println("Started: " + started);
		}
	}

	private static void print(View view, String indent) {
		String line = indent + view.getClass().getSimpleName();
		// Only ids whose top byte is 0x7f, the app's own resources, get a name; a view with no id
		// has -1, whose top byte is 0xff, so it is printed by class alone.
		if(view.getId() >>> 24 == 0x7f) {
			line += " #" + view.getResources().getResourceEntryName(view.getId());
		}
		if(view instanceof TextView) {
			line += " \"" + ((TextView) view).getText() + "\"";
		}
		// Hidden takes precedence over dimmed, so an invisible view with low alpha prints only
		// "(hidden)".
		System.out.println(line + (view.getVisibility() != View.VISIBLE ? " (hidden)" : view.getAlpha() < 1 ? " (dimmed)" : ""));
		// Children of a hidden group are skipped, and each level is indented two spaces deeper.
		for(int i = 0; view instanceof ViewGroup && view.getVisibility() == View.VISIBLE && i < ((ViewGroup) view).getChildCount(); i++) {
			print(((ViewGroup) view).getChildAt(i), indent + "  ");
		}
	}
}
