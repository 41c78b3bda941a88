// Stand-in for Google Mobile Ads (not served here): a load answers after 500 ms, with an ad
// unless the system property ads_no_fill is true; show grants the reward at once.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {

	/**
	 * Ignores the context, ad unit ID and request.
	 */
	public static void load(Context context, String adUnitId, AdRequest request, final RewardedAdLoadCallback callback) {
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				if(Boolean.getBoolean("ads_no_fill")) {
					callback.onAdFailedToLoad();
				} else {
					callback.onAdLoaded(new RewardedAd());
				}
			}
		}, 500);
	}

	/**
	 * Ignores the activity, and no full-screen ad appears.
	 */
	public void show(Activity activity, OnUserEarnedRewardListener listener) {
		listener.onUserEarnedReward(new RewardItem() {});
	}
}
