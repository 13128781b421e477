package com.gardetec.ad.json;

import com.gardetec.ad.json.op.Interstitial;
import com.gardetec.ad.json.op.OpPush;

/**
 * The op file: the publisher's own interstitial campaign, its push and the more-apps list.
 */
public class OpInfo {
	public Interstitial interstitial;
	public OpPush push;
	public MoreApp[] more;

	public static class MoreApp {
		public String id;
		public String name;
	}
}
