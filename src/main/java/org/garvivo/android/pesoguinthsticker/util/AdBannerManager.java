/*
 * Creates an AdView, adds it to the LayoutBanner container under a given root, and requests an ad
 * for it. loadBanner uses the activity window as the root, and attachBanner takes any root, such
 * as a dialog's view. Each call adds one more AdView, and the root must contain a LayoutBanner
 * view group.
 */
package org.garvivo.android.pesoguinthsticker.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.garvivo.android.pesoguinthsticker.R;

/**
 * Puts a banner into the LayoutBanner container of the screen or of a dialog's view.
 */
public class AdBannerManager {

	private final Activity activity;

	public AdBannerManager(Activity activity) {
		this.activity = activity;
	}

	public void loadBanner() {
		attachBanner(activity.getWindow().getDecorView());
	}

	public void attachBanner(View root) {
		AdView adView = new AdView(activity);
		((ViewGroup) root.findViewById(R.id.LayoutBanner)).addView(adView);
		adView.loadAd(new AdRequest.Builder().build());
	}
}
