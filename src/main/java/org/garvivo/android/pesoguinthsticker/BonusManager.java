/*
 * Treats every stamp whose group number is 2 as a bonus, returned in list order, and records
 * through AppPreferences that a bonus of a given type was shown.
 */
package org.garvivo.android.pesoguinthsticker;

import java.util.List;

import org.garvivo.android.pesoguinthsticker.StampRepository.Stamp;

/**
 * The bonus stamps of the launch pushes: group 2 of the stamp data holds the four set aside.
 */
public class BonusManager {

	private final static int BONUS_GROUP = 2;

	public static List<Stamp> getPendingBonuses() {
		return StampRepository.getInstance().getStampsInGroup(BONUS_GROUP);
	}

	public static void markBonusShown(int type) {
		AppPreferences.getInstance().setBonusShown(type);
	}
}
