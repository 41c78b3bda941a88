/*
 * Builds the stamp list once from two parallel resource arrays, image ids and group numbers, and
 * answers lookups by id and by group. Ownership is stored as one boolean per group-and-id pair in
 * a separate preferences file named "stamps", so reading it does not scan the list. getStampList
 * hands out the internal list itself, which BaseActivity and GachaActivity read directly.
 */
package org.garvivo.android.pesoguinthsticker;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The stamps from the resource arrays, with their ownership kept in SharedPreferences. A stamp's
 * id is its position in the list.
 */
public class StampRepository {

	public static class Stamp {
		public final int stampId;
		public final int groupNo;
		public final int resId;

		Stamp(int stampId, int groupNo, int resId) {
			this.stampId = stampId;
			this.groupNo = groupNo;
			this.resId = resId;
		}
	}

	private static StampRepository instance;
	private final SharedPreferences prefs;
	private final List<Stamp> stamps = new ArrayList<Stamp>();

	private StampRepository(Context context) {
		prefs = context.getSharedPreferences("stamps", Context.MODE_PRIVATE);
		TypedArray images = context.getResources().obtainTypedArray(R.array.stamp_images);
		int[] groups = context.getResources().getIntArray(R.array.stamp_groups);
		// Ids follow the order of the group array, so stamp i takes image entry i; an image entry
		// with no resource gives id 0.
		for(int i = 0; i < groups.length; i++) {
			stamps.add(new Stamp(i, groups[i], images.getResourceId(i, 0)));
		}
		// recycle returns the TypedArray for reuse, so it has to come after the last
		// getResourceId.
		images.recycle();
	}

	public static void init(Context context) {
		instance = new StampRepository(context);
	}

	public static StampRepository getInstance() {
		return instance;
	}

	public List<Stamp> getStampList() {
		return stamps;
	}

	public Stamp findStamp(int stampId) {
		// Out-of-range ids, negatives included, give null instead of throwing, so callers must
		// check; the tests pass id 8 against eight stamps.
		return stampId >= 0 && stampId < stamps.size() ? stamps.get(stampId) : null;
	}

	/**
	 * Keeps list order, so group 2 with stamps 4 to 7 comes back as 4, 5, 6, 7; a group with no
	 * stamps gives an empty list.
	 */
	public List<Stamp> getStampsInGroup(int groupNo) {
		List<Stamp> group = new ArrayList<Stamp>();
		for(Stamp stamp : stamps) {
			if(stamp.groupNo == groupNo) {
				group.add(stamp);
			}
		}
		return group;
	}

	public List<Integer> getStampIdsOfGroup(int groupNo) {
		List<Integer> ids = new ArrayList<Integer>();
		for(Stamp stamp : getStampsInGroup(groupNo)) {
			ids.add(stamp.stampId);
		}
		return ids;
	}

	/**
	 * Matches group and id together and returns the position in the given list; with group 2's
	 * list 4, 5, 6, 7, id 5 gives 1, and no match gives -1.
	 */
	public static int findStampIndex(List<Stamp> stamps, int groupNo, int stampId) {
		for(int i = 0; i < stamps.size(); i++) {
			if(stamps.get(i).groupNo == groupNo && stamps.get(i).stampId == stampId) {
				return i;
			}
		}
		return -1;
	}

	public boolean isOwned(int groupNo, int stampId) {
		// The key is the group, an underscore, then the id, so stamp 5 of group 2 is "2_5";
		// setOwned takes the id first and the group second, the reverse order of isOwned.
		return prefs.getBoolean(groupNo + "_" + stampId, false);
	}

	public void setOwned(int stampId, int groupNo, boolean owned) {
		prefs.edit().putBoolean(groupNo + "_" + stampId, owned).apply();
	}
}
