package com.gardetec.ad.json;

/**
 * One ad network of config.json: its name and up to two ids (unit ids, or app id and signature).
 */
public class AdInfo {
	public String ad;
	public String id1;
	public String id2;
}
