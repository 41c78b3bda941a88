/*
 * Robolectric tests that drive the app through MainActivity, GachaActivity, StampViewerActivity
 * and SettingActivity, then check the stored results in AppPreferences and StampRepository. Each
 * test starts from fresh stored values, so defaults such as five stars and no owned stamps hold
 * unless a test writes otherwise before start. The helpers read views from the showing dialog when
 * there is one, else from the activity. The main looper is idled by hand to let delayed work such
 * as ad loads run, and two system properties that steer the ad and bonus paths are cleared after
 * every test.
 */
package org.garvivo.android.pesoguinthsticker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.time.Duration;

import org.garvivo.android.pesoguinthsticker.ui.activity.GachaActivity;
import org.garvivo.android.pesoguinthsticker.ui.activity.MainActivity;
import org.garvivo.android.pesoguinthsticker.ui.activity.SettingActivity;
import org.garvivo.android.pesoguinthsticker.ui.activity.StampViewerActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class StickerAppTest {

	/**
	 * The same singletons the app code uses, so values written here are what the screens read.
	 */
	private final AppPreferences prefs = AppPreferences.getInstance();
	private final StampRepository stamps = StampRepository.getInstance();
	private ActivityController<MainActivity> controller;
	private Activity activity;

	/**
	 * Granted before every test so that starting the home screen asks for nothing; the background
	 * notification test denies it again to observe the request.
	 */
	@Before
	public void grantNotifications() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
	}

	/**
	 * System properties last for the whole JVM, so one test's values would otherwise reach the
	 * next test.
	 */
	@After
	public void clearServedValues() {
		System.clearProperty("ads_no_fill");
		System.clearProperty("bonus_notification_type");
	}

	/**
	 * setup carries MainActivity through to resumed; the single extra picks between the one-stamp
	 * and the four-stamp bonus paths.
	 */
	private void start(String action, boolean single) {
		controller = Robolectric.buildActivity(MainActivity.class, new Intent(action).putExtra("extra_key_is_single", single)).setup();
		activity = controller.get();
	}

	/**
	 * Runs the main-looper tasks due within ms and moves the looper clock forward by that much.
	 */
	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	// A view of the open dialog, else of the screen.
	private View view(int id) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return (dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView()).findViewById(id);
	}

	private boolean shown(int id) {
		return view(id).getVisibility() == View.VISIBLE;
	}

	private String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	/**
	 * Gives the resource id the drawable was created from, so an image can be compared with a
	 * stamp's resId.
	 */
	private int imageOf(int id) {
		return shadowOf(((ImageView) view(id)).getDrawable()).getCreatedFromResId();
	}

	private int backgroundOf(int id) {
		return shadowOf(view(id).getBackground()).getCreatedFromResId();
	}

	/**
	 * Builds a fresh cell with nothing to recycle, so the alpha reflects current ownership: 1 for
	 * usable, 0.3 for locked.
	 */
	private float alpha(int position) {
		GridView grid = (GridView) view(R.id.GridStamp);
		return grid.getAdapter().getView(position, null, grid).getAlpha();
	}

	/**
	 * Removes and returns the next activity intent the activity queued, or null if there is none.
	 */
	private Intent started() {
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void homeScreenShowsStampsStarsAndSettings() {
		// Stamp 0 is owned and stamp 1 is not, so cells 0 and 1 show the two alpha values; no star
		// count is stored, so the text reads the default 5.
		stamps.setOwned(0, 1, true);
		prefs.setFreePopShown(true);
		start(Intent.ACTION_MAIN, true);
		assertEquals(8, ((GridView) view(R.id.GridStamp)).getCount());
		assertTrue(alpha(0) == 1 && alpha(1) < 1);
		assertEquals("5", text(R.id.TextStarCount));
		assertTrue(shown(R.id.LayoutGacha) && shown(R.id.ImageFreePop) && !shown(R.id.LayoutRewardViedeo));
		assertEquals(1, ((ViewGroup) view(R.id.LayoutBanner)).getChildCount());
		view(R.id.ButtonSetting).performClick();
		assertEquals(SettingActivity.class.getName(), started().getComponent().getClassName());
	}

	@Test
	public void gachaSpendsStarPlaysSoundAndGrantsAnUnownedStamp() {
		// Owning ids 1 to 7 leaves stamp 0 as the only candidate, so the random draw in
		// GachaActivity is certain and its image can be checked.
		for(int id = 1; id < 8; id++) {
			stamps.setOwned(id, stamps.findStamp(id).groupNo, true);
		}
		prefs.setFreePopShown(true);
		start(Intent.ACTION_MAIN, true);
		view(R.id.ButtonGacha).performClick();
		// One gacha spends one star from the default five.
		assertEquals(4, prefs.getStarCount());
		assertEquals("4", text(R.id.TextStarCount));
		assertTrue(shadowOf(SoundPlayer.getInstance().pool).wasResourcePlayed(R.raw.gacha));
		assertFalse(shown(R.id.ImageFreePop) || prefs.isFreePopShown());
		Activity main = activity;
		Intent intent = started();
		assertEquals(GachaActivity.class.getName(), intent.getComponent().getClassName());
		// Robolectric records the intent without launching it, so the GachaActivity is built from
		// that intent here.
		activity = Robolectric.buildActivity(GachaActivity.class, intent).setup().get();
		assertEquals(stamps.findStamp(0).resId, imageOf(R.id.ImageStamp01));
		activity = main;
		// Pause and resume rerun initData, so the grid picks up stamp 0's new ownership.
		controller.pause().resume();
		assertEquals(1, alpha(0), 0);
	}

	@Test
	public void rewardVideoRefillsStarsAndShowsMessageOnce() {
		// With no stars, the gacha row gives way to the reward video button.
		prefs.setStarCount(0);
		start(Intent.ACTION_MAIN, true);
		assertFalse(shown(R.id.LayoutGacha) || shown(R.id.TextRewardVideoText));
		assertEquals(R.drawable.btn_reward_disable, backgroundOf(R.id.ButtonRewardVideo));
		// The button keeps its disabled background until 500 ms of looper time let the ad load
		// finish.
		idle(500);
		assertEquals(R.drawable.btn_video_reward_selector, backgroundOf(R.id.ButtonRewardVideo));
		view(R.id.ButtonRewardVideo).performClick();
		// Watching the video refills the stars to 5 and stamps the free time with the current
		// time, checked to within one second.
		assertEquals(5, prefs.getStarCount());
		assertTrue(System.currentTimeMillis() - prefs.getLastFreeTime() < 1000);
		// The reward message appears on the next resume and, after it is dismissed and the screen
		// resumes again, does not appear a second time.
		controller.pause().resume();
		assertEquals(activity.getString(R.string.reward_rewarded_meesage), text(R.id.TextMessage));
		ShadowDialog.getLatestDialog().dismiss();
		assertTrue(shown(R.id.LayoutGacha));
		assertEquals("5", text(R.id.TextStarCount));
		controller.pause().resume();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void adLoadsPastThreeHoursPreloadsWithinAndFallsBackToGachaWithoutStars() {
		prefs.setStarCount(0);
		// Within three hours of the last free grant, a resume still finds the ad active; four
		// hours back with no fill, the button turns disabled, the failed load brings back the
		// gacha row, and a tap on it only warns about lacking stars.
		prefs.setLastFreeTime(System.currentTimeMillis());
		start(Intent.ACTION_MAIN, true);
		idle(500);
		controller.pause().resume();
		assertEquals(R.drawable.btn_video_reward_selector, backgroundOf(R.id.ButtonRewardVideo));
		prefs.setLastFreeTime(System.currentTimeMillis() - 4 * 60 * 60 * 1000);
		System.setProperty("ads_no_fill", "true");
		controller.pause().resume();
		assertEquals(R.drawable.btn_reward_disable, backgroundOf(R.id.ButtonRewardVideo));
		idle(500);
		assertTrue(shown(R.id.LayoutGacha) && !shown(R.id.LayoutRewardViedeo));
		view(R.id.ButtonGacha).performClick();
		assertEquals(activity.getString(R.string.gacha_not_enough_star), text(R.id.TextMessage));
		assertEquals(0, prefs.getStarCount());
		// Nothing is started: with zero stars the gacha screen must not open.
		assertNull(started());
	}

	@Test
	public void ownedStampTapOpensViewerAtItsIndexInGroup() {
		// Stamp 5 is in group 2 with stamps 4 to 7, at index 1 there; the viewer must show it
		// first and stamp 6 after one tap.
		stamps.setOwned(5, 2, true);
		start(Intent.ACTION_MAIN, true);
		((GridView) view(R.id.GridStamp)).performItemClick(null, 5, 5);
		// The viewer's content is the bare ImageView it created.
		activity = Robolectric.buildActivity(StampViewerActivity.class, started()).setup().get();
		ImageView image = (ImageView) ((ViewGroup) view(android.R.id.content)).getChildAt(0);
		assertEquals(stamps.findStamp(5).resId, shadowOf(image.getDrawable()).getCreatedFromResId());
		image.performClick();
		assertEquals(stamps.findStamp(6).resId, shadowOf(image.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void lockedStampDialogStepsThroughItsGroup() {
		// Stamp 4 is unowned and first in group 2, so its dialog opens at index 0 with the left
		// arrow hidden.
		start(Intent.ACTION_MAIN, true);
		((GridView) view(R.id.GridStamp)).performItemClick(null, 4, 4);
		assertFalse(shown(R.id.ButtonScrollLeft));
		// Three steps right reach index 3, the last in the group, where the right arrow hides; one
		// step back shows both arrows.
		for(int i = 0; i < 3; i++) {
			view(R.id.ButtonScrollRight).performClick();
		}
		// The icon's tag carries the index within the group.
		assertEquals(3, view(R.id.ImageIcon).getTag());
		assertFalse(shown(R.id.ButtonScrollRight));
		view(R.id.ButtonScrollLeft).performClick();
		assertEquals(2, view(R.id.ImageIcon).getTag());
		assertTrue(shown(R.id.ButtonScrollLeft) && shown(R.id.ButtonScrollRight));
		assertEquals(1, ((ViewGroup) view(R.id.LayoutBanner)).getChildCount());
		// The positive button spends one star, 5 to 4, and closes the dialog.
		view(R.id.ButtonPositive).performClick();
		assertEquals(4, prefs.getStarCount());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void previewOpensViewerOnFullListAndIgnoresUnknownId() throws Exception {
		start(Intent.ACTION_MAIN, true);
		GridView grid = (GridView) view(R.id.GridStamp);
		// A long press on cell 3 must pass all eight ids and position 3.
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 3, 3);
		Intent intent = started();
		assertEquals(8, intent.getIntArrayExtra(StampViewerActivity.EXTRA_STAMP_IDS).length);
		assertEquals(3, intent.getIntExtra(StampViewerActivity.EXTRA_POSITION, -1));
		// The hook is protected, so it is reached by reflection with setAccessible; id 8 is one
		// past the last stamp, findStamp gives null for it, and nothing may start.
		Method preview = MainActivity.class.getDeclaredMethod("onStampPreviewRequested", int.class);
		preview.setAccessible(true);
		preview.invoke(activity, 8);
		assertNull(started());
	}

	@Test
	public void singleBonusGrantsFirstStampAndShowsFreePop() {
		// The single push grants only stamp 4, the first of group 2; closing its dialog shows the
		// free pop and stores that flag, and recreating the activity must not bring the dialog
		// back.
		start("action_local_push_bouns", true);
		assertTrue(stamps.isOwned(2, 4) && !stamps.isOwned(2, 5));
		assertNull(view(R.id.ImageStamp02));
		assertEquals(activity.getString(R.string.dialog_bouns_title), text(R.id.TextBonusTitle));
		ShadowDialog.getLatestDialog().dismiss();
		assertTrue(shown(R.id.ImageFreePop) && prefs.isFreePopShown());
		controller.recreate();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void fourBonusGrantsAllWithTitleOfStoredType() {
		// AppPreferences has no setter for bonus_type, so it is written straight into the "app"
		// file; commit stores it before start reads it.
		RuntimeEnvironment.getApplication().getSharedPreferences("app", 0).edit().putInt("bonus_type", 1).commit();
		start("action_local_push_bouns", false);
		assertTrue(stamps.isOwned(2, 4) && stamps.isOwned(2, 7));
		// The fourth image slot holds stamp 7, the last stamp of group 2.
		assertEquals(stamps.findStamp(7).resId, imageOf(R.id.ImageStamp04));
		assertEquals(activity.getString(R.string.dialog_bouns_1day_title), text(R.id.TextBonusTitle));
	}

	@Test
	public void rewardedBonusGrantsTheOtherThreeAfterVideo() {
		// This property selects the variant in which the three other stamps wait for a video.
		System.setProperty("bonus_notification_type", "has_reward");
		start("action_local_push_bouns", false);
		assertTrue(stamps.isOwned(2, 4) && !stamps.isOwned(2, 5));
		idle(500);
		// After the ad load, the video button takes its active background.
		assertEquals(R.drawable.btn_normal_invert_selector, backgroundOf(R.id.ButtonVideoRewward));
		view(R.id.ButtonVideoRewward).performClick();
		assertTrue(stamps.isOwned(2, 5) && stamps.isOwned(2, 7));
		assertNotNull(view(R.id.ButtonGacha));
	}

	@Test
	public void launchActionsLogRunGachaLaterShowUpgradeAndIgnoreUnknown() {
		// Sound is off, so the gacha started later must not play; the notification launch must log
		// its analytics event first.
		prefs.setSeEnabled(false);
		start("action_launch_from_gacha_notification", true);
		assertEquals("event from_launch local_push_fullstar", ShadowLog.getLogsForTag("Analytics").get(0).msg);
		// An unknown action and a null intent must leave the screen unchanged.
		controller.newIntent(new Intent("unknown"));
		controller.newIntent(null);
		assertFalse(ShadowDialog.getLatestDialog() != null || shown(R.id.ImageFreePop));
		controller.newIntent(new Intent("action_launch_from_gacha_try_now"));
		// The try-now gacha starts between 600 and 700 ms later, so the first idle sees nothing
		// and the second sees the intent.
		idle(600);
		assertNull(started());
		idle(100);
		assertNotNull(started());
		assertFalse(shadowOf(SoundPlayer.getInstance().pool).wasResourcePlayed(R.raw.gacha));
		controller.newIntent(new Intent("action_upgrade_notify"));
		assertEquals(activity.getString(R.string.upgrade_message), text(R.id.TextMessage));
		view(R.id.ButtonPositive).performClick();
		// The upgrade button opens the store page built by ActivityUtils.
		assertEquals("market://details?id=" + activity.getPackageName(), started().getDataString());
	}

	@Test
	public void gachaNotificationRunsWhileHomeIsInBackground() {
		// With the permission denied, starting the home screen must request it.
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
		start(Intent.ACTION_MAIN, true);
		assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
		ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
		controller.pause();
		// The alarm is set only while the setting is on and the home screen is paused, and it is
		// removed on resume.
		assertNull(alarms.peekNextScheduledAlarm());
		prefs.setGachaNotificationOn(true);
		controller.resume().pause();
		// The alarm fires three hours after the stored free time; a stored 0, for instance, gives
		// 10,800,000 ms.
		assertEquals(prefs.getLastFreeTime() + 3 * 60 * 60 * 1000, alarms.peekNextScheduledAlarm().getTriggerAtMs());
		controller.resume();
		assertNull(alarms.peekNextScheduledAlarm());
		controller.pause();
		// Firing the alarm runs GachaNotificationReceiver, which posts notification 1 with a tap
		// intent for MainActivity carrying the launch action.
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager notifications = activity.getSystemService(NotificationManager.class);
		Intent launch = shadowOf(shadowOf(notifications).getNotification(1).contentIntent).getSavedIntent();
		assertEquals("action_launch_from_gacha_notification", launch.getAction());
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		// Resuming the home screen also clears the posted notification.
		controller.resume();
		assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
	}

	@Test
	public void gachaNotificationBoxAsksWhatIsMissingThenStartsAndStops() {
		activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// Each click asks for the first missing piece: with notifications off it requests code 1,
		// with exact alarms not allowed it opens the setting with code 2 and leaves the box
		// unchecked, and only with both allowed does it store on and set the alarm; the next click
		// undoes both.
		CheckBox box = (CheckBox) view(R.id.CheckGachaNotification);
		ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
		ShadowNotificationManager notifications = shadowOf(activity.getSystemService(NotificationManager.class));
		notifications.setNotificationsEnabled(false);
		box.performClick();
		assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
		notifications.setNotificationsEnabled(true);
		box.performClick();
		assertFalse(box.isChecked() || prefs.isGachaNotificationOn());
		assertEquals(2, shadowOf(activity).getNextStartedActivityForResult().requestCode);
		// Until this call the shadow denies exact alarms, which is why the previous click went to
		// the setting page.
		ShadowAlarmManager.setCanScheduleExactAlarms(true);
		box.performClick();
		assertTrue(prefs.isGachaNotificationOn() && alarms.peekNextScheduledAlarm() != null);
		box.performClick();
		assertFalse(prefs.isGachaNotificationOn() || alarms.peekNextScheduledAlarm() != null);
	}

	@Test
	public void settingRowsStoreSoundOpenStoreAndShare() {
		activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// The sound box flips its default true to false; the LayoutReview row opens the store,
		// hides its attention mark and stores isReviewDone; sharing sends text containing the
		// store link.
		view(R.id.CheckSe).performClick();
		assertFalse(prefs.isSeEnabled());
		assertTrue(shown(R.id.ImageReviewAttention));
		view(R.id.LayoutReview).performClick();
		assertEquals("market://details?id=" + activity.getPackageName(), started().getDataString());
		assertFalse(shown(R.id.ImageReviewAttention));
		assertTrue(prefs.isReviewDone());
		view(R.id.LayoutShare).performClick();
		assertTrue(started().getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + activity.getPackageName()));
	}
}
