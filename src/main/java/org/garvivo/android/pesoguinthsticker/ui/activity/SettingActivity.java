/*
 * Builds the settings screen in setupViews: toggles for gacha notifications and sound effects
 * stored in AppPreferences, plus rows for review, share, an external profile page and the privacy
 * policy. The notification toggle saves only when NotificationPermission reports that
 * notifications are allowed and that it can request. Otherwise it asks for permission and unchecks
 * itself. Switching it also starts or stops the gacha notification through StampNavigator and logs
 * the action.
 */
package org.garvivo.android.pesoguinthsticker.ui.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import org.garvivo.android.pesoguinthsticker.AppPreferences;
import org.garvivo.android.pesoguinthsticker.NotificationPermission;
import org.garvivo.android.pesoguinthsticker.R;
import org.garvivo.android.pesoguinthsticker.StampNavigator;
import org.garvivo.android.pesoguinthsticker.util.ActivityUtils;
import org.garvivo.android.pesoguinthsticker.util.AnalyticsLogger;

public class SettingActivity extends Activity {

	private void setupViews() {
		setContentView(R.layout.activity_setting);
		final CheckBox gachaNotification = findViewById(R.id.CheckGachaNotification);
		// The box is shown unchecked whenever either permission check fails, whatever the saved
		// preference says.
		if(!NotificationPermission.canRequest(this)
				|| !NotificationPermission.isNotificationAllowed(getApplicationContext())) {
			gachaNotification.setChecked(false);
		} else {
			gachaNotification.setChecked(AppPreferences.getInstance().isGachaNotificationOn());
		}
		gachaNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Permission is checked before the ability to request, so a device failing both
				// goes through the request-code-1 branch.
				if(!NotificationPermission.isNotificationAllowed(getApplicationContext())) {
					NotificationPermission.requestPermission(SettingActivity.this, 1);
					gachaNotification.setChecked(false);
				} else if(!NotificationPermission.canRequest(SettingActivity.this)){
					NotificationPermission.requestPermission(SettingActivity.this, 2);
					gachaNotification.setChecked(false);
				} else {
					AppPreferences.getInstance().setGachaNotificationOn(isChecked);
					if(isChecked) {
						StampNavigator.startGachaNotification(getApplicationContext());
						AnalyticsLogger.getInstance().logAction("button", "gacha_notification_on");
					} else {
						StampNavigator.stopGachaNotification(getApplicationContext());
						AnalyticsLogger.getInstance().logAction("button", "gacha_notification_off");
					}
				}
			}
		});

		CheckBox se = findViewById(R.id.CheckSe);
		se.setChecked(AppPreferences.getInstance().isSeEnabled());
		se.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Read by MainActivity.runGacha to decide whether the draw plays its sound.
				AppPreferences.getInstance().setSeEnabled(isChecked);
			}
		});

		// The attention mark stays until the review row is tapped while it is visible; that tap
		// stores reviewDone, so it does not come back.
		if (!AppPreferences.getInstance().isReviewDone()) {
			ImageView reviewAttention = findViewById(R.id.ImageReviewAttention);
			reviewAttention.setVisibility(View.VISIBLE);
		}

		findViewById(R.id.LayoutReview).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtils.openReviewPage(SettingActivity.this, getApplicationContext().getPackageName());
				ImageView reviewAttention = findViewById(R.id.ImageReviewAttention);
				if(reviewAttention.getVisibility() == View.VISIBLE) {
					reviewAttention.setVisibility(View.GONE);
					AppPreferences.getInstance().setReviewDone(true);
				}
				AnalyticsLogger.getInstance().logAction("button", "info_review");
			}
		});
		findViewById(R.id.LayoutShare).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
				// The shared text is the app name followed by the store page link built from this
				// package name, with a share referrer.
				intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + " " +
				"https://play.google.com/store/apps/details?id=" + getPackageName() + "&referrer=share");

				// If no app can receive the share, the exception is only printed, but the action
				// is still logged.
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
				AnalyticsLogger.getInstance().logAction("button", "info_share");
			}
		});
		findViewById(R.id.LayoutInstagram).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String url = "https://www.instagram.com/example_artist/";
				ActivityUtils.openUrl(getApplicationContext(), url);
			}
		});
		findViewById(R.id.LayoutPrivacyPolicy).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// As with the share row, a missing browser only prints the exception.
				try {
					String url = "https://publisher.example/privacy/policy.html";
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Views are built before super.onCreate, then the status bar colour is applied.
		setupViews();
		super.onCreate(savedInstanceState);
		ActivityUtils.setStatusBarColor(this, R.color.stamp_statusbar_color);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

}
