/*
 * Runs before any activity and fills the four singletons with the application context; a
 * getInstance call made earlier would return null.
 */
package org.garvivo.android.pesoguinthsticker;

import android.app.Application;

import org.garvivo.android.pesoguinthsticker.util.RewardedAdManager;

/**
 * Hands the app context to the singletons before any activity runs.
 */
public class StickerApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		AppPreferences.init(this);
		StampRepository.init(this);
		SoundPlayer.init(this);
		RewardedAdManager.init(this);
	}
}
