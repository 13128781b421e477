package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob SDK's ad request (the ad service is not rebuilt).
 */
public class AdRequest {

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
