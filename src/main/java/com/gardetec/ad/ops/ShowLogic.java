package com.gardetec.ad.ops;

/**
 * Decides whether an interstitial asked for at a location is shown this time.
 */
public interface ShowLogic {
	boolean shouldShow(String location);
}
