/*
 * Holds at most one loaded RewardedAd and one reward flag, shared across screens. loadAd drops any
 * kept ad and requests a new one, while preloadAd reuses a kept ad. showRewardedAd takes the ad
 * out before showing it, so the same ad is never shown twice. When the user earns the reward, the
 * flag is raised before the listener runs and stays up until markRewardShown, which lets a later
 * screen show the reward message once.
 */
package org.garvivo.android.pesoguinthsticker.util;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

/**
 * Keeps one loaded rewarded ad, shows it, and remembers a reward until its message is shown.
 */
public class RewardedAdManager {

	public interface RewardedAdCallback {
		void onAdLoaded();
		void onAdFailed();
	}

	private static RewardedAdManager instance;
	private final Context context;
	private RewardedAd rewardedAd;
	private boolean rewardReady;

	private RewardedAdManager(Context context) {
		this.context = context;
	}

	public static void init(Context context) {
		instance = new RewardedAdManager(context);
	}

	public static RewardedAdManager getInstance() {
		return instance;
	}

	public void loadAd(Activity activity, final RewardedAdCallback callback) {
		// Cleared first, so until the load returns, preloadAd starts another load instead of
		// answering with the old ad.
		rewardedAd = null;
		// Both callbacks accept a null listener, which preloadNextAd relies on.
		RewardedAd.load(context, "rewarded", new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
			@Override
			public void onAdLoaded(RewardedAd ad) {
				rewardedAd = ad;
				if(callback != null) {
					callback.onAdLoaded();
				}
			}
			@Override
			public void onAdFailedToLoad() {
				if(callback != null) {
					callback.onAdFailed();
				}
			}
		});
	}

	// Answers at once when an ad is kept.
	public void preloadAd(Activity activity, RewardedAdCallback callback) {
		// The callback must not be null here, unlike in loadAd.
		if(rewardedAd != null) {
			callback.onAdLoaded();
		} else {
			loadAd(activity, callback);
		}
	}

	public void preloadNextAd() {
		loadAd(null, null);
	}

	public void showRewardedAd(Activity activity, final OnUserEarnedRewardListener listener) {
		if(rewardedAd == null) {
			// With no ad loaded, the call does nothing and the listener never hears back.
			return;
		}
		RewardedAd ad = rewardedAd;
		rewardedAd = null;
		ad.show(activity, new OnUserEarnedRewardListener() {
			@Override
			public void onUserEarnedReward(RewardItem reward) {
				// Raised before the listener runs, so the listener already sees isRewardReady
				// return true.
				rewardReady = true;
				listener.onUserEarnedReward(reward);
			}
		});
	}

	public boolean isRewardReady() {
		return rewardReady;
	}

	public void markRewardShown() {
		rewardReady = false;
	}
}
