package com.zalvivik.lfan.utils;

public class StringUtils {
	/** null 或 "" 时为 true */
	public static boolean isEmpty(String str) {
		// A string of only spaces is not empty here.
		return str == null || str.length() == 0;
	}
}
