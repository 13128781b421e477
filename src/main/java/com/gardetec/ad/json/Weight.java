package com.gardetec.ad.json;

/**
 * The online weights: op against network interstitials, and each network against the others.
 */
public class Weight {
	public InterstitialWeight interstitial;
	public AdsWeight[] ads;

	public static class InterstitialWeight {
		public int op;
		public int ad;
	}

	public static class AdsWeight {
		public String id;
		public int weight;

		public AdsWeight() {
		}
	}
}
