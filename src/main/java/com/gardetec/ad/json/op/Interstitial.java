package com.gardetec.ad.json.op;

/**
 * The op interstitial campaign: its time window and the apps it promotes.
 */
public class Interstitial {
	public String start;
	public String end;
	public Content[] apps;

	public static class Content {
		public String id;
		public int weight;
		public int version;
		public String[] tags;
		public String[] includes;
		public String[] excludes;
		Creative creative;

		public Creative getCreative() {
			return creative;
		}
	}

	public static class Creative {
		public String portrait;
		public String landscape;
	}
}
