/*
 * Maps a configured type number to one of four ShowLogic instances created once in the static
 * initializer, so every caller asking for the same type shares its counters.
 */
package com.gardetec.ad.ops;

public final class ShowLogicFactory {
	private static DefaultShowLogic defaultLogic;
	private static DefaultShowLogic allLocationLogic;
	private static FirstPriorShowLogic firstPriorLogic;
	private static FirstPriorShowLogic firstPriorAllLogic;

	static {
		defaultLogic = new DefaultShowLogic();
		allLocationLogic = new DefaultShowLogic( (byte) 0);
		firstPriorLogic = new FirstPriorShowLogic();
		firstPriorAllLogic = new FirstPriorShowLogic( (byte) 0);
	}

	/**
	 * 0: 默认, 1: 首次调用优先, 2: 全局默认, 3: 全局首次调用优先
	 * */
	public static ShowLogic forType( int type) {
		// Types outside 0 to 3 fall back to the per-location default logic.
		ShowLogic result = defaultLogic;
		switch (type) {
			case 0:
				result = defaultLogic;
				break;
			case 1:
				result = firstPriorLogic;
				break;
			case 2:
				result = allLocationLogic;
				break;
			case 3:
				result = firstPriorAllLogic;
				break;
		}
		return result;
	}
}
