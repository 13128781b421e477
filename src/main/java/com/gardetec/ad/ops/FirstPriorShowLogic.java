/*
 * Variant of the counted show logic that also answers true on the very first call, either per
 * location or once overall, and then falls back to every-third-call counting.
 */
package com.gardetec.ad.ops;

import com.gardetec.ad.util.AdLog;

public final class FirstPriorShowLogic extends DefaultShowLogic {
	private static final String TAG = "FirstPriorShowLogic";
	/**
	 * 区分了地点，则boolean无区分，统计以地点为key
	 * */
	boolean firstCallPending = true;

	public FirstPriorShowLogic( ) {
		super( );
	}

	public FirstPriorShowLogic( byte allLocations) {
		super( (byte) 0);
	}

	@Override
	public final boolean shouldShow( String location) {
		if (this.perLocation) {
			if (callCounts.get(location) == null) {
				AdLog.info(TAG, "first call in location " + location);
				// Seeding the count with 0 makes the following calls count 1, 2, 3, so the next
				// true comes on the fourth call at that location; all-location mode works out the
				// same way.
				callCounts.put(location, 0);
				return true;
			}
		} else if (firstCallPending) {
			AdLog.info(TAG, "first call in all location, now from " + location);
			firstCallPending = false;
			return true;
		}
		return super.shouldShow(location);
	}
}
