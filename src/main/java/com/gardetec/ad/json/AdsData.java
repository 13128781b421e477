/*
 * Gson fills these fields by name, so each must match its JSON key exactly; AdConfig reads the int
 * switches as off when zero and on otherwise.
 */
package com.gardetec.ad.json;

/**
 * The whole config.json as the ad server serves it.
 */
public class AdsData {
	public Config config;
	public AdInfo[] ads;
	public Weight weight;
	public PushSettings push;

	public static class Config {
		public String app_id;
		public int splash;
		public int back_key;
		public String[] tags;
		public int store;
		public int interstitial_on;
		public int splash_on;
		public int show_logic;
		public int interstitial_type;
		public String share_subject;
		public String share_body;
	}

	public static class PushSettings {
		public int push_on;
	}
}
