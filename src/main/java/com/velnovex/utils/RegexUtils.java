package com.velnovex.utils;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.regex.Pattern;

public class RegexUtils {

	private static final Pattern MOBILE = Pattern.compile("1\\d{10}");
	/** A mobile number, or a landline with area code such as 010-12345678 or 0571-1234567. */
	private static final Pattern PHONE = Pattern.compile("1\\d{10}|0\\d{2,3}-?\\d{7,8}");
	private static final Pattern IDCARD = Pattern.compile("\\d{17}[\\dXx]");
	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String CHECK_CODES = "10X98765432";

	/** 11 digits starting with 1. */
	public static boolean checkMobile(String mobile) {
		return mobile != null && MOBILE.matcher(mobile).matches();
	}

	/** A mobile or landline number. */
	public static boolean checkPhone(String phone) {
		return phone != null && PHONE.matcher(phone).matches();
	}

	/**
	 * An 18-character resident identity card number: a real birth date (yyyyMMdd from the 7th
	 * character, not in the future) and the ISO 7064 mod 11-2 check character last.
	 */
	public static boolean checkIdCard(String idCard) {
		if (idCard == null || !IDCARD.matcher(idCard).matches()) {
			return false;
		}
		int year = Integer.parseInt(idCard.substring(6, 10));
		int month = Integer.parseInt(idCard.substring(10, 12));
		int day = Integer.parseInt(idCard.substring(12, 14));
		Calendar birth = new GregorianCalendar(year, month - 1, day);
		if (year < 1900 || birth.get(Calendar.MONTH) != month - 1 || birth.get(Calendar.DAY_OF_MONTH) != day
				|| birth.after(Calendar.getInstance())) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
		}
		return CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(idCard.charAt(17));
	}
}
