/*
 * Parses text against a pattern in the US locale, so the result does not depend on the device
 * language, into a Calendar in the default time zone; text that does not match throws
 * ParseException.
 */
package com.gardetec.ad.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class DateUtils {

	public static Calendar parse(String text, String pattern) throws ParseException {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new SimpleDateFormat(pattern, Locale.US).parse(text));
		return calendar;
	}
}
