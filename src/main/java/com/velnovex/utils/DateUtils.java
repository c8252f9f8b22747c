package com.velnovex.utils;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Day comparisons on date texts. The first three numbers (year, month, day) are read from the
 * text, so "2016-03-05", "2016年3月5日  星期六" and "2016-012-5  星期一" all parse. Text without a
 * date makes every check false.
 */
public class DateUtils {

	private static final Pattern DATE = Pattern.compile("(\\d{4})\\D+(\\d{1,3})\\D+(\\d{1,2})");

	/** The day the text names at 00:00, or null. */
	static Calendar parse(String s) {
		Matcher m = s == null ? null : DATE.matcher(s);
		if (m == null || !m.find()) {
			return null;
		}
		return new GregorianCalendar(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)) - 1,
				Integer.parseInt(m.group(3)));
	}

	private static Calendar today() {
		Calendar now = Calendar.getInstance();
		return new GregorianCalendar(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
	}

	/** The day is later than today. */
	public static boolean afterToday(String date) {
		Calendar c = parse(date);
		return c != null && c.after(today());
	}

	/** The day is today or earlier. */
	public static boolean beforeToday(String date) {
		Calendar c = parse(date);
		return c != null && !c.after(today());
	}

	public static boolean isSameDay(String date1, String date2) {
		Calendar c1 = parse(date1);
		Calendar c2 = parse(date2);
		return c1 != null && c2 != null && c1.getTimeInMillis() == c2.getTimeInMillis();
	}
}
