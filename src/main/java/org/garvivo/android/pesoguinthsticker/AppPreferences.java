/*
 * Wraps one private SharedPreferences file named "app" that holds the player's counters, settings
 * flags and per-stamp marks. Nothing is cached in fields, so every getter reads the file and falls
 * back to its default when a key was never written. init must run before getInstance returns
 * anything but null, and StickerApplication does this at startup. Every setter writes through
 * apply, so a later getter on the same file already sees the new value while the disk write
 * finishes in the background.
 */
package org.garvivo.android.pesoguinthsticker;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings and counters, kept in SharedPreferences.
 */
public class AppPreferences {

	private static AppPreferences instance;
	private final SharedPreferences prefs;

	private AppPreferences(Context context) {
		prefs = context.getSharedPreferences("app", Context.MODE_PRIVATE);
	}

	public static void init(Context context) {
		instance = new AppPreferences(context);
	}

	public static AppPreferences getInstance() {
		return instance;
	}

	// A new install starts with the full 5 stars that a video restores.
	public int getStarCount() {
		return prefs.getInt("star_count", 5);
	}

	public void setStarCount(int count) {
		prefs.edit().putInt("star_count", count).apply();
	}

	/**
	 * Read as epoch milliseconds by StampNavigator, which adds three hours to it; 0 means no grant
	 * has been recorded.
	 */
	public long getLastFreeTime() {
		return prefs.getLong("last_free_time", 0);
	}

	public void setLastFreeTime(long time) {
		prefs.edit().putLong("last_free_time", time).apply();
	}

	public boolean isSeEnabled() {
		return prefs.getBoolean("se", true);
	}

	public void setSeEnabled(boolean enabled) {
		prefs.edit().putBoolean("se", enabled).apply();
	}

	public boolean isGachaNotificationOn() {
		return prefs.getBoolean("gacha_notification", false);
	}

	public void setGachaNotificationOn(boolean on) {
		prefs.edit().putBoolean("gacha_notification", on).apply();
	}

	public boolean isReviewDone() {
		return prefs.getBoolean("review_done", false);
	}

	public void setReviewDone(boolean done) {
		prefs.edit().putBoolean("review_done", done).apply();
	}

	public boolean isFreePopShown() {
		return prefs.getBoolean("free_pop", false);
	}

	public void setFreePopShown(boolean shown) {
		prefs.edit().putBoolean("free_pop", shown).apply();
	}

	public int getBonusType() {
		return prefs.getInt("bonus_type", 0);
	}

	/**
	 * One key per type, so type 1 writes "bonus_shown_1"; getBonusType reads a different key,
	 * "bonus_type".
	 */
	public void setBonusShown(int type) {
		prefs.edit().putBoolean("bonus_shown_" + type, true).apply();
	}

	/**
	 * One key per stamp id, kept apart from the ownership that StampRepository stores in its own
	 * "stamps" file.
	 */
	public void markStampReceived(int stampId, boolean received) {
		prefs.edit().putBoolean("stamp_received_" + stampId, received).apply();
	}
}
