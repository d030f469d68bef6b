package com.zalvivik.lfan.utils;

import android.util.Log;

/**
 * Android 日志工具类
 * 
 * 
 */
public class DebugLog {
	
	/**
	 * 是否输出日志，默认为true
	 */
	static private boolean DEBUG = true;


	 /**
	 * 设置日志输出选项
	 *
	 * @param isPrintLog
	 *            true表示输出日志，false反之。
	 */
	static public void setLogOption(boolean isPrintLog) {
		// This is one global switch. It affects every later call from any class, and it is on by
		// default.
		DebugLog.DEBUG = isPrintLog;
	}

	private DebugLog() {

	}

	/**
	 * 输出DEBUG级别的日志
	 * 
	 * @param tag
	 *            日志tag
	 * @param desc
	 *            日志内容
	 */
	public static void debug(String tag, String desc) {

		// When DEBUG is false the message is dropped before it reaches Log.
		if (DEBUG)
			Log.d(tag, desc);
	}

	/**
	 * 输出VERBOSE级别的日志
	 * 
	 * @param tag
	 *            日志tag
	 * @param desc
	 *            日志内容
	 */
	public static void verbose(String tag, String desc) {

		if (DEBUG)
			Log.v(tag, desc);
	}

	/**
	 * 输出WARN级别的日志
	 * 
	 * @param tag
	 *            日志tag
	 * @param desc
	 *            日志内容
	 */
	public static void warn(String tag, String desc) {

		if (DEBUG)
			Log.w(tag, desc);
	}

	/**
	 * 输出INFO级别的日志
	 * 
	 * @param tag
	 *            日志tag
	 * @param desc
	 *            日志内容
	 */
	public static void info(String tag, String desc) {

		if (DEBUG)
			Log.i(tag, desc);
	}

	/**
	 * 输出ERROR级别的日志
	 * 
	 * @param tag
	 *            日志tag
	 * @param desc
	 *            日志内容
	 */
	public static void error(String tag, String desc) {
		if (DEBUG)
			Log.e(tag, desc);
	}
}
