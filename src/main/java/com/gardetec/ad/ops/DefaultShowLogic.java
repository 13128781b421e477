/*
 * Decides whether to show an ad by counting calls and answering true on every third one. In
 * per-location mode each location string has its own count in callCounts; in all-location mode one
 * running callCount covers every location. callCount is shared instance state; in per-location
 * mode it holds the count of the location checked last.
 */
package com.gardetec.ad.ops;

import com.gardetec.ad.util.AdLog;

import java.util.HashMap;
import java.util.Map;

public class DefaultShowLogic implements ShowLogic {
	private static final int CALL_INTERVAL = 3;
	private static final String TAG = "DefaultShowLogic";
	/**
	 * 各位置的调用次数
	 * */
	Map<String, Integer> callCounts = new HashMap<String, Integer>();
	/**
	 * 是否区分地点,区分地点，则依赖{@link #callCounts},否则将使用{@link #callCount}
	 * 累计计数
	 * */
	boolean perLocation = true;
	/**
	 * 当前调用次数（区分地点时为该地点的次数），用于求余数
	 * */
	int callCount = 0;
	/**
	 * 显示op的调用间隔，总调用一个间隔次后显示一次op. default 0
	 * */
	int callInterval = 0;

	public DefaultShowLogic( ) {
		this(true);
	}

	/**
	 * 不区分地点，所有位置累计计数
	 * */
	public DefaultShowLogic( byte allLocations) {
		// The byte value is never read; any value selects all-location mode.
		this(false);
	}

	private DefaultShowLogic( boolean perLocation) {
		this.perLocation = perLocation;
		/**
		 * 设置固定间隔为3
		 * */
		this.callInterval = CALL_INTERVAL ;
	}

	@Override
	public boolean shouldShow( String location) {
		boolean should = false;
		// In per-location mode a null location is one more key of the map, counted on its own.
		if (perLocation) {
			Integer count;
			if ((count = callCounts.get(location)) == null) {
				count = 0;
			}
			this.callCount = count + 1;
			callCounts.put(location, callCount);
			AdLog.info(TAG, "[call count:" + callCount + ", call time:"
					+ callInterval + "] in location " + location);
		} else {
			this.callCount++;
			AdLog.info(TAG, "[call count:" + callCount + ", call time:"
					+ callInterval + "] in all location, now from " + location);
		}
		// With interval 3, calls 1 and 2 return false and call 3 returns true, then again at 6, 9
		// and so on.
		if (callCount % callInterval == 0) {
			should = true;
		}
		return should;
	}
}
