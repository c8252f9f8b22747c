package com.velnovex.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Currency;
import java.util.Date;
import java.util.Locale;

public class StringUtils {

	private static final String[] WEEKDAYS = { "星期天", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };

	/** The symbol shown before a price, "¥" for "CNY". */
	public static String getCurrencySymbol(Context context, String currencyCode) {
		return "CNY".equals(currencyCode) ? "¥" : Currency.getInstance(currencyCode).getSymbol(Locale.CHINA);
	}

	/** Today as "yyyy-MM-dd". */
	public static String getDateTimes() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
	}

	/** Today plus days as "yyyy-MM-dd 星期X" (0 today, 1 tomorrow). */
	public static String getDateForNowAndTomos2(int days) {
		Calendar c = dayFromToday(days);
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime()) + " "
				+ WEEKDAYS[c.get(Calendar.DAY_OF_WEEK) - 1];
	}

	/** Today plus days as a short label, "M月d日 星期X". */
	public static String getDateTodayTommow3(int days) {
		Calendar c = dayFromToday(days);
		return new SimpleDateFormat("M月d日", Locale.CHINA).format(c.getTime()) + " "
				+ WEEKDAYS[c.get(Calendar.DAY_OF_WEEK) - 1];
	}

	private static Calendar dayFromToday(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		return c;
	}

	/**
	 * Compares two "yyyy年M月d日" days: 1 when date1 is earlier, 0 when the same day or either
	 * does not parse, -1 when date1 is later.
	 */
	public static int compare_dates2(String date1, String date2) {
		Calendar c1 = DateUtils.parse(date1);
		Calendar c2 = DateUtils.parse(date2);
		if (c1 == null || c2 == null) {
			return 0;
		}
		return c1.before(c2) ? 1 : c1.after(c2) ? -1 : 0;
	}
}
