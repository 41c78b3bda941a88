// Stand-in for Google Mobile Ads (not served here).
package com.google.android.gms.ads.rewarded;


public abstract class RewardedAdLoadCallback {
	public abstract void onAdLoaded(RewardedAd ad);
	/**
	 * Takes no LoadAdError argument, unlike the library's callback.
	 */
	public abstract void onAdFailedToLoad();
}
