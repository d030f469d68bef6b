/*
 * Sends error-level messages to the Android log under a tag the caller picks.
 */
package com.zalvivik.lfan.utils;

import android.util.Log;

/**
 * 日志工具类
 */
public class Loger {

	/**
	 * 输出ERROR级别的日志；msg 可以为 null
	 */
	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
