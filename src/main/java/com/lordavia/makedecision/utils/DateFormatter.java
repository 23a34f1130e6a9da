/*
 * Formats epoch milliseconds as year/month/day in the default time zone through one shared
 * formatter.
 */
package com.lordavia.makedecision.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatter {
	public static SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
	public static String format(long millis) {
		Date date = new Date(millis);
		return formatter.format(date);
	}

}
