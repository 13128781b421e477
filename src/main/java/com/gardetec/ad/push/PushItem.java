package com.gardetec.ad.push;

/**
 * A local push: what its notification shows.
 */
public class PushItem {
	public String title;
	public String text;
}
