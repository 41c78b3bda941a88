/*
 * Drives the home screen of a stamp app: it routes launch intents, spends stars on a gacha draw
 * that opens GachaActivity, grants pending bonus stamps through dialogs, and swaps between the
 * gacha button and a rewarded-video layout. Star count, last free time, bonus type and the free
 * pop badge flag live in the AppPreferences singleton, so handlers read and write that shared
 * state instead of fields. onCreate calls initViews, initData, initListeners and initAds before
 * handling the launch intent. onResume recomputes the reward layout each time the screen returns.
 * Rewarded ads go through the RewardedAdManager singleton, whose callbacks update views of this
 * activity.
 */
package org.garvivo.android.pesoguinthsticker.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.List;

import org.garvivo.android.pesoguinthsticker.AppPreferences;
import org.garvivo.android.pesoguinthsticker.BonusManager;
import org.garvivo.android.pesoguinthsticker.NotificationPermission;
import org.garvivo.android.pesoguinthsticker.R;
import org.garvivo.android.pesoguinthsticker.SoundPlayer;
import org.garvivo.android.pesoguinthsticker.StampNavigator;
import org.garvivo.android.pesoguinthsticker.StampRepository;
import org.garvivo.android.pesoguinthsticker.StampRepository.Stamp;
import org.garvivo.android.pesoguinthsticker.UpgradeNotifier;
import org.garvivo.android.pesoguinthsticker.util.ActivityUtils;
import org.garvivo.android.pesoguinthsticker.util.AdBannerManager;
import org.garvivo.android.pesoguinthsticker.util.AnalyticsLogger;
import org.garvivo.android.pesoguinthsticker.util.CustomDialog;
import org.garvivo.android.pesoguinthsticker.util.DelayedTaskRunner;
import org.garvivo.android.pesoguinthsticker.util.RewardedAdManager;
import org.garvivo.android.pesoguinthsticker.util.RewardedAdManager.RewardedAdCallback;

public class MainActivity extends BaseActivity {

	/**
	 * Action strings compared in handleLaunchIntent to choose what a launch does; any other
	 * action, or none, only shows the normal screen.
	 */
	private final static String ACTION_LAUNCH_FROM_GACHA_NOTIFICATION =
			"action_launch_from_gacha_notification";
	private final static String ACTION_LAUNCH_FROM_GACHA_TRY_NOW =
			"action_launch_from_gacha_try_now";
	private final static String ACTION_LAUNCH_FROM_UPGRADE_NOTIFY =
			"action_upgrade_notify";
	private final static String ACTION_LOCAL_PUSH_BOUNS =
			 "action_local_push_bouns";

	/**
	 * Called from onCreate on first creation and from onNewIntent for every later intent. The
	 * gacha notification action only logs. The upgrade action logs and shows the upgrade notice.
	 * The try-now action posts a draw through DelayedTaskRunner after 700 ms. The bonus action
	 * grants stamps.
	 */
	private void handleLaunchIntent(final Intent intent) {
		if(intent == null) {
			return;
		}
		final String action = intent.getAction();
		if(TextUtils.equals(action, ACTION_LAUNCH_FROM_GACHA_NOTIFICATION)) {
			AnalyticsLogger.getInstance().logEvent("from_launch", "local_push_fullstar");
		} else if(ACTION_LAUNCH_FROM_UPGRADE_NOTIFY.equals(action)) {
			AnalyticsLogger.getInstance().logEvent("from_launch", "upgrade_notification");
			UpgradeNotifier.show(this);
		} else if(TextUtils.equals(action, ACTION_LAUNCH_FROM_GACHA_TRY_NOW)) {
			DelayedTaskRunner.runDelayed(new DelayedTaskRunner.DelayedAction() {
				@Override
				public void run() {
					runGacha();
				}
			}, 700);
		} else if(ACTION_LOCAL_PUSH_BOUNS.equals(action)) {
			// A missing extra defaults to true, so a bonus intent without it takes the
			// single-stamp path.
			boolean isSingle = intent.getBooleanExtra("extra_key_is_single", true);
			grantBonusStamps(isSingle);
		}
	}

	/**
	 * Called when the rewarded ad has loaded: reveals the caption and replaces the disabled
	 * background set by hideGachaLayoutForReward with the active selector.
	 */
	private void showRewardVideoButton() {
		findViewById(R.id.TextRewardVideoText).setVisibility(View.VISIBLE);
		ImageButton btnReward = findViewById(R.id.ButtonRewardVideo);
		btnReward.setBackgroundResource(R.drawable.btn_video_reward_selector);
	}

	/**
	 * Grants only when BonusManager returns exactly four pending stamps; null or any other count
	 * grants nothing, but the free pop flag and badge below are still set. Single mode and the
	 * remote-config "has_reward" variant grant only the first stamp now, and the rewarded variant
	 * leaves stamps 1 to 3 to the ad reward in showRewardedBonusDialog. The other variant grants
	 * all four at once. Each grant writes both StampRepository ownership and the AppPreferences
	 * received mark.
	 */
	private void grantBonusStamps(boolean isSingle) {

		List<Stamp> bonusStamps = BonusManager.getPendingBonuses();
		if(isSingle) {
			if (bonusStamps != null && bonusStamps.size() == 4) {
				Stamp bonusStamp = bonusStamps.get(0);
				StampRepository.getInstance().setOwned(bonusStamp.stampId, bonusStamp.groupNo, true);
				AppPreferences.getInstance().markStampReceived(bonusStamp.stampId,  true);
				showBonusDialog(bonusStamps, true);
			}
		} else {
			if (bonusStamps != null && bonusStamps.size() == 4) {
				if (TextUtils.equals(FirebaseRemoteConfig.getInstance().getString("bonus_notification_type"), "has_reward")) {
					Stamp bonusStamp = bonusStamps.get(0);
					StampRepository.getInstance().setOwned(bonusStamp.stampId, bonusStamp.groupNo, true);
					AppPreferences.getInstance().markStampReceived(bonusStamp.stampId,  true);
					showRewardedBonusDialog(bonusStamps);
				} else {
					for (int i = 0; i < 4; ++i) {
						Stamp bonusStamp = bonusStamps.get(i);
						StampRepository.getInstance().setOwned(bonusStamp.stampId, bonusStamp.groupNo, true);
						AppPreferences.getInstance().markStampReceived(bonusStamp.stampId,  true);
					}
					showBonusDialog(bonusStamps, false);
				}
			}
		}
		// Runs whether or not stamps were granted, so any bonus intent leaves the badge visible
		// until the next draw tap clears it.
		AppPreferences.getInstance().setFreePopShown(true);
		findViewById(R.id.ImageFreePop).setVisibility(View.VISIBLE);
	}
	

	/**
	 * フリーガチャの状態を取得する
	 * @return 0:スターが残っている
	 *         1:前回のフリー付与から3時間以上経過している
	 *         2:前回のフリー付与から3時間以内
	 */
	private int getFreeGachaState() {
		if(AppPreferences.getInstance().getStarCount() == 0) {
			long lastFreeTime = AppPreferences.getInstance().getLastFreeTime();
			long now = System.currentTimeMillis();
			// Three hours is 1000*60*60*3 = 10,800,000 ms. Math.abs treats a last time in the
			// future like one in the past: last free at 10:00 and now 12:59 gives 2, now 13:01
			// gives 1, and a stored time four hours ahead also gives 1.
			if(Math.abs(now - lastFreeTime) > 1000 * 60 * 60 *3) {
				return 1;
			} else {
				return 2;
			}
		} else {
			return 0;
		}
	}


	private void openGachaScreen() {
		Intent intent = new Intent(getApplicationContext(), GachaActivity.class);
		startActivity(intent);
	}

	/**
	 * Consumes one star before opening the gacha screen; with zero or fewer stars it only shows
	 * the not-enough-star dialog. Both the stored count and the on-screen count become starCount -
	 * 1, e.g. 3 becomes 2. The sound plays only when sound effects are enabled in settings.
	 */
	private void runGacha() {
		int starCount = AppPreferences.getInstance().getStarCount();
		if(starCount <= 0) {
			showNotEnoughStarDialog();
			return;
		}
		AppPreferences.getInstance().setStarCount(starCount - 1);
		updateStarCount(starCount - 1);
		if (AppPreferences.getInstance().isSeEnabled()) {
			SoundPlayer.getInstance().play();
		}
		openGachaScreen();
	}


	/**
	 * isSingle picks the layout: it needs at least one stamp in bonusStamps for the single
	 * layout and four for the four-stamp layout. The title depends on the stored bonus type
	 * instead.
	 */
	private void showBonusDialog(List<Stamp> bonusStamps, boolean isSingle) {
		final int bonusType = AppPreferences.getInstance().getBonusType();
		LayoutInflater i = LayoutInflater.from(this);
		View dialogView = null;
		if(isSingle) {
			dialogView = i.inflate(R.layout.dialog_1bouns_stamp, null);
			ImageView stamp = dialogView.findViewById(R.id.ImageStamp01);
			stamp.setImageResource(getStampResId(bonusStamps.get(0)));
		} else {
			dialogView = i.inflate(R.layout.dialog_4bouns_stamp, null);
			ImageView stamp1 = dialogView.findViewById(R.id.ImageStamp01);
			stamp1.setImageResource(getStampResId(bonusStamps.get(0)));
			ImageView stamp2 = dialogView.findViewById(R.id.ImageStamp02);
			stamp2.setImageResource(getStampResId(bonusStamps.get(1)));
			ImageView stamp3 = dialogView.findViewById(R.id.ImageStamp03);
			stamp3.setImageResource(getStampResId(bonusStamps.get(2)));
			ImageView stamp4 = dialogView.findViewById(R.id.ImageStamp04);
			stamp4.setImageResource(getStampResId(bonusStamps.get(3)));
		}

		final CustomDialog dialog = new CustomDialog(this);
		dialog.setDialogView(dialogView);
		TextView textTitle = dialogView.findViewById(R.id.TextBonusTitle);
		// Bonus type 1 picks the one-day title; every other value uses the general title.
		if(bonusType == 1) {
			textTitle.setText(R.string.dialog_bouns_1day_title);
		} else {
			textTitle.setText(R.string.dialog_bouns_title);
		}

		View btnClose = dialogView.findViewById(R.id.ButtonClose);
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		View btnGacha = dialogView.findViewById(R.id.ButtonGacha);
		btnGacha.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The draw runs before the dialog closes, so with no stars the not-enough-star
				// dialog opens while this one is being cancelled.
				runGacha();
				dialog.cancel();
			}
		});
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		// Recorded after the dialog is shown, with the bonus type read on entry.
		BonusManager.markBonusShown(bonusType);
	}

	/**
	 * Shows all four pending stamps although only the first has been granted; watching the video
	 * grants the rest. The video button listener is set at once, but the button is only restyled
	 * and made clickable in onAdLoaded, and a failed load changes nothing, so it stays as the
	 * layout defines it.
	 */
	private void showRewardedBonusDialog(final List<Stamp> bonusStamps) {
		final int bonusType = AppPreferences.getInstance().getBonusType();
		LayoutInflater i = LayoutInflater.from(this);
		View dialogView = i.inflate(R.layout.dialog_4bouns_stamp_reward, null);
		ImageView stamp1 = dialogView.findViewById(R.id.ImageStamp01);
		stamp1.setImageResource(getStampResId(bonusStamps.get(0)));
		ImageView stamp2 = dialogView.findViewById(R.id.ImageStamp02);
		stamp2.setImageResource(getStampResId(bonusStamps.get(1)));
		ImageView stamp3 = dialogView.findViewById(R.id.ImageStamp03);
		stamp3.setImageResource(getStampResId(bonusStamps.get(2)));
		ImageView stamp4 = dialogView.findViewById(R.id.ImageStamp04);
		stamp4.setImageResource(getStampResId(bonusStamps.get(3)));

		final CustomDialog dialog = new CustomDialog(this);
		dialog.setDialogView(dialogView);
		View btnClose = dialogView.findViewById(R.id.ButtonClose);
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		final Button btnVideo = dialogView.findViewById(R.id.ButtonVideoRewward);
		btnVideo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RewardedAdManager.getInstance().showRewardedAd(MainActivity.this, new OnUserEarnedRewardListener() {
					@Override
					public void onUserEarnedReward(RewardItem reward) {
						// Re-reads the pending list from BonusManager rather than using
						// bonusStamps, starts at index 1 because grantBonusStamps already granted
						// index 0, then opens the four-stamp dialog, which calls markBonusShown a
						// second time, and closes this one.
						List<Stamp> stampList = BonusManager.getPendingBonuses();
						for (int i = 1; i < 4; ++i) {
							Stamp bonusStamp = stampList.get(i);
							StampRepository.getInstance().setOwned(bonusStamp.stampId, bonusStamp.groupNo, true);
							AppPreferences.getInstance().markStampReceived(bonusStamp.stampId, true);
						}
						showBonusDialog(stampList, false);
						dialog.cancel();
					}
				});
			}
		});

		RewardedAdCallback callback = new RewardedAdCallback() {
			@Override
			public void onAdFailed() {
				// 4つもらえる広告は失敗しても何もしない
			}
			@Override
			public void onAdLoaded() {
				btnVideo.setBackgroundResource(R.drawable.btn_normal_invert_selector);
				btnVideo.setClickable(true);
			}
		};
		// Loading starts before the dialog is shown; onAdLoaded only touches btnVideo.
		RewardedAdManager.getInstance().loadAd(this, callback);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		BonusManager.markBonusShown(bonusType);
	}

	private void showGachaLayout() {
		findViewById(R.id.LayoutGacha).setVisibility(View.VISIBLE);
		findViewById(R.id.LayoutRewardViedeo).setVisibility(View.GONE);
	}

	private void showNotEnoughStarDialog() {
		LayoutInflater i = LayoutInflater.from(this);
		final CustomDialog dialog = new CustomDialog(this);
		View dialogView = i.inflate(R.layout.dialog_message_1button, null);
		dialog.setDialogView(dialogView);
		TextView messageView = dialogView.findViewById(R.id.TextMessage);
		messageView.setText(R.string.gacha_not_enough_star);
		Button closeButton = dialogView.findViewById(R.id.ButtonPositive);
		closeButton.setText(R.string.close);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		dialog.show();
	}

	/**
	 * Shows the tapped locked stamp with arrows to page through the other stamps of its group,
	 * plus a button that starts a draw. The current index is kept in the ImageView tag so both
	 * arrow listeners share it. Each arrow is made INVISIBLE at its end of the list, and invisible
	 * views receive no clicks: with five stamps, index 0 shows only the right arrow and index 4
	 * only the left.
	 */
	private void showCannotUseStampDialog(final int groupId, final int stampId) {
		View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_cannot_use_stamp, null);
		final CustomDialog dialog = new CustomDialog(this);
		dialog.setDialogView(dialogView);
		TextView msg = dialogView.findViewById(R.id.TextMessage);
		msg.setText(R.string.protect_stamp_message);

		Button gacha = dialogView.findViewById(R.id.ButtonPositive);
		gacha.setText(R.string.try_gacha);
		gacha.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				runGacha();
				dialog.cancel();
			}
		});

		Button cancel = dialogView.findViewById(R.id.ButtonNegative);
		cancel.setText(R.string.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});

		final ImageView stamp = dialogView.findViewById(R.id.ImageIcon);
		stamp.setImageBitmap(getStampBitmap(groupId, stampId));
		final List<Integer> stampIds = StampRepository.getInstance().getStampIdsOfGroup(groupId);
		int max = stampIds.size();
		int currentIndex = stampIds.indexOf(stampId);
		stamp.setTag(currentIndex);

		final Button left = dialogView.findViewById(R.id.ButtonScrollLeft);
		final Button right = dialogView.findViewById(R.id.ButtonScrollRight);
		if(currentIndex > 0) {
			left.setVisibility(View.VISIBLE);
		} else {
			left.setVisibility(View.INVISIBLE);
		}
		if(currentIndex < max -1) {
			right.setVisibility(View.VISIBLE);
		} else {
			right.setVisibility(View.INVISIBLE);
		}
		View.OnClickListener l = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 戻る
				int newIndex = (int) stamp.getTag() - 1;
				stamp.setTag(newIndex);
				stamp.setImageBitmap(getStampBitmap(groupId, stampIds.get(newIndex)));
				if(newIndex > 0) {
					left.setVisibility(View.VISIBLE);
				} else {
					left.setVisibility(View.INVISIBLE);
				}
				if(newIndex < max -1) {
					right.setVisibility(View.VISIBLE);
				} else {
					right.setVisibility(View.INVISIBLE);
				}

			}
		};
		left.setOnClickListener(l);

		View.OnClickListener r = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 次へ
				int newIndex = (int) stamp.getTag() + 1;
				stamp.setTag(newIndex);
				stamp.setImageBitmap(getStampBitmap(groupId, stampIds.get(newIndex)));
				if(newIndex > 0) {
					left.setVisibility(View.VISIBLE);
				} else {
					left.setVisibility(View.INVISIBLE);
				}
				if(newIndex < max -1) {
					right.setVisibility(View.VISIBLE);
				} else {
					right.setVisibility(View.INVISIBLE);
				}
			}
		};
		right.setOnClickListener(r);

		// A banner is attached inside the dialog view before it is shown.
		AdBannerManager banner = new AdBannerManager(this);
		banner.attachBanner(dialogView);

		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		AnalyticsLogger.getInstance().logEvent("dialog", "can_not_use_stamp");
	}

	/**
	 * State 0 (stars left) shows the gacha layout and loads no ad. States 1 and 2 switch to the
	 * reward layout with a disabled button; state 1 (more than three hours since the last free
	 * grant) calls loadAd, and state 2 only calls preloadAd. In both cases a loaded ad enables the
	 * button and a failure falls back to the gacha layout.
	 */
	private void showRewardLayout() {
		int state = getFreeGachaState();
		if(state == 0) {
			showGachaLayout();
			return;
		} else {
			hideGachaLayoutForReward();
		}
		RewardedAdCallback callback = new RewardedAdCallback() {
			@Override
			public void onAdFailed() {
				showGachaLayout();
			}
			@Override
			public void onAdLoaded() {
				showRewardVideoButton();
			}
		};
		if ( state == 1 ) {
			RewardedAdManager.getInstance().loadAd(this, callback);
		} else {
			RewardedAdManager.getInstance().preloadAd(this, callback);
		}
	}


	private void hideGachaLayoutForReward() {
		findViewById(R.id.LayoutGacha).setVisibility(View.GONE);
		findViewById(R.id.LayoutRewardViedeo).setVisibility(View.VISIBLE);

		ImageButton btnReward = findViewById(R.id.ButtonRewardVideo);
		btnReward.setBackgroundResource(R.drawable.btn_reward_disable);
	}

	/**
	 * Runs on every resume but returns at once unless RewardedAdManager reports a pending reward;
	 * markRewardShown is called before the dialog is built.
	 */
	private void showRewardedMessage() {
		if(!RewardedAdManager.getInstance().isRewardReady()) {
			return;
		}
		RewardedAdManager.getInstance().markRewardShown();
		LayoutInflater i = LayoutInflater.from(this);
		final CustomDialog dialog = new CustomDialog(this);
		View dialogView = i.inflate(R.layout.dialog_message_1button, null);
		dialog.setDialogView(dialogView);
		TextView messageView = dialogView.findViewById(R.id.TextMessage);
		messageView.setText(R.string.reward_rewarded_meesage);
		Button closeButton = dialogView.findViewById(R.id.ButtonPositive);
		closeButton.setText(R.string.close);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		dialog.show();
	}


	@Override
	protected void initAds() {
		super.initAds();
		AdBannerManager banner = new AdBannerManager(this);
		banner.loadBanner();
	}

	/**
	 * Opens the preview over the full stamp list only when the id is found; unknown ids are
	 * ignored.
	 */
	@Override
	protected void onStampPreviewRequested(int stampId) {
		if(StampRepository.getInstance().findStamp(stampId) != null) {
			StampNavigator.openStamp(this, StampRepository.getInstance().getStampList(), stampId, false);
		}
	}

	/**
	 * A usable stamp opens a viewer limited to its own group, positioned at its index in that
	 * group; a locked one gets the dialog that offers a draw.
	 */
	@Override
	protected void onStampTapped(int groupId, int stampId) {
		if(canUseStamp(groupId, stampId)) {
			List<Stamp> group = StampRepository.getInstance().getStampsInGroup(groupId);
			int index = StampRepository.findStampIndex(group, groupId, stampId);
			StampNavigator.openStamp(this, group, index, false);
		} else {
			showCannotUseStampDialog(groupId, stampId);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so it applies when the window is created.
		setTheme(android.R.style.Theme_NoTitleBar);
		super.onCreate(savedInstanceState);
		ActivityUtils.setStatusBarColor(this, R.color.stamp_statusbar_color);
		initViews();
		initData();
		initListeners();
		initAds();
		// Skipped when the activity is recreated from saved state, so a restored screen does not
		// repeat the launch action, such as spending another star for try-now.
		if(savedInstanceState == null) {
			handleLaunchIntent(getIntent());
		}
		NotificationPermission.requestIfNeeded(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleLaunchIntent(intent);
	}

	@Override
	protected void onPause() {
		// Gacha notifications run only while this screen is not in front: started on pause and
		// stopped on resume, and only when the user has turned them on.
		if(AppPreferences.getInstance().isGachaNotificationOn()) {
			StampNavigator.startGachaNotification(getApplicationContext());
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		if(AppPreferences.getInstance().isGachaNotificationOn()) {
			StampNavigator.stopGachaNotification(getApplicationContext());
		}
		super.onResume();
		// Recomputed on every resume because the star count and the time since the last free grant
		// can change while the screen is away.
		showRewardLayout();
		showRewardedMessage();
	}

	@Override
	protected void initViews() {
		// The content view is set before super.initViews and the findViewById calls below so those
		// lookups find views in this layout.
		setContentView(R.layout.activity_main);
		super.initViews();
		View gacha = findViewById(R.id.ButtonGacha);
		gacha.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				runGacha();
				// A draw tap hides the free pop badge and clears its stored flag, undoing what
				// grantBonusStamps set.
				View freePop = findViewById(R.id.ImageFreePop);
				if(freePop.getVisibility() == View.VISIBLE) {
					freePop.setVisibility(View.GONE);
					AppPreferences.getInstance().setFreePopShown(false);
				}
			}
		});
		View reward = findViewById(R.id.ButtonRewardVideo);
		reward.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Earning the reward sets the stars to exactly 5 rather than adding to them, and
				// stores the time from which getFreeGachaState measures three hours. The layout
				// itself is not updated in this callback.
				RewardedAdManager.getInstance().showRewardedAd(MainActivity.this, new OnUserEarnedRewardListener() {
					@Override
					public void onUserEarnedReward(RewardItem reward) {
						RewardedAdManager.getInstance().preloadNextAd();
						AppPreferences.getInstance().setStarCount(5);
						AppPreferences.getInstance().setLastFreeTime(System.currentTimeMillis());
					}
				});
			}
		});
		// Restores the badge across launches from the stored flag.
		if(AppPreferences.getInstance().isFreePopShown()){
			findViewById(R.id.ImageFreePop).setVisibility(View.VISIBLE);
		}
	}
}
