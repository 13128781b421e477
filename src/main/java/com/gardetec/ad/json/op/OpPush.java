package com.gardetec.ad.json.op;

/**
 * The op push: sent every interval seconds between start and end, promoting the app id.
 */
public class OpPush {
	public String start;
	public String end;
	public int interval;
	public String id;
	public String title;
	public String text;
}
