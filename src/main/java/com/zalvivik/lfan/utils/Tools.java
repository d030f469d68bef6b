/*
 * Reports true only for a read-write mount of external storage; a read-only mount gives false.
 */
package com.zalvivik.lfan.utils;

import android.os.Environment;

public class Tools {
	/** 外部存储是否可用 */
	public static boolean hasSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
