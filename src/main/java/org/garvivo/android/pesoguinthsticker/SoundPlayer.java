/*
 * Loads the gacha sound into a SoundPool once at init, then replays it by the returned sound id at
 * full volume on both channels, with no loop and at normal rate.
 */
package org.garvivo.android.pesoguinthsticker;

import android.content.Context;
import android.media.SoundPool;

/**
 * Plays the gacha sound effect.
 */
public class SoundPlayer {

	private static SoundPlayer instance;
	/**
	 * Package-visible; the tests read it through a shadow to check which resource was played.
	 */
	final SoundPool pool = new SoundPool.Builder().build();
	private final int soundId;

	private SoundPlayer(Context context) {
		soundId = pool.load(context, R.raw.gacha, 1);
	}

	public static void init(Context context) {
		instance = new SoundPlayer(context);
	}

	public static SoundPlayer getInstance() {
		return instance;
	}

	public void play() {
		pool.play(soundId, 1f, 1f, 1, 0, 1f);
	}
}
