/*
 * Progress arrives as percentages from 0 to 100; download or install failures reach
 * downloadException.
 */
package com.zalvivik.lfan.download;

/** 安装包下载进度回调（在下载线程里调用） */
public interface DownloadProgressCallBack {
	void downloadProgress(int progress);

	void downloadException(Exception e);

	void onInstallStart();
}
